/*
 * Singleton that runs read-aloud plugin downloads. download records the SpeakerInfo and starts a
 * FileDownloader with this as listener. The listener methods update the percent, save the record
 * through SpeakerDao and tell the registered callback. Every download writes to the same
 * configured file, split here into its folder and name.
 */
package com.tallatix.android.common.statistics;

import com.tallatix.android.common.db.SpeakerDao;
import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.FileDownloader;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SpeakerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-aloud plugin downloads to AppConstants.speakerPluginPath. The percent is kept in
 * SpeakerDao (100 = complete); the optional callback hears every change, on the download thread.
 */
public class DownloadManager implements DownloadListener {

    private static DownloadManager instance;

    /**
     * Running downloads by speaker id; an entry lives from download until onFinish or onError.
     */
    private final Map<String, SpeakerInfo> speakers = new HashMap<String, SpeakerInfo>();
    /**
     * Callbacks by speaker id. Each is kept through progress and dropped by notify once the
     * download completes or fails.
     */
    private final Map<String, CallBackInterface> callbacks = new HashMap<String, CallBackInterface>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * A second call for a running id starts nothing more; a non-null callback replaces the old
     * one, while null keeps it.
     */
    public synchronized void download(SpeakerInfo speaker, CallBackInterface callback) {
        if (callback != null) {
            callbacks.put(speaker.getID(), callback);
        }
        if (speakers.containsKey(speaker.getID())) {
            return;
        }
        speakers.put(speaker.getID(), speaker);
        File file = new File(AppConstants.speakerPluginPath);
        new FileDownloader(speaker.getID(), speaker.getDownLoadUrl(), file.getParent(), file.getName(),
                speaker.getSize(), this).start();
    }

    @Override
    public void onProgress(String taskId, long complete, long size) {
        SpeakerInfo speaker = get(taskId);
        if (speaker == null) {
            return;
        }
        // 100 is left for onFinish, when the file is in place.
        int percent = Math.min((int) (complete * 100 / size), 99);
        // For example, 512 of 1024 bytes gives 50, and a full file gives 100, clamped to 99. Only
        // a changed percent is saved and reported, so chunks within the same percent cost no
        // database write.
        if (percent != speaker.getPercent()) {
            speaker.setPercent(percent);
            save(speaker);
            notify(taskId, speaker);
        }
    }

    @Override
    public void onFinish(String taskId) {
        // Removed first, so a late onProgress for this id finds no entry and is ignored.
        SpeakerInfo speaker = remove(taskId);
        if (speaker != null) {
            speaker.setPercent(100);
            save(speaker);
            notify(taskId, speaker);
        }
    }

    @Override
    public void onError(String taskId) {
        SpeakerInfo speaker = remove(taskId);
        if (speaker != null) {
            // The percent stays at its last value; isDownload false marks the failure and makes
            // notify drop the callback.
            speaker.setDownload(false);
            save(speaker);
            notify(taskId, speaker);
        }
    }

    private synchronized SpeakerInfo get(String id) {
        return speakers.get(id);
    }

    private synchronized SpeakerInfo remove(String id) {
        return speakers.remove(id);
    }

    private void notify(String id, SpeakerInfo speaker) {
        CallBackInterface callback;
        // The callback is picked under the lock but called outside it, so caller code never runs
        // while holding the manager's lock.
        synchronized (this) {
            callback = speaker.getPercent() == 100 || !speaker.isDownload() ? callbacks.remove(id) : callbacks.get(id);
        }
        if (callback != null) {
            callback.callBack(speaker);
        }
    }

    private static void save(SpeakerInfo speaker) {
        // saveSpeakers takes a list, so the one record is wrapped.
        List<SpeakerInfo> list = new ArrayList<SpeakerInfo>();
        list.add(speaker);
        new SpeakerDao().saveSpeakers(list);
    }
}
