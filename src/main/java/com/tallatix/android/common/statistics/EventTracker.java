package com.tallatix.android.common.statistics;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own event log: events are buffered and sent to the app server
 * (POST /ci/event/report, field events = JSON array of {name, time}) on a background thread.
 * A failed send drops its batch.
 */
public enum EventTracker {
    INSTANCE;

    /** Buffered events are sent once this many are waiting. */
    private static final int MAX_BUFFERED = 20;

    private final List<JSONObject> buffer = new ArrayList<JSONObject>();

    /**
     * Records an event. With sendNow the buffer goes out at once (e.g. when the app leaves the
     * foreground); otherwise it waits for MAX_BUFFERED events or the next flush().
     */
    public void onEvent(String name, boolean sendNow) {
        try {
            JSONObject event = new JSONObject();
            event.put("name", name);
            event.put("time", System.currentTimeMillis());
            synchronized (buffer) {
                buffer.add(event);
                if (!sendNow && buffer.size() < MAX_BUFFERED) {
                    return;
                }
            }
            flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEvent(String name, boolean sendNow) {
        onEvent(name, sendNow);
    }

    public void track(String name, boolean sendNow) {
        onEvent(name, sendNow);
    }

    /** Sends whatever is buffered. */
    public void flush() {
        final JSONArray events = new JSONArray();
        synchronized (buffer) {
            if (buffer.isEmpty()) {
                return;
            }
            for (JSONObject event : buffer) {
                events.put(event);
            }
            buffer.clear();
        }
        Runnable send = new Runnable() {
            @Override
            public void run() {
                PointReporter.post("/ci/event/report", "deviceId", ToastUtil.getDeviceId(),
                        "username", PointReporter.username(), "events", events.toString());
            }
        };
        if (ApplicationData.instance != null && ApplicationData.instance.cachedThreadPool != null) {
            ApplicationData.instance.cachedThreadPool.execute(send);
        } else {
            new Thread(send).start();
        }
    }
}
