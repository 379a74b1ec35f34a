// Stand-in for the Umeng push SDK's registration callback, which no registry serves: PushAgent.register reports the device token here.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
