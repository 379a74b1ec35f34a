/*
 * Click handler for the level reward button. When no request is pending, it logs the event, shows
 * the progress view and label, and sends a RankGrowthTake for the given level through
 * BookRepository. RewardCallBack receives the result. The views, level and level text held here
 * are shared with that callback, which updates them.
 */
package com.tallatix.android.view;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.model.json.RankGrowthTake;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
class RewardClickListener implements android.view.View.OnClickListener
{
    RewardClickListener(TDMainActivity activity, View contentView, TextView rewardText, int level, View rewardPanel, View donePanel, TextView messageText, String levelText)
    {
        this.activity = activity;
        this.contentView = contentView;
        this.rewardText = rewardText;
        this.level = level;
        this.rewardPanel = rewardPanel;
        this.donePanel = donePanel;
        this.messageText = messageText;
        this.levelText = levelText;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only one reward request at a time
        if(!rewardRequested)
        {
            MobclickAgent.onEvent(ApplicationData.mInstance, "bookshelf_levelup_GetRewards");
            EventTracker.INSTANCE.trackEvent("bookshelf_levelup_GetRewards", false);
            // Set before the request is sent, so clicks during the request are ignored until
            // RewardCallBack clears the flag after a failed reply.
            rewardRequested = true;
            contentView.setVisibility(View.VISIBLE);
            rewardText.setText("\u9886\u53D6\u4E2D...");
            RankGrowthTake rankgrowthtake = new RankGrowthTake();
            rankgrowthtake.setLevel(level);
            (new BookRepository()).sendRequest(new RewardCallBack(this), rankgrowthtake, TDMainActivity.instance, null, false, false, false, true, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final TDMainActivity activity;
    final View contentView;
    final TextView rewardText;
    final int level;
    final View rewardPanel;
    final View donePanel;
    final TextView messageText;
    final String levelText;
    /**
     * Starts false. Only RewardCallBack's failure branch resets it, so after a RankGrowthTake
     * reply, clicks on this listener do nothing.
     */
    boolean rewardRequested;
}
