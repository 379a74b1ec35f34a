/*
 * Fetches one URL into a file on a fresh thread per start, resuming from a kept partial file when
 * the server honours a byte range. start and stop only flip the volatile running and stopped
 * flags, which the download thread reads. Unless it is stopped, the thread reports progress and
 * then exactly one of onFinish or onError.
 */
package com.tallatix.android.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL over HTTP into dir/fileName on its own thread. Bytes go to fileName + ".tmp"
 * first; a later start resumes from that file's length with a Range request, and the finished
 * file is renamed into place before onFinish. stop() ends the download without a callback.
 */
public class FileDownloader {

    private final String taskId;
    private final String url;
    private final String dir;
    private final String fileName;
    private final long totalSize;
    private final DownloadListener listener;

    private volatile boolean running = false;
    private volatile boolean stopped = false;

    public FileDownloader(String taskId, String url, String dir, String fileName, long totalSize, DownloadListener listener) {
        this.taskId = taskId;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.totalSize = totalSize;
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start() {
        // A second start while a thread is still running is ignored. synchronized keeps two quick
        // calls from both starting threads.
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader-" + taskId).start();
    }

    public void stop() {
        stopped = true;
        running = false;
    }

    private void download() {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File temp = new File(folder, fileName + ".tmp");
            // Bytes already in the .tmp file from an earlier stopped or failed attempt become the
            // resume point.
            long done = temp.exists() ? temp.length() : 0;

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            // 206 means the Range was honoured and bytes are appended. 200 means the whole file
            // came back, so done is reset to 0 and the output stream below truncates the temp file
            // instead of appending.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file, so start over.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " " + url);
            }
            long length = conn.getContentLength();
            // A given totalSize wins. Otherwise the size is what is already on disk plus this
            // response's length: 300 bytes kept and a Content-Length of 700 give 1000. An unknown
            // length (-1) gives -1, and progress is then never reported.
            long size = totalSize > 0 ? totalSize : (length >= 0 ? done + length : -1);

            in = conn.getInputStream();
            out = new FileOutputStream(temp, done > 0);
            byte[] buffer = new byte[8192];
            int n;
            while (!stopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (size > 0) {
                    listener.onProgress(taskId, done, size);
                }
            }
            out.close();
            out = null;
            // A stopped download keeps its .tmp file for a later resume. It neither renames the
            // file nor calls back.
            if (stopped) {
                return;
            }
            File target = new File(folder, fileName);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // stop() already cleared running, so a stopped thread leaves the flags alone. Otherwise
        // running is cleared before the callback, so the listener may call start again.
        if (stopped) {
            return;
        }
        running = false;
        if (ok) {
            listener.onFinish(taskId);
        } else {
            listener.onError(taskId);
        }
    }
}
