/*
 * Turns a BookIntroShare reply into a Sina share. A code 200 posts the quoted book name plus the
 * message, cut to 100 characters, with the owner's image and a weibo target URL. Any other reply
 * dismisses the popup and shows a retry toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.BookIntroShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaShareCallback implements CallBackInterface
{
	final SharePopupWindow	owner;

	SinaShareCallback(SharePopupWindow sharePopupWindow)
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
				String bookIntro;
				String shareMsg = owner.bookNameQuoted + share.getMessage();
				// A 130-character message keeps its first 100 characters. The "... " suffix is
				// added in both cases, even when nothing was cut.
				if (shareMsg.length() > 100)
				{
					bookIntro = shareMsg.substring(0, 100);
				}
				else
				{
					bookIntro = shareMsg;
				}

				// The hashtag prefix and suffix are added after the cut, so the posted text can be
				// longer than 100 characters.
				new ShareAction(owner.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(owner.shareListener)
						.withText("#好书推荐#" + bookIntro + "... ").withMedia(owner.shareImage)
						.withExtra(owner.imageOrDefault(owner.shareImage))
						.withTargetUrl(owner.shareUrlPrefix + "weibo&share=" + ToastUtil.getShareParameter()).share();
			}
		}

		return null;
	}
}
