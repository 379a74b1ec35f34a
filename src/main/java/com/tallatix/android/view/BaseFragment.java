/*
 * Fragment base class. It routes startActivity through the host activity and cancels queued
 * network requests tagged with this fragment when it is destroyed. It also reports create, start
 * and pause to the trace and fragment-session engines.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tallatix.android.network.RequestManager;

@NBSInstrumented
public class BaseFragment extends Fragment{
	
	@Override
	public void startActivity(Intent intent) {
		// getActivity() returns null once the fragment is detached, so this call needs an attached
		// fragment.
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		// Cancel the requests that were tagged with this fragment
		if(RequestManager.getInstance().getQueue() != null)
			RequestManager.getInstance().getQueue().cancelAll(this);
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NBSTraceEngine.startTracing(getClass().getName());
	}
	
	@Override
	public void onPause() {
		// Passes the current visibility so the session stop records whether the fragment was
		// showing.
		NBSFragmentSession.getInstance().fragmentSessionStopped ( getClass().getName(),isVisible()); 
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}
	
}
