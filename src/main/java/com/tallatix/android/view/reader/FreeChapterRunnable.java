package com.tallatix.android.view.reader;

import android.graphics.Color;
import android.view.View;

import com.tallatix.android.common.db.BookServerSync;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.mmshuwu.R;

/**
 * With true, clears the current chapter's local cache and server sync record, hides the menu,
 * styles the end screen, then reopens the chapter or shows the free end. With false, hides the
 * end layout.
 */
class FreeChapterRunnable implements Runnable {
    final BookActivity activity;
    final boolean visible;

    FreeChapterRunnable(BookActivity bookActivity, boolean flag) {
        activity = bookActivity;
        visible = flag;
    }

    public void run() {
        if (visible) {
            try {
                // Delete failures are printed and skipped so the end screen still updates.
                BookCacheUtils.deleteChapterCache(activity.bookData.getBook().getBookId(), activity.bookData.getChapter().getChapterNum());
                (new BookServerSync()).deleteChapter(activity.bookData.getBook().getBookId(), activity.bookData.getChapter().getChapterNum());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.readerController.setMenuVisible(false);
            if (activity.getSettings().isNightMode()) {
                // -16777216 is 0xFF000000, opaque black. The -1 below is opaque white. The end
                // button drawable is set only in night mode.
                activity.endBackground.setBackgroundColor(-16777216);
                activity.endText.setTextColor(Color.parseColor("#999999"));
                activity.endButton.setBackgroundResource(R.drawable.btn_free_out_of_date_night);
            } else {
                activity.endBackground.setBackgroundColor(-1);
                activity.endText.setTextColor(Color.parseColor("#333333"));
                activity.endButton.setBackgroundResource(R.drawable.btn_free_out_of_date);
            }
            // Unlocked books reopen the chapter. Otherwise the end layout shows the free-end view.
            if (PrefUtil.isBookUnlocked(activity.bookData.getBook().getBookId())) {
                activity.openChapter(activity.bookData.getChapter().getChapterNum(), "", 0, false, false);
            } else if (activity.endLayout != null) {
                activity.freeEndView.setVisibility(View.VISIBLE);
                activity.endLayout.setVisibility(View.VISIBLE);
            }
        } else if (activity.endLayout != null) {
            activity.endLayout.setVisibility(View.GONE);
            return;
        }
    }
}
