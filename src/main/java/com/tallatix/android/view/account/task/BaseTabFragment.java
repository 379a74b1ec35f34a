package com.tallatix.android.view.account.task;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.TaskActivity;

/**
 * A page of the task center. The view is built once (createView + loadData) and kept across
 * pager recreation; refresh() asks the server again.
 */
public abstract class BaseTabFragment extends BaseFragment {
    View rootView;
    Activity activity;
    boolean initialized;
    boolean dataLoaded;

    public abstract CharSequence getTitle();

    public abstract View createView();

    public abstract void loadData();

    public abstract void requestData();

    /** Index of this page among the task tabs, as the server names them. */
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView();
            loadData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Reloads the page from the server once its view is built (loadData sets initialized). */
    public void refresh(boolean force) {
        if (initialized) {
            requestData();
        }
    }

    public void setTabRedDot(int tab, boolean show) {
        if (activity instanceof TaskActivity) {
            ((TaskActivity) activity).setTabRedDot(tab, show);
        }
    }
}
