package com.tallatix.android.view.customControls;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.TDMainActivity;

/**
 * 检查更新的CallBack
 */
class UpdateCheckCallback implements CallBackInterface {

    final UserInfoLayout layout;

    UpdateCheckCallback(UserInfoLayout layout) {
        this.layout = layout;
    }

    public Object callBack(Object obj) {
        try {
            // Status 100 offers the update as the check at start does and any other status shows
            // the server message. A wrong result type or any exception shows the "already latest
            // version" toast.
            if (obj != null && obj instanceof UpdateInfo) {
                UpdateInfo json = (UpdateInfo) obj;
                if (json.getResponseInfo().getStatus() != 100)
                    ToastUtil.showToast(json.getResponseInfo().getMessage(),
                            false);
                else
                    ((TDMainActivity) layout.context).updater.callBack(json);
            } else {
                ToastUtil.showToast("您已经是最新版本了", false);
            }
        } catch (Exception e) {
            ToastUtil.showToast("您已经是最新版本了", false);
        }
        return null;
    }
}
