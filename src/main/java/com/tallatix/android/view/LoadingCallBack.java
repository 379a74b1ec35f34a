/*
 * Callback that sets up the loading activity in order: views, data, ad, then timer. It also stores
 * pull_tip as 0 when the preference is still unset (read as the -1 default).
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.model.CallBackInterface;

class LoadingCallBack
    implements CallBackInterface
{

    LoadingCallBack(LoadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object obj)
    {
        activity.initView();
        activity.initData();
        activity.initAd();
        activity.initTimer();
        if(PrefUtil.getInt("pull_tip", -1) == -1)
            PrefUtil.putInt("pull_tip", 0);
        return null;
    }

    final LoadingActivity activity;
}
