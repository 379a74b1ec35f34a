/*
 * Handles a share-text reply. A BookIntroShare with code 200 posts a QZone share built from the
 * owner's activity, book name, message, image and URL prefix. Any other reply dismisses the owner
 * popup and shows a retry toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BookIntroShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class QZoneShareCallback implements CallBackInterface
{
	final SharePopupWindow	owner;

	QZoneShareCallback(SharePopupWindow sharePopupWindow)
	{
		owner = sharePopupWindow;
	}

	@Override
	public Object callBack(Object obj)
	{
		if (!(obj instanceof BookIntroShare))
		{
			owner.dismiss();
			ToastUtil.showToast("获取数据失败，请重试", false);
		}
		else
		{
			final BookIntroShare share = (BookIntroShare) obj;
			if (share == null || share.getCode() != 200)
			{
				owner.dismiss();
				ToastUtil.showToast("获取数据失败，请重试", false);
			}
			else
			{
				// The share outcome is reported to owner.shareListener. The image is passed both
				// as extra and as media.
				new ShareAction(owner.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(owner.shareListener)
						.withTitle("#好书推荐#" + owner.bookInfo.getBookName()).withText(share.getMessage())
						.withTargetUrl(owner.shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
						.withExtra(owner.imageOrDefault(owner.shareImage)).withMedia(owner.shareImage).share();
			}
		}
		// Always returns null; callers get nothing back.
		return null;
	}
}
