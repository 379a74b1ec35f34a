// Stand-in for the Umeng social SDK's global settings, which no registry serves: the progress dialog the app assigns is only kept.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
