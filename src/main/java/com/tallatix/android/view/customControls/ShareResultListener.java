/*
 * Reports share SDK outcomes to the user with toasts. On success, it also tells the owning popup
 * to report the finished share.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener
{
	final SharePopupWindow	owner;

	ShareResultListener(SharePopupWindow sharePopupWindow)
	{
		owner = sharePopupWindow;
	}

	@Override
	public void onResult(SHARE_MEDIA platform)
	{
		ToastUtil.showToastById(R.string.share_succeed, false);
		// 微信好友、微信朋友圈只上报一次
		if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
		{
			// For the two WeChat platforms, the owner's isSharing flag lets only the first success
			// report; later WeChat successes only show the toast while the flag stays set.
			if (owner.isSharing)
			{
				return;
			}

			owner.isSharing = true;
			owner.reportShareFinish();
		}
		else
		{
			// Other platforms report every success, with no flag check.
			owner.reportShareFinish();
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t)
	{
		ToastUtil.showToastById(R.string.share_failure, false);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform)
	{
		ToastUtil.showToastById(R.string.share_cancel, false);
	}
}
