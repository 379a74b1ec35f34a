/*
 * Background task for the guide page. doInBackground reports a login when the user is logged in;
 * otherwise it reports "4" with loginFlag through PointReporter. It always yields true, and
 * onSuccess then sends the activity into the main screen.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.statistics.LoginReporter;
import com.tallatix.android.common.statistics.PointReporter;
import com.tallatix.android.common.util.AsyncTaskBase;
import com.tallatix.android.common.util.ToastUtil;

class GuideLoginTask extends AsyncTaskBase
{
	
	@Override
	public void onSuccess(Object result){
		onTaskDone((Boolean)result);
	}

	@Override
	public Object doInBackground() throws Exception{
		return runLoginTask();
	}
    GuideLoginTask(GuidePageActivity activity, Activity context, boolean loginFlag)
    {
    	super(context);
    	
        this.activity = activity;
        this.loginFlag = loginFlag;
    }



    public Boolean runLoginTask()
        throws Exception
    {
        if(ToastUtil.isLoggedIn())
            LoginReporter.report();
        else
            PointReporter.report("4", loginFlag);
        // The result is always true, so the Boolean cast in onSuccess always succeeds; enterMain
        // does not read the value.
        return true;
    }

    public void onTaskDone(Boolean result)
    {
        activity.enterMain();
    }

    final GuidePageActivity activity;
    final boolean loginFlag;
}
