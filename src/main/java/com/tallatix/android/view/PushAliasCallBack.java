/*
 * Push alias callback that saves the alias under lastaliasname only when the result flag is true.
 * A false result leaves any previously stored alias unchanged.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.PrefUtil;
import com.umeng.message.UTrack;

class PushAliasCallBack
    implements UTrack.ICallBack
{
    PushAliasCallBack(TDMainActivity activity, String alias)
    {
        this.activity = activity;
        this.alias = alias;
    }

    @Override
    public void onMessage(boolean flag, String s)
    {
        // Remember the alias once it has been registered
        if(flag)
            PrefUtil.putString("lastaliasname", alias);
    }

    final TDMainActivity activity;
    final String alias;
}
