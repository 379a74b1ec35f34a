package com.tallatix.android.common.statistics.tracker;

import android.net.Uri;

import com.tallatix.android.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags the app's own web pages for analytics: URLs on an added host get the device id, app
 * version and the tracker's source appended as query parameters.
 */
public abstract class AnalysisTracker {

    private final List<String> hosts = new ArrayList<String>();

    /** A host name, or a full URL whose host is taken. */
    public void addHost(String host) {
        if (host == null) {
            return;
        }
        String name = host.contains("://") ? Uri.parse(host).getHost() : host;
        if (name != null && !hosts.contains(name)) {
            hosts.add(name);
        }
    }

    /** Starts whatever the tracker reports in the background. */
    public abstract void start();

    /** Name sent as the "source" parameter. */
    protected abstract String getSource();

    /** The url with the common parameters when it is on an added host and has none yet, else unchanged. */
    public String addCommonParams(String url) {
        if (url == null || !hosts.contains(Uri.parse(url).getHost()) || Uri.parse(url).getQueryParameter("deviceId") != null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("deviceId", ToastUtil.getDeviceId());
        builder.appendQueryParameter("version", ToastUtil.getAppVersion());
        builder.appendQueryParameter("source", getSource());
        return builder.build().toString();
    }

    public String appendParams(String url) {
        return addCommonParams(url);
    }
}
