package com.tallatix.android.common.statistics.tracker;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Tracking through the app's own server: besides the page parameters, the event log is sent
 * every minute.
 */
public class CustomAnalysisTracker extends AnalysisTracker {

    private static final long FLUSH_INTERVAL_S = 60;
    private static CustomAnalysisTracker instance;
    private boolean started = false;

    public static synchronized AnalysisTracker getInstance() {
        if (instance == null) {
            instance = new CustomAnalysisTracker();
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ((ScheduledExecutorService) ApplicationData.instance.scheduledExecutor).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                EventTracker.INSTANCE.flush();
            }
        }, FLUSH_INTERVAL_S, FLUSH_INTERVAL_S, TimeUnit.SECONDS);
    }

    @Override
    protected String getSource() {
        return "custom";
    }
}
