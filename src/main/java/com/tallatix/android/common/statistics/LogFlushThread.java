package com.tallatix.android.common.statistics;

/**
 * Writes LogManager's buffered lines to the log file off the calling thread.
 */
class LogFlushThread extends Thread {
    final LogManager logManager;

    LogFlushThread(LogManager logManager) {
        this.logManager = logManager;
    }

    @Override
    public void run() {
        logManager.flushLogBuffer();
    }
}
