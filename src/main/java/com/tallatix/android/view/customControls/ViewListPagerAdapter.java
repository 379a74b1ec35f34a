/*
 * PagerAdapter over a fixed list of prebuilt views, using each view itself as the page key. Pages
 * are added to the pager when shown and removed when dropped, but they stay in the list for reuse,
 * and no state is saved or restored.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> viewsList) {
        views = viewsList;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        try {
            // A view that already has a parent is not added again, because adding a child that
            // already has a parent throws.
            if(views.get(position).getParent() == null)
            ((ViewPager) view).addView(views.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
