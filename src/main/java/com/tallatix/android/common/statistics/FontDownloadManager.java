/*
 * Singleton that keeps one Task per running font download. download builds the FileDownloader with
 * this as listener. The listener methods and stopDownload update the FontInfo, save it through
 * FontDao and call the task's callback. Map access holds the instance lock, while database writes,
 * downloader stops and callbacks run outside it.
 */
package com.tallatix.android.common.statistics;

import com.tallatix.android.common.db.FontDao;
import com.tallatix.android.common.download.DownloadListener;
import com.tallatix.android.common.download.FileDownloader;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.FontInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader font downloads to <root>FONT_PATH/<id>.ttf. The percent is kept in FontDao (100 =
 * complete) so a stopped download resumes; the caller's callback hears every change, on the
 * download thread.
 */
public class FontDownloadManager implements DownloadListener {

    private static FontDownloadManager instance;

    /**
     * Running downloads by font id; an id is present from download until it finishes, fails or is
     * stopped, which is what isDownloading reports.
     */
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    private static class Task {
        FontInfo font;
        FileDownloader downloader;
        CallBackInterface callback;
    }

    private FontDownloadManager() {
    }

    public static synchronized FontDownloadManager getInstance() {
        if (instance == null) {
            instance = new FontDownloadManager();
        }
        return instance;
    }

    /**
     * A repeat call for a running font starts nothing and replaces the callback even with null, so
     * the earlier caller stops hearing changes.
     */
    public synchronized void download(FontInfo font, CallBackInterface callback) {
        Task task = tasks.get(font.getID());
        if (task != null) {
            task.callback = callback;
            return;
        }
        task = new Task();
        task.font = font;
        task.callback = callback;
        // For example, id 12 goes to ToastUtil.getRootPath() + FONT_PATH as file "12.ttf".
        task.downloader = new FileDownloader(font.getID(), font.getDownloadURL(), ToastUtil.getRootPath() + AppConstants.FONT_PATH,
                font.getID() + ".ttf", font.getSize(), this);
        // Stored before start, so a listener call from the started download already finds its
        // task.
        tasks.put(font.getID(), task);
        task.downloader.start();
    }

    public synchronized boolean isDownloading(String fontId) {
        return tasks.containsKey(fontId);
    }

    /** Stops the download and keeps its percent for a later resume. */
    public void stopDownload(String fontId) {
        Task task;
        synchronized (this) {
            // Removed under the lock; a second stop or a late finish or error for the same id then
            // finds nothing and does nothing.
            task = tasks.remove(fontId);
        }
        if (task != null) {
            // The percent is not reset here; only isDownload is cleared before the record is
            // saved.
            task.downloader.stop();
            task.font.setIsDownload(false);
            save(task.font);
            notify(task);
        }
    }

    public void pause(String fontId) {
        stopDownload(fontId);
    }

    /**
     * The ids are copied under the lock and stopped outside it, since stopDownload takes the lock
     * itself and then calls the downloader and callbacks.
     */
    public void cancelAll() {
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<String>(tasks.keySet());
        }
        for (String id : ids) {
            stopDownload(id);
        }
    }

    @Override
    public void onProgress(String taskId, long complete, long size) {
        Task task = get(taskId);
        if (task == null) {
            return;
        }
        int percent = (int) (complete * 100 / size);
        // The last percent waits for onFinish, so 100 always means the file is in place.
        if (percent >= 100) {
            percent = 99;
        }
        // For example, 300 of 600 bytes gives 50, and a full file gives 100, clamped to 99 above.
        // Only a changed percent is saved and reported.
        if (percent != task.font.getPercent()) {
            task.font.setPercent(percent);
            save(task.font);
            notify(task);
        }
    }

    @Override
    public void onFinish(String taskId) {
        Task task;
        synchronized (this) {
            task = tasks.remove(taskId);
        }
        if (task != null) {
            task.font.setPercent(100);
            // A finished font is saved as 100 percent and no longer downloading.
            task.font.setIsDownload(false);
            save(task.font);
            notify(task);
        }
    }

    @Override
    public void onError(String taskId) {
        Task task;
        synchronized (this) {
            task = tasks.remove(taskId);
        }
        if (task != null) {
            // The percent stays at its last value, so the record keeps how far the download got.
            task.font.setIsDownload(false);
            save(task.font);
            notify(task);
        }
    }

    private synchronized Task get(String fontId) {
        return tasks.get(fontId);
    }

    private static void save(FontInfo font) {
        List<FontInfo> list = new ArrayList<FontInfo>();
        list.add(font);
        new FontDao().saveFonts(list);
    }

    /**
     * With no callback, the change is only saved.
     */
    private static void notify(Task task) {
        if (task.callback != null) {
            task.callback.callBack(task.font);
        }
    }
}
