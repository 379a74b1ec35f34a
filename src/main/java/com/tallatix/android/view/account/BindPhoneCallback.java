/*
 * Handles the server reply to a phone-binding request from BoundPhoneActivity and turns its status
 * code into feedback. The reply is stored on the activity's responseInfo field before any branch
 * runs, so the activity can read it afterwards. On status 100 it posts "event_bind_login_refresh"
 * on EventBus, refreshes the main screen when one exists, flags the user session for refresh and
 * closes the screen. Status 199 opens a two-button dialog whose choice goes to
 * UnbindContinueCallback, and every other status only shows a toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.TDMainActivity;

import org.greenrobot.eventbus.EventBus;

class BindPhoneCallback implements CallBackInterface {
    final BoundPhoneActivity activity;
    final String phone;
    final String code;

    BindPhoneCallback(BoundPhoneActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Object callBack(Object obj) {
        activity.responseInfo = (ResponseInfo) obj;
        // A null reply shows nothing and leaves responseInfo set to null on the activity.
        if (activity.responseInfo != null) {
            switch (activity.responseInfo.getStatus()) {
                case 100:
                    ToastUtil.showToast("绑定成功", false);
                    EventBus.getDefault().post("event_bind_login_refresh");
                    if (TDMainActivity.instance != null) {
                        TDMainActivity.instance.refreshAccountState();
                    }

                    ApplicationData.instance.getUserSession().setNeedRefresh(true);

                    activity.finish();
                    break;
                case 199:
                    AppDialogHelper.createExitDialog(activity, activity.responseInfo.getMessage(), "取消", "解绑并继续",
                            new UnbindContinueCallback(this));
                    break;
                case 164:
                    ToastUtil.showToast("验证码错误，请重试", false);
                    break;
                default:
                    ToastUtil.showToast("绑定失败，请重试", false);
                    break;
            }
        }
        return null;
    }
}
