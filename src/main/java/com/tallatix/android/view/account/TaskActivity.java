/*
 * Task center. On open it shows the loading panel and asks the task API for the tabs, and the
 * reply goes to TaskTagCallback with this activity. initTabs reads showTab and noFinishTaskTabs to
 * decide which pages and which red dots to build, and tapping the failed panel starts the load
 * again. The activity stays registered on the default EventBus from onCreate to onDestroy, so a
 * refresh event makes every page reload.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.net.api.TaskApi;
import com.tallatix.android.common.net.http.RequestBuilder;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.task.BaseTabFragment;
import com.tallatix.android.view.account.task.DailyTaskFragment;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心：先取任务分栏，再用分页显示各栏（目前为每日任务）。
 */
public class TaskActivity extends BaseActivity {
    /**
     * Page indexes the server wants shown; null or empty means every page the app has.
     */
    List<Integer> showTab;
    /**
     * Page indexes whose tab gets a red dot; null means no red dots.
     */
    List<Integer> noFinishTaskTabs;
    LoadingView loadingView;
    /**
     * A final list that initTabs rebuilds in place; the adapter reads it on each lookup.
     */
    private final List<BaseTabFragment> fragments = new ArrayList<>();
    private LinearLayout tabStrip;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        tabStrip = (LinearLayout) findViewById(R.id.task_pagertab);
        viewPager = (ViewPager) findViewById(R.id.viewpager_task);
        loadingView = new LoadingView(findViewById(R.id.task_loading_ll), findViewById(R.id.task_load_failed_ll));
        findViewById(R.id.task_back).setOnClickListener(new TaskBackClickListener(this));
        findViewById(R.id.task_bind_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDialogHelper.createThirdLoginDialog(TaskActivity.this);
            }
        });
        findViewById(R.id.task_load_failed_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTabs();
            }
        });
        // Paired with unregister in onDestroy; without that, the bus would keep a reference to a
        // destroyed screen.
        EventBus.getDefault().register(this);
        loadTabs();
    }

    private void loadTabs() {
        loadingView.showLoading();
        // The call is asynchronous, and its result arrives in TaskTagCallback rather than here.
        new RequestBuilder().create(TaskApi.class).getTaskTabs().enqueue(new TaskTagCallback(this));
    }

    /** Builds a page for every tab the server shows that the app has a page for. */
    void initTabs() {
        loadingView.hide();
        // Clearing first lets initTabs run again after a retry without leaving duplicate tabs.
        fragments.clear();
        tabStrip.removeAllViews();
        DailyTaskFragment daily = new DailyTaskFragment();
        // With showTab set to [2, 3] and the daily page's index not among them, no page is added
        // and the pager stays empty.
        if (showTab == null || showTab.isEmpty() || showTab.contains(daily.getPageIndex())) {
            fragments.add(daily);
        }
        for (int i = 0; i < fragments.size(); i++) {
            // Copied into a final variable so the click listener can use it.
            final int position = i;
            BaseTabFragment fragment = fragments.get(i);
            TextView tab = new TextView(this);
            tab.setText(fragment.getTitle());
            // The tag is the page index as a boxed Integer, and setTabRedDot finds the tab by it.
            tab.setTag(fragment.getPageIndex());
            tab.setPadding(30, 20, 30, 20);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Has to come after addView, because setTabRedDot looks the tab up inside the strip.
            setTabRedDot(fragment.getPageIndex(), noFinishTaskTabs != null && noFinishTaskTabs.contains(fragment.getPageIndex()));
        }
        // A new adapter on each call makes the pager pick up the rebuilt list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /** Shows or hides the red dot on the tab of the given page index. */
    public void setTabRedDot(int tab, boolean show) {
        // findViewWithTag compares with equals, so the boxed int matches the Integer tag; an index
        // with no tab changes nothing.
        View view = tabStrip.findViewWithTag(tab);
        if (view != null) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.task_red_dot : 0, 0);
        }
    }

    /** Posted after a third-party bind from this screen: the tasks may have changed. */
    @Subscribe
    public void onEvent(String event) {
        // Any other string event is ignored; for this one, every page gets refresh(true).
        if ("event_refresh_task_data".equals(event)) {
            for (BaseTabFragment fragment : fragments) {
                fragment.refresh(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The loading and load-failed panels over the pager. */
    static class LoadingView {
        final View loading;
        final View failed;

        LoadingView(View loading, View failed) {
            this.loading = loading;
            this.failed = failed;
        }

        void showLoading() {
            loading.setVisibility(View.VISIBLE);
            failed.setVisibility(View.GONE);
        }

        void showLoadFailed() {
            loading.setVisibility(View.GONE);
            failed.setVisibility(View.VISIBLE);
        }

        void hide() {
            loading.setVisibility(View.GONE);
            failed.setVisibility(View.GONE);
        }
    }
}
