/*
 * ViewPager listener for the guide pages. It only records the selected page index in the
 * activity's currentPage, between trace enter and exit calls; the scroll callbacks are empty.
 */
package com.tallatix.android.view;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GuidePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    GuidePageChangeListener(GuidePageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        // i is the zero-based index that ViewPager passes for the newly selected page.
        activity.currentPage = i;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    final GuidePageActivity activity;
}
