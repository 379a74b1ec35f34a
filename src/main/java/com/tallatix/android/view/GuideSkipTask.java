/*
 * Background task for skipping the guide. A logged-in user is reported as a login. Otherwise the
 * activity's first or second choice is turned into the choice string, which is reported with
 * skipFlag through PointReporter. The result is always true, and onSuccess then enters the main
 * screen.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.statistics.LoginReporter;
import com.tallatix.android.common.statistics.PointReporter;
import com.tallatix.android.common.util.AsyncTaskBase;
import com.tallatix.android.common.util.ToastUtil;

class GuideSkipTask extends AsyncTaskBase
{
	@Override
	 public void onSuccess(Object result)
	{
		onTaskDone((Boolean)result);
	}
	
	@Override
	public Object doInBackground() throws Exception
	{

		return runSkipTask();
	}
	

    GuideSkipTask(GuidePageActivity activity, Activity context, boolean skipFlag)
    {
    	super(context);
        this.activity = activity;
        this.skipFlag = skipFlag;
    }


    public Boolean runSkipTask()
        throws Exception
    {
        if(ToastUtil.isLoggedIn())
        {
            LoginReporter.report();
        } else
        {
            // Map the selected option to the code that is reported
            if(activity.hasChoice && activity.firstChoice)
                activity.choice = "1";
            else
            if(activity.hasChoice && activity.secondChoice)
                activity.choice = "2";
            // When hasChoice is false or neither choice flag is set, activity.choice keeps the
            // value it already had, and that value is reported.
            PointReporter.report(activity.choice, skipFlag);
        }
        return true;
    }

    public void onTaskDone(Boolean bool)
    {
        activity.enterMain();
    }

    final GuidePageActivity activity;
    final boolean skipFlag;
}
