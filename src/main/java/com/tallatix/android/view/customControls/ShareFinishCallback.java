package com.tallatix.android.view.customControls;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ShareFinish;

/**
 * Answer to an H5 share report (task 8): shows the server's message when a reward is granted.
 */
class ShareFinishCallback implements CallBackInterface {
    final SharePopupWindow window;

    ShareFinishCallback(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj instanceof ShareFinish) {
            ShareFinish result = (ShareFinish) obj;
            if (result.getCode() == 100 && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtil.showToast(result.getMessage(), false);
            }
        }
        return null;
    }
}
