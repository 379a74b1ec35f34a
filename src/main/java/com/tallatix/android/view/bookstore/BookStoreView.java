/*
 * Builds the bookstore screen: inflates the layout, wires the search button and posts
 * ViewShowRunnable. viewShow posts ViewInitRunnable, which the first time runs setUpView (adapter
 * and pager holding one 频道 fragment) and startLoad, which after 200 ms calls onShow on the current
 * fragment. Page selection shows the new page, hides the old one and preloads the next; tab
 * switches send analytics events whose names depend on position and reading preference.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.adapter.BaseFragmentPagerAdapter;
import com.tallatix.android.view.bookstore.widget.InterceptLayoutViewPager;
import com.tallatix.android.view.bookstore.widget.SlidingTabLayout;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class BookStoreView extends BaseBookStoreView implements ViewPager.OnPageChangeListener,
        SlidingTabLayout.TabSwitchListener {

    private static final String TAG = "tadu:BookStoreView";
    private InterceptLayoutViewPager viewPager;
    private BookStorePagerAdapter adapter;
    private int currentPosition;
    /**
     * Indexed 0, 1 or 2 by getTitleForReadingPreference for the title of page 0.
     */
    private String[] tabTitles = {"男频", "女频", "出版"};
    /**
     * Read from the "isReadingPreference" pref in setUpView and updateReadingPreference; drives
     * page 0's title and event name.
     */
    private int readingPreference;
    private boolean viewInitialized;
    private Runnable showRunnable = new ViewInitRunnable(this);
    /**
     * isSwitchByClick of the previous tab switch; onTabSwitch uses it to skip tracking.
     */
    private boolean lastTouchState;
    private TDMainActivity activity;
    /**
     * Built by addFirstFragment and copied into the adapter; the adapter keeps its own list.
     */
    private LinkedList<Fragment> fragments;
    private View rootView;
    private TDBrowserProgressBar progressBar;

    public BookStoreView(TDMainActivity activity) {
        this.activity = activity;
        fragments = new LinkedList<Fragment>();
        rootView = activity.getLayoutInflater().inflate(R.layout.bookstore_main_layout, null);
        progressBar = (TDBrowserProgressBar) rootView.findViewById(R.id.bookstore_main_title_pb);
        rootView.findViewById(R.id.bookstore_main_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookStoreView.this.activity.startActivity(new Intent(BookStoreView.this.activity, SearchBookActiviy.class));
            }
        });
        rootView.post(new ViewShowRunnable(this));
    }

    /**
     * Runs once. The preference is read before initView so page 0's title uses it, and initView
     * must run before addFragmentsToAdapter because it creates the adapter.
     */
    final void setUpView() {
        if (!viewInitialized) {
            ToastUtil.log(TAG, "setUpView");
            viewInitialized = true;
            readingPreference = PrefUtil.getInt("isReadingPreference");
            initView(rootView);
            addFragmentsToAdapter();
        }
    }

    public void showProgressBar(){
        progressBar.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    private void initView(View contentView) {
        ToastUtil.log(TAG, "initView");
        adapter = new BookStorePagerAdapter(activity.getSupportFragmentManager());
        addFirstFragment();
        viewPager = (InterceptLayoutViewPager) contentView.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Passes the fragment count, which addFirstFragment sets to one.
        viewPager.setPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(this);
    }

    public boolean isViewInitialized() {
        return viewInitialized;
    }

    private void addFirstFragment() {
        ToastUtil.log(TAG, "addFragment2List");
        // Clearing first keeps exactly one 频道 fragment even if called again.
        fragments.clear();
        fragments.add(BookStoreBrowserFragment.newInstance(BookStoreTab.频道));
    }

    public void updateReadingPreference() {
        ToastUtil.log(TAG, "updateFragmentTab");
        // Only the field changes; the new value shows up the next time a title or event name is
        // computed.
        readingPreference = PrefUtil.getInt("isReadingPreference");
    }

    private void addFragmentsToAdapter() {
        // Fills the adapter only while it is empty, so later calls keep the existing fragments.
        if (adapter.getCount() <= 0) {
            adapter.setFragments(fragments);
            ToastUtil.log(TAG, "addFragments2View count:" + adapter.getCount());
        }
    }

    public void startLoad() {
        ToastUtil.log(TAG, "startLoad");
        // FragmentRefreshRunnable calls onShow on the current page, which creates its web view.
        viewPager.postDelayed(new FragmentRefreshRunnable(this), 200);
    }

    public View getRootView() {
        return rootView;
    }

    public void reloadCurrentFragment() {
        // Before setUpView has run, viewPager is null and the resulting NullPointerException is
        // caught and printed.
        try {
            getCurrentFragment().refresh();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    TDBrowserProgressBar getProgressBar() {
        return progressBar;
    }

    private BookStorePage getFragmentRelative(int relation) {
        // relation is an offset from the current item, e.g. 1 for the next page; an index outside
        // the adapter list throws.
        return (BookStorePage) adapter.getItem(viewPager.getCurrentItem() + relation);
    }

    public BookStorePage getCurrentFragment() {
        return getFragmentRelative(0);
    }

    private BookStorePage getFragmentAt(int pos) {
        return (BookStorePage) adapter.getItem(pos);
    }

    public void setHardwareLayer(boolean viewScrollState) {
        viewPager.setHardwareLayer(viewScrollState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void trackTabEvent(int position, boolean clicked) {
        String eventName = "";
        // Position 0 takes its name from the reading preference; positions 1 to 5 each have a
        // click and a slide name.
        switch (position) {
            case 0:
                eventName = getReadingEventName(readingPreference, clicked);
                break;
            case 1:
                eventName = clicked ? "bookstore_ClickShouFa" : "bookstore_SlideShouFa";
                break;
            case 2:
                eventName = clicked ? "bookstore_ClickFree" : "bookstore_SlideFree";
                break;
            case 3:
                eventName = clicked ? "bookstore_ClickFuLi" : "bookstore_SlideFuLi";
                break;
            case 4:
                eventName = clicked ? "bookstore_ClickCatalog" : "bookstore_SlideCatalog";
                break;
            case 5:
                eventName = clicked ? "bookstore_ClickRanklist" : "bookstore_SlideRanklist";
                break;
            default:
                ToastUtil.log("tadu", "Invalid Parameter");
                break;
        }
        MobclickAgent.onEvent(ApplicationData.instance, eventName);
        EventTracker.INSTANCE.trackEvent(eventName, false);
    }

    private String getReadingEventName(int readingPreference, boolean clicked) {
        String eventName = "";
        // Preferences 0 and 1 give Boy, 2 and 5 Published, 3 and 4 Girl, the same grouping
        // getTitleForReadingPreference uses for titles.
        switch (readingPreference) {
            case 0:
            case 1:
                eventName = clicked ? "bookstore_ClickBoy" : "bookstore_SlideBoy";
                break;
            case 2:
                eventName = clicked ? "bookstore_ClickPublished" : "bookstore_SlidePublished";
                break;
            case 3:
            case 4:
                eventName = clicked ? "bookstore_ClickGirl" : "bookstore_SlideGirl";
                break;
            case 5:
                eventName = clicked ? "bookstore_ClickPublished" : "bookstore_SlidePublished";
                break;
            default:
                ToastUtil.log("tadu", "Invalid Parameter");
                break;
        }
        return eventName;
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        final int lastPosition = currentPosition;
        currentPosition = position;
        // The new page is shown before the old one is hidden. Example with three pages: selecting
        // 1 preloads 2, selecting 2 preloads nothing; with one page nothing is preloaded.
        getFragmentAt(currentPosition).onShow();
        getFragmentAt(lastPosition).onHide();
        int count = adapter.getCount() - 1;
        if (position < count) {
            getFragmentAt(currentPosition + 1).preload();
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSwitch(int index, boolean isSwitchByClick) {
        // Example: previous flag false and a click arrives, so it is tracked and the flag becomes
        // true; the next switch of any kind is then not tracked and sets the flag to its own
        // value.
        if (!lastTouchState) {
            trackTabEvent(index, isSwitchByClick);
        }
        lastTouchState = isSwitchByClick;
    }

    @Override
    public void viewShow() {
        ToastUtil.log(TAG, "viewShow");
        // viewHide removes this runnable, so a first-time setup still pending when the view hides
        // does not run.
        handler.postDelayed(showRunnable, 0);
    }

    @Override
    public void viewHide() {
        ToastUtil.log(TAG, "viewHide");
        handler.removeCallbacks(showRunnable);
    }

    @Override
    public String getTitle() {
        return "书城";
    }

    /**
     * Names serve as page titles through toString and as keys for BookStoreConfig tab settings.
     */
    public enum BookStoreTab {
        频道, 首发, 免费, 福利, 分类, 排行, 首页, 书库, 书吧, 空间, 搜索
    }

    @SuppressWarnings({"deprecation","unused"})
    private class BookStorePagerAdapter extends BaseFragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        private BookStorePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Copies the given list and notifies the pager of the change.
        void setFragments(List<Fragment> data) {
            fragments.clear();
            fragments.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitleAt(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every item as changed on each
            // notifyDataSetChanged and rebuild it.
            return POSITION_NONE;
        }

        CharSequence getTitleAt(int position) {
            String title;
            // Page 0 is titled from the reading preference; other pages use their "tabname"
            // argument.
            if (position == 0) {
                title = getTitleForReadingPreference(readingPreference);
            } else {
                Bundle bundle = fragments.get(position).getArguments();
                title = bundle != null ? bundle.getSerializable("tabname").toString() : "";
            }
            return title;
        }

        String getTitleForReadingPreference(int tab) {
            String title;
            // Example: preference 4 gives tabTitles[1]; a value outside 0–5, such as 7, falls back
            // to tabTitles[0].
            switch (tab) {
                case 0:
                case 1:
                    title = tabTitles[0];
                    break;
                case 2:
                    title = tabTitles[2];
                    break;
                case 3:
                case 4:
                    title = tabTitles[1];
                    break;
                case 5:
                    title = tabTitles[2];
                    break;
                default:
                    title = tabTitles[0];
                    break;
            }
            return title;
        }
    }


}
