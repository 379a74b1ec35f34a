package com.tallatix.android.common.statistics;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.view.customControls.TagListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports first-run points (loading screen shown, guide choice, guide login) to the app server
 * at POST /ci/point/report. Reports are fire-and-forget: a failure is only printed.
 */
public class PointReporter {

    /** Blocking; callers run it on a background thread. */
    public static void report(String point, boolean flag) {
        post("/ci/point/report", "point", point, "flag", String.valueOf(flag), "deviceId", ToastUtil.getDeviceId());
    }

    /** The server's hot words as tags for the search page. */
    public static List<TagListView.Tag> toTags(SearchHotTips hotTips) {
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        if (hotTips.getData() != null) {
            for (String word : hotTips.getData()) {
                tags.add(new TagListView.Tag(word));
            }
        }
        return tags;
    }

    static String username() {
        try {
            return ApplicationData.instance.getUserSession().getUserInfo().getUsername();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts a form (name, value pairs; null values are left out) to the app server and returns
     * whether it answered 200. Errors are printed, never thrown.
     */
    static boolean post(String path, String... nameValues) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (nameValues[i + 1] == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(ToastUtil.getApiHost() + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
