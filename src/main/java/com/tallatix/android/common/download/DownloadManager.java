/*
 * Runs HTTP file downloads through FileDownloader, keyed by URL, and mirrors each one in a system
 * progress notification. download builds a Download record, and start registers it and launches
 * the downloader. The downloader calls onProgress, onFinish or onError on its own thread; these
 * look the record up under this object's lock and post callback work to the main looper. A
 * finished file with an expected MD5 is verified first, an .apk goes to the package installer, and
 * the callback receives a fixed sequence of UpdateManager action codes.
 */
package com.tallatix.android.common.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.ta.utdid2.android.utils.StringUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.statistics.UpdateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plain file downloads of the app: update and app packages, pictures.
 * Each download shows a progress notification whose id is StringUtils.hashCode(url). A finished
 * ".apk" is handed to the installer. Callbacks get progress and the UpdateManager.ACTION_* codes
 * on the main thread.
 */
public class DownloadManager implements DownloadListener {

    private static final String CHANNEL_ID = "download";
    /**
     * Every constructor call sets this, so a later new DownloadManager() replaces the instance
     * that getInstance returns.
     */
    private static DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the active downloads, keyed by URL. A URL stays here from start until onFinish or
     * onError removes it, and while it is here a second parallel download of the same URL is
     * blocked.
     */
    private final Map<String, Download> downloads = new HashMap<String, Download>();
    private final List<DownloadService> callbacks = new ArrayList<DownloadService>();
    private final Map<DownloadTask, Boolean> tasks = Collections.synchronizedMap(new WeakHashMap<DownloadTask, Boolean>());

    private static class Download {
        String url;
        String title;
        String md5;
        boolean forceUpdate;
        File file;
        FileDownloader downloader;
        DownloadService callback;
        /**
         * Starts at -1, so the first progress report, even at 0%, passes the change check in
         * onProgress.
         */
        int percent = -1;
    }

    public DownloadManager() {
        instance = this;
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Registers a screen that wants to hear of a failed share; held weakly. */
    public void addTask(DownloadTask task) {
        tasks.put(task, Boolean.TRUE);
    }

    public void addTask(DownloadRequest request) {
        download(request, null);
    }

    public void download(DownloadRequest request, DownloadService callback) {
        Download d = new Download();
        d.url = request.getUrl();
        d.title = request.getAppName() != null ? request.getAppName()
                : request.getName() != null ? request.getName() : request.getFileName();
        d.md5 = request.getMd5();
        d.forceUpdate = request.isForceUpdate();
        d.file = request.getFile();
        start(d, request.getDir(), request.getFileName(), callback);
    }

    public synchronized void unregister(DownloadService callback) {
        callbacks.remove(callback);
        for (Download d : downloads.values()) {
            if (d.callback == callback) {
                d.callback = null;
            }
        }
    }

    /**
     * A null or empty URL is ignored silently. When the URL is already running, the new record is
     * discarded, and only its callback (when given) replaces the running one's. For example, a
     * second download(request, cb2) for the same URL moves all later progress from cb1 to cb2.
     */
    private synchronized void start(Download d, String dir, String fileName, DownloadService callback) {
        if (d.url == null || d.url.length() == 0) {
            return;
        }
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        Download running = downloads.get(d.url);
        if (running != null) {
            // Already downloading: the new callback joins it.
            if (callback != null) {
                running.callback = callback;
            }
            return;
        }
        d.callback = callback;
        // The URL doubles as the task id, which is how the listener methods find this record
        // again. totalSize 0 makes FileDownloader take the size from the response.
        d.downloader = new FileDownloader(d.url, d.url, dir, fileName, 0, this);
        downloads.put(d.url, d);
        showProgress(d, 0);
        d.downloader.start();
    }

    @Override
    public void onProgress(String taskId, long complete, long size) {
        Download d;
        synchronized (this) {
            d = downloads.get(taskId);
        }
        if (d == null) {
            return;
        }
        // FileDownloader calls this only with a positive size. The percent is an integer: 512000
        // of 2048000 bytes gives 25. Reports that stay within the same whole percent return early,
        // so the notification and callback change only when that number changes.
        int percent = (int) (complete * 100 / size);
        if (percent == d.percent) {
            return;
        }
        d.percent = percent;
        showProgress(d, percent);
        // The callback is captured now, so a runnable already posted still reaches it even if
        // unregister clears d.callback afterwards.
        final DownloadService callback = d.callback;
        final int progress = percent;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onFinish(String taskId) {
        Download d;
        synchronized (this) {
            // The record is removed under the lock before any checks, so the same URL can be
            // downloaded again at once, even after a checksum failure.
            d = downloads.remove(taskId);
        }
        if (d == null) {
            return;
        }
        // A non-empty expected MD5 is compared case-insensitively with the file's lower-case hex
        // digest. A mismatch, or a file md5Of cannot read, deletes the file and reports failure
        // the same way as a download error.
        if (d.md5 != null && d.md5.length() > 0 && !d.md5.equalsIgnoreCase(md5Of(d.file))) {
            d.file.delete();
            fail(d);
            return;
        }
        cancelNotification(d);
        boolean opened = false;
        if (d.file.getName().endsWith(".apk")) {
            opened = install(d.file);
        }
        // ACTION_OPEN_FILE is added only when the installer was started and the update is forced.
        // In every case the callback is reset and then unregistered, in that order.
        if (opened && d.forceUpdate) {
            sendActions(d.callback, UpdateManager.ACTION_RESET, UpdateManager.ACTION_OPEN_FILE, UpdateManager.ACTION_UNREGISTER);
        } else {
            sendActions(d.callback, UpdateManager.ACTION_RESET, UpdateManager.ACTION_UNREGISTER);
        }
    }

    @Override
    public void onError(String taskId) {
        Download d;
        synchronized (this) {
            d = downloads.remove(taskId);
        }
        if (d != null) {
            fail(d);
        }
    }

    /**
     * With a callback, cancelling the notification is left to it through ACTION_CANCEL_NOTIFY.
     * Without one, nothing else would clear the ongoing notification, so it is cancelled here.
     */
    private void fail(Download d) {
        if (d.callback == null) {
            cancelNotification(d);
        }
        sendActions(d.callback, UpdateManager.ACTION_CANCEL_NOTIFY, UpdateManager.ACTION_RESET, UpdateManager.ACTION_UNREGISTER);
    }

    /**
     * All codes go into one main-thread runnable and run in the given order. An exception from one
     * code is printed, and the rest still run.
     */
    private void sendActions(final DownloadService callback, final int... codes) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int code : codes) {
                    try {
                        callback.onAction(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false only when starting the activity throws, for example when no activity handles
     * the intent. True means the installer was opened, not that the package was installed.
     */
    private static boolean install(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(packageUri(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ApplicationData.instance.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The package's link for the installer: from Android 7 a file link may not leave the app, so
     * it is a content link of the app's FileProvider.
     */
    public static Uri packageUri(File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(ApplicationData.instance,
                ApplicationData.instance.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * Streams the file in 8 KB chunks, so large packages are never loaded whole, and renders the
     * 16-byte digest as 32 lower-case hex characters. Any error is printed and gives an empty
     * result instead of an exception.
     */
    public static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) ApplicationData.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void showProgress(Download d, int percent) {
        try {
            NotificationManager nm = notificationManager();
            Notification.Builder builder;
            // Android 8 and later need a channel before notify. Creating an existing channel again
            // is allowed, so this runs on every update.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(ApplicationData.instance, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(ApplicationData.instance);
            }
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(d.title)
                    .setContentText(percent + "%")
                    .setProgress(100, percent, false)
                    .setOngoing(true);
            // cancelNotification derives the same id from the same URL, so each download owns one
            // notification that is updated in place.
            nm.notify(StringUtils.hashCode(d.url), builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelNotification(Download d) {
        try {
            notificationManager().cancel(StringUtils.hashCode(d.url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
