/*
 * Background task for the loading screen. It reports "3" with a false flag through PointReporter.
 * It then starts the activity's nextIntent with the guide popup animations and sets hasJumped. The
 * success and error paths run the same three steps, so a failed report still leads to the next
 * screen.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.statistics.PointReporter;
import com.tallatix.android.common.util.AsyncTaskBase;
import com.tallatix.mmshuwu.R;

class LoadingAsyncTask extends AsyncTaskBase
{
	@Override
	 public void onSuccess(Object result)
	{
		onTaskDone((Boolean)result);
	}
	
	@Override
	public Object doInBackground() throws Exception
	{
		return runLoadingTask();
	}

    LoadingAsyncTask(LoadingActivity activity, Activity context)
    {
    	super(context);
        this.activity = activity;
    }

    public Boolean runLoadingTask()
        throws Exception
    {
    	PointReporter.report("3", false);
        return true;
    }

    @Override
    public void onError(Exception exception)
    {
        super.onError(exception);
        activity.startActivity(activity.nextIntent);
        // overridePendingTransition must follow startActivity to apply to that transition.
        activity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
        activity.hasJumped = true;
    }

    public void onTaskDone(Boolean bool)
    {
        activity.startActivity(activity.nextIntent);
        activity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
        activity.hasJumped = true;
    }

    final LoadingActivity activity;
}
