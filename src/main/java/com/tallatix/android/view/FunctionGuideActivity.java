/*
 * Shows the post-update guide pages. onCreate builds one dot per image in PAGES, fills a ViewPager
 * with ImageViews and highlights dot 0; onPageSelected then moves the highlight as pages change.
 * enterMain records the current version, forwards the launch action and Uri to the main screen and
 * finishes this screen.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallatix.android.common.statistics.EventConstants;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.mmshuwu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown on the first start after an update: pages on what is new, with a dot a page; a tap on
 * the last page enters the main screen.
 */
public class FunctionGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Points at the live guide screen; onDestroy clears it only when it still refers to that
     * screen.
     */
    public static FunctionGuideActivity instance;

    private static final int[] PAGES = {R.drawable.function_guide1, R.drawable.function_guide2};
    private LinearLayout dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_function_guide);
        // Tells LoadingActivity, which listens for this event, to close now that the next screen
        // is up.
        EventBus.getDefault().post(EventConstants.EVENT_CLOSE_LOADING_ACTIVITY);
        dots = (LinearLayout) findViewById(R.id.function_guide_dot_layout);
        for (int i = 0; i < PAGES.length; i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.function_guide_dot);
            // These sizes are raw pixels, not dp, so the dots look smaller on denser screens.
            dots.addView(dot, new LinearLayout.LayoutParams(16, 16));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.function_guide_vp);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key object, so instantiateItem's return value is matched by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(FunctionGuideActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                // Only the last index, PAGES.length - 1 (1 with two pages), gets the tap that
                // leaves the guide.
                if (position == PAGES.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enterMain();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are rebuilt by instantiateItem when they come back, so the last page's
                // listener is set again each time.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(this);
        // Called by hand because adding the listener does not report the page already showing.
        onPageSelected(0);
    }

    void enterMain() {
        // Written before leaving, so the next time LoadingActivity.initData finds the stored
        // version equal to the app version and goes straight to TDMainActivity.
        PrefUtil.putString(LoadingActivity.PREF_GUIDE_VERSION, ToastUtil.getAppVersion());
        // forward copies only a non-MAIN action and its Uri, so a deep link that launched the app
        // still reaches the main screen.
        startActivity(LoadingActivity.forward(new Intent(this, TDMainActivity.class), getIntent().getAction(),
                getIntent().getData()));
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // Selects exactly one dot; for example, with position 1 of 2, dot 0 is unselected and dot
        // 1 is selected.
        for (int i = 0; i < dots.getChildCount(); i++)
            dots.getChildAt(i).setSelected(i == position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older
        // instance does not wipe a newer one.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
