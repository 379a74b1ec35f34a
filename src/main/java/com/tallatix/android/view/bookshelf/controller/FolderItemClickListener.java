/*
 * Handles a tap on a folder in the move-to-folder picker. It shows a count badge on the tapped
 * cell and plays a scale-up animation on it. It then hands the tapped folder to
 * FolderMoveAnimationListener, which performs the move once the animation ends. The animation
 * object lives on the dialog manager and is reused across taps.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.customControls.LetterImageView;
import com.tallatix.mmshuwu.R;

import java.util.List;

@NBSInstrumented
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final BookshelfDialogManager dialogManager;
    /**
     * Raw list of folders in picker order; the entry at each tapped position is cast to
     * BookShelfFolderInfo.
     */
    final List folders;
    final Activity activity;

    FolderItemClickListener(BookshelfDialogManager bookshelfDialogManager, List list, Activity activity) {
        this.dialogManager = bookshelfDialogManager;
        this.folders = list;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        try {
            BookShelfFolderInfo bookShelfFolderInfo = (BookShelfFolderInfo) this.folders.get(position);
            LetterImageView letterImageView = (LetterImageView) view.findViewById(R.id.bookshelf_item_add_num_img);
            // A selection larger than the manager's selectLimit shows as "99+"; otherwise the
            // badge reads "+" followed by the count, so 5 selected books give "+5".
            if (this.dialogManager.controller.getSelectedBooks().size() > this.dialogManager.selectLimit) {
                letterImageView.setLetter("99+");
            } else {
                letterImageView.setLetter("+" + this.dialogManager.controller.getSelectedBooks().size());
            }
            // 0 is View.VISIBLE, so the badge appears before it starts to grow.
            letterImageView.setVisibility(0);
            if (this.dialogManager.bottomSheetAnimation == null) {
                // The badge grows from 30% to full size about its own center: pivot type 1 is
                // Animation.RELATIVE_TO_SELF and both pivots are 0.5.
                this.dialogManager.bottomSheetAnimation = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 1, 0.5f, 1, 0.5f);
            }
            this.dialogManager.bottomSheetAnimation.setDuration(400);
            // Fill-after keeps the badge at full scale when the 400 ms run ends, until the end
            // listener hides it.
            this.dialogManager.bottomSheetAnimation.setFillAfter(true);
            letterImageView.startAnimation(this.dialogManager.bottomSheetAnimation);
            // Because the animation object is shared, this listener replaces any listener attached
            // on an earlier tap.
            this.dialogManager.bottomSheetAnimation.setAnimationListener(new FolderMoveAnimationListener(this, letterImageView, bookShelfFolderInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
