/*
 * Handles the server's answer to a book-share reward request. A granted reward, meaning a
 * RankGrowthReward with code 100 and a non-empty message, shows that message as a toast; any other
 * object or code is ignored.
 */
package com.tallatix.android.view.customControls;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthReward;

/**
 * Reward answer for a book share (task 8): shows the server's message when it is granted.
 */
class FinishShareCallback implements CallBackInterface {
    final SharePopupWindow window;

    FinishShareCallback(SharePopupWindow window) {
        this.window = window;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj instanceof RankGrowthReward) {
            RankGrowthReward result = (RankGrowthReward) obj;
            // An empty message is skipped even when the code is 100, so no blank toast appears.
            if (result.getCode() == 100 && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtil.showToast(result.getMessage(), false);
            }
        }
        // Always returns null; the answer is used only for the toast.
        return null;
    }
}
