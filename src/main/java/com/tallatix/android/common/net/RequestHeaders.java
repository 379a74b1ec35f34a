package com.tallatix.android.common.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra headers for pages a web view loads from the app server: the session and the referring page.
 */
public class RequestHeaders {

    public static Map<String, String> create(String referer) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(ApiRequestClient.SESSION_HEADER, ApiRequestClient.getSessionId());
        if (referer != null && referer.length() > 0) {
            headers.put("Referer", referer);
        }
        return headers;
    }
}
