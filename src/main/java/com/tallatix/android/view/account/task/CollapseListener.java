package com.tallatix.android.view.account.task;

import android.view.View;
import android.view.animation.Animation;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.TDMainActivity;

/**
 * After a claimed row has collapsed: the task moves to the end of the list, the collapsed row
 * view is marked so the adapter inflates a fresh one, and the tab's red dot is updated.
 */
class CollapseListener implements Animation.AnimationListener {
    final DailyTaskFragment fragment;
    final int position;
    final View view;
    final boolean monthCard;

    CollapseListener(DailyTaskFragment fragment, int position, View view, boolean monthCard) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
        this.monthCard = monthCard;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((DailyTaskFragment.TaskViewHolder) view.getTag()).needsRebind = true;
        TaskData.Task task = fragment.tasks.remove(position);
        fragment.tasks.add(task);
        fragment.adapter.notifyDataSetChanged();
        fragment.setTabRedDot(1, fragment.hasUnclaimedFirstTask());
        // A month-card reward adds taquan, which the main screen's user panel shows.
        if (monthCard && TDMainActivity.instance != null) {
            TDMainActivity.instance.refreshUserInfo();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
