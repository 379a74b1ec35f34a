/*
 * Takes a fetched comment thread and opens ChildCommentListActivity with all of its fields packed
 * into a Bundle. A null result shows a retry toast instead.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookCommentChildList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.listPage.ChildCommentListActivity;

import java.io.Serializable;

final class ChildCommentCallback implements CallBackInterface {

    final String bookId;
    final String commentId;
    final Activity activity;

    ChildCommentCallback(String bookId, String commentId, Activity activity) {
        this.bookId = bookId;
        this.commentId = commentId;
        this.activity = activity;
    }

    public Object callBack(Object result) {
        // Any non-null result that is not a BookCommentChildList throws ClassCastException here.
        BookCommentChildList commentChildList = (BookCommentChildList) result;
        if (commentChildList != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromSpecal", true);
            bundle.putString("userName", commentChildList.getName());
            bundle.putString("comment", commentChildList.getCommentText());
            bundle.putString("childCommentNum", commentChildList.getChildCommentTotal());
            bundle.putString("bookId", bookId);
            bundle.putString("commentId", commentId);
            // Always 0 when opened from this path.
            bundle.putInt("themeNum", 0);
            bundle.putString("time", commentChildList.getTime());
            // Bundle keeps one value per key, so the "iconStatus" put below replaces this 3.
            bundle.putInt("iconStatus", 3);
            bundle.putString("commentHead", commentChildList.getHeadImage());
            // Bit 1 is set when the tip count is above zero; bit 2 is set when the comment is on
            // top. For example, tip 5 and top gives 3, tip 0 and top gives 2, tip 5 alone gives 1,
            // and neither gives 0.
            int childComment = (commentChildList.getTipTadou() > 0) ? 1 : 0;
            bundle.putInt("iconStatus", commentChildList.isTop() ? (childComment | 2) : childComment);
            // The list must be Serializable, or the cast throws before the activity starts.
            bundle.putSerializable("childCommentList", (Serializable) commentChildList.getBookCommentChildInfoList());
            Intent intent = new Intent(activity, ChildCommentListActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast("数据获取失败，请重试！", false);
        }
        return null;
    }
}
