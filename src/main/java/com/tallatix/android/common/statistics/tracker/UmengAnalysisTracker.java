package com.tallatix.android.common.statistics.tracker;

/**
 * Tracking through the analytics SDK, which sends its events itself.
 */
public class UmengAnalysisTracker extends AnalysisTracker {

    private static UmengAnalysisTracker instance;

    public static synchronized AnalysisTracker getInstance() {
        if (instance == null) {
            instance = new UmengAnalysisTracker();
        }
        return instance;
    }

    @Override
    public void start() {
        // The SDK reports on its own; nothing to schedule.
    }

    @Override
    protected String getSource() {
        return "umeng";
    }
}
