/*
 * Handles the book-intro reply that SharePopupWindow requests when the QQ friend button is pressed
 * for share types 1 and 3. A BookIntroShare with code 200 becomes a QQ share built from the
 * owner's book name, image, URL prefix and listener, with the reply's message added to the text.
 * Any other reply closes the popup and shows a retry toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BookIntroShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到qq好友的回调
 * 
 */
class QqFriendShareCallback implements CallBackInterface {
	final SharePopupWindow owner;

	QqFriendShareCallback(SharePopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object object) {
		if (!(object instanceof BookIntroShare)) {
			owner.dismiss();
			ToastUtil.showToast("获取数据失败，请重试", false);
			return null;
		}
		BookIntroShare share = (BookIntroShare) object;
		if (share != null && share.getCode() == 200) {
			new ShareAction(owner.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(owner.shareListener)
					.withTitle(owner.bookInfo.getBookName())
					.withText("#好书推荐#" + owner.bookInfo.getBookName() + "：" + share.getMessage())
					.withTargetUrl(owner.shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
					.withExtra(owner.imageOrDefault(owner.shareImage))
					.withMedia(owner.shareImage).share();
		} else {
			owner.dismiss();
			ToastUtil.showToast("获取数据失败，请重试", false);
		}
		return null;
	}
}
