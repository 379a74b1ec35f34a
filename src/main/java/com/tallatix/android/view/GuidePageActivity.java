/*
 * Runs the first-run guide as a two-page ViewPager whose views are inflated once and reused. On
 * the choice page, a gender tap records the pick and starts GuideSkipTask with false, skip starts
 * it with true, and login sets openLogin and starts GuideLoginTask. enterMain stores the guide
 * version and opens the main screen, stacking the login screen on top when requested. The screen
 * registers on EventBus in onCreate and closes only on EVENT_CLOSE_GUIDE_ACTIVITY.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.common.statistics.EventConstants;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First-run guide: a welcome page, then a page with a two-way reading choice, skip and log in.
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {
    public static GuidePageActivity instance;

    int currentPage;
    boolean hasChoice, firstChoice, secondChoice;
    String choice = "0";
    /**
     * Set only by the login button; enterMain reads it to open LoginActivity after the main
     * screen.
     */
    private boolean openLogin;
    private ViewPager pager;
    /**
     * Bound to the main looper, so the finish runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Registered before posting, so this screen can receive the later close-guide event.
        // onDestroy unregisters it so EventBus no longer holds the activity.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(EventConstants.EVENT_CLOSE_LOADING_ACTIVITY);
        setContentView(R.layout.activity_guide);
        // Both pages are built up front and kept, so the click listeners set below stay in place
        // whenever the pager shows them again.
        final View[] pages = {View.inflate(this, R.layout.guide_page_welcome, null),
                View.inflate(this, R.layout.guide_page_choice, null)};
        pages[1].findViewById(R.id.guide_gender_select_man).setOnClickListener(this);
        pages[1].findViewById(R.id.guide_gender_select_woman).setOnClickListener(this);
        pages[1].findViewById(R.id.guide_category_select_skip).setOnClickListener(this);
        pages[1].findViewById(R.id.guide_login).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.guide_vp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the kept view. destroyItem must remove it first, because adding a view that
                // still has a parent throws IllegalStateException.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guide_gender_select_man || id == R.id.guide_gender_select_woman) {
            hasChoice = true;
            // Man gives firstChoice true and secondChoice false, and woman gives the reverse.
            // hasChoice distinguishes a pick from the default where both are false.
            firstChoice = id == R.id.guide_gender_select_man;
            secondChoice = !firstChoice;
            new GuideSkipTask(this, this, false).execute();
        } else if (id == R.id.guide_category_select_skip) {
            new GuideSkipTask(this, this, true).execute();
        } else if (id == R.id.guide_login) {
            openLogin = true;
            new GuideLoginTask(this, this, true).execute();
        }
    }

    void enterMain() {
        PrefUtil.putString(LoadingActivity.PREF_GUIDE_VERSION, ToastUtil.getAppVersion());
        startActivity(LoadingActivity.forward(new Intent(this, TDMainActivity.class), getIntent().getAction(),
                getIntent().getData()));
        // Started after the main screen so that login opens on top of it.
        if (openLogin)
            startActivity(new Intent(this, LoginActivity.class));
        // Applies the guide animations to the transitions just started. This method does not call
        // finish; closing is left to EVENT_CLOSE_GUIDE_ACTIVITY.
        overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // The runnable is posted rather than run inline, so it runs after the current event
        // delivery returns.
        if (EventConstants.EVENT_CLOSE_GUIDE_ACTIVITY.equals(event))
            handler.post(new GuideFinishRunnable(this));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the static reference only if it still points here, so a newer instance is kept.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
