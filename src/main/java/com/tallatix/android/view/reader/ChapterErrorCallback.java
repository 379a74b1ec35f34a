/*
 * Handles the result of a chapter error submission in ChapterErrorActivity and shows a toast in
 * every case. A null result gets a fixed network message, and a ChapterErrorBean gets its own
 * message, closing the activity when its code is 100. Any other object gets a fixed failure
 * message.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.ChapterErrorBean;

class ChapterErrorCallback implements CallBackInterface {
    final ChapterErrorActivity activity;

    ChapterErrorCallback(ChapterErrorActivity chapterErrorActivity) {
        activity = chapterErrorActivity;
    }

    public Object callBack(Object obj) {
        if (obj != null) {
            if (obj instanceof ChapterErrorBean) {
                ChapterErrorBean chapterErrorBean = (ChapterErrorBean) obj;
                ToastUtil.showToast(chapterErrorBean.getMessage(), false);
                if (chapterErrorBean.getCode() == 100) {
                    activity.finish();
                }
            } else {
                ToastUtil.showToast("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", false);
            }
        } else {
            ToastUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", false);
        }
        return null;
    }
}
