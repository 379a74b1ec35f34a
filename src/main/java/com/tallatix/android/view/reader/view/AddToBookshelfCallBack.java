/*
 * Runs after the reward request started by AddToBookshelfClickListener returns, and sends a second
 * reward request with task id 13 through the same BookRepository, passing no callback of its own.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthReward;

class AddToBookshelfCallBack implements CallBackInterface {
    final AddToBookshelfClickListener parentListener;
    final BookRepository taskHelper;

    AddToBookshelfCallBack(AddToBookshelfClickListener addToBookshelfClickListener, BookRepository bookRepository) {
        this.parentListener = addToBookshelfClickListener;
        this.taskHelper = bookRepository;
    }

    /**
     * Ignores result and always returns null; the activity for the request comes from the listener
     * that created this callback.
     */
    @Override
    public Object callBack(Object result) {
        RankGrowthReward rankGrowthReward = new RankGrowthReward();
        rankGrowthReward.setTask_id(13);
        this.taskHelper.requestTaskReward(null, rankGrowthReward, this.parentListener.activity, null, false, false, false, false, true);
        return null;
    }
}
