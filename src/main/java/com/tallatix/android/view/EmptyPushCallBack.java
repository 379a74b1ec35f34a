/*
 * Push callback for the main activity that ignores the result, because onMessage has an empty
 * body.
 */
package com.tallatix.android.view;

import com.umeng.message.UTrack;

class EmptyPushCallBack
    implements UTrack.ICallBack
{
    EmptyPushCallBack(TDMainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMessage(boolean flag, String s)
    {
    }

    final TDMainActivity activity;
}
