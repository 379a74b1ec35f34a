/*
 * Handles the reply to a registration code check: status 100 calls the activity's onCodeVerified,
 * and any other status toasts the server's message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class InputCodeVerifyCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeVerifyCallback(InputCodeActivity paramInputCodeActivity) {
        this.activity = paramInputCodeActivity;
    }

    @Override
    public Object callBack(Object paramObject) {
        // A null reply produces neither the callback nor a toast.
        if (paramObject != null) {
            ResponseInfo localResponseInfo = (ResponseInfo) paramObject;
            if (localResponseInfo.getStatus() == 100) {
                this.activity.onCodeVerified();
            } else {
                ToastUtil.show(localResponseInfo.getMessage(), false);
            }
        }
        return null;
    }
}
