/*
 * Shows a stored promotional image at the bottom of the bookshelf and keeps that promotion up to
 * date. On construction it reads the saved record; if the record is unseen and inside its time
 * window, it shows the image and marks the record as seen. In every case it then asks the server
 * for newer data. OperationBottomCallback saves any newer record, and ImageDownloadThread caches
 * its image; nothing here shows that new record, which is picked up by a later load. Tapping the
 * image opens its URL or starts a download, tapping close only hides it, and both clear the view's
 * references.
 */
package com.tallatix.android.view.bookshelf.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.db.OperationBottomManager;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.net.request.DownloadRequest;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookCacheUtils;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.OperationBottom;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@NBSInstrumented
public class OperationBottomView implements View.OnClickListener {
    /**
     * Shared with OperationBottomCallback, which replaces it when new data arrives.
     */
    OperationBottomManager operationManager;
    /**
     * The record being shown; it is null when nothing is stored and again after hideOperation.
     */
    OperationBottom operation = null;
    private ImageView imageView;
    private FrameLayout closeLayout;
    /**
     * Set to null by hideOperation, which hides the view for the rest of this object's life.
     */
    private View rootView = null;
    private TDMainActivity mainActivity;

    public OperationBottomView(View view, TDMainActivity tDMainActivity) {
        this.rootView = view;
        this.mainActivity = tDMainActivity;
        loadOperation();
    }

    private void loadOperation() {
        this.operationManager = new OperationBottomManager();
        this.operation = this.operationManager.getOperation();
        // With no stored record or an empty slot id, nothing is shown and the request goes out
        // with an empty id.
        if (this.operation == null || TextUtils.isEmpty(this.operation.getBookshelfSlotsId())) {
            requestOperation("");
            return;
        }
        // Show the stored operation once while it is within its time window
        if (this.operation.getState() == 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.operation.getStartTime() < currentTimeMillis && this.operation.getEndTime() > currentTimeMillis) {
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_pic_pop");
                EventTracker.INSTANCE.trackEvent("bookshelf_pic_pop", false);
                showOperationImage();
                // The record is marked as shown once showOperationImage returns, whether or not
                // the cached image could be decoded.
                this.operation.setState(1);
                this.operationManager.updateOperation(this.operation);
            }
        }
        // This runs whether or not the image was shown, passing the stored slot id.
        requestOperation(this.operation.getBookshelfSlotsId());
    }

    private void showOperationImage() {
        try {
            if (this.operation != null) {
                this.imageView = (ImageView) this.rootView.findViewById(R.id.iv_operation_bottom);
                this.closeLayout = (FrameLayout) this.rootView.findViewById(R.id.fl_operation_bottom);
                // The path is the image cache directory plus the file name derived from the image
                // URL, the same name ImageDownloadThread saves under.
                String cachePath = BookCacheUtils.getCachePath(AppConstants.IMAGE_CACHE_DIR + ToastUtil.getFileNameFromUrl(this.operation.getPicUrl()));
                Bitmap decodeBitmap = ToastUtil.decodeBitmap(cachePath);
                // A missing or undecodable cache file, or one of zero width, hides the root view;
                // a decoded bitmap is recycled because it was needed only for this check.
                if (decodeBitmap == null || decodeBitmap.getWidth() < 1) {
                    this.rootView.setVisibility(8);
                    if (decodeBitmap != null) {
                        decodeBitmap.recycle();
                    }
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = ToastUtil.dpToPx(200.0f);
                options.outWidth = ToastUtil.getScreenWidth();
                // The image is loaded from the same cached file, not from the network URL.
                com.bumptech.glide.Glide.with(this.imageView.getContext()).load(new File(cachePath)).into(this.imageView);
                this.imageView.setOnClickListener(this);
                this.closeLayout.setOnClickListener(this);
                // 0 is View.VISIBLE; the root appears only after both click listeners are
                // attached, while 8 (View.GONE) hides it above.
                this.rootView.setVisibility(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } catch (Throwable th) {
            throw th;
        }
    }

    private void requestOperation(String str) {
        MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_pic_getdata");
        EventTracker.INSTANCE.trackEvent("bookshelf_pic_getdata", false);
        // The result arrives in OperationBottomCallback; an empty string is passed when no slot id
        // is stored.
        new BookRepository().fetchBottomOperation(str, new OperationBottomCallback(this));
    }

    final void downloadImage(String str) {
        // Each call starts a new thread, so the cache write happens off the calling thread.
        new ImageDownloadThread(this, str).start();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.fl_operation_bottom:
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_pic_off");
                EventTracker.INSTANCE.trackEvent("bookshelf_pic_off", false);
                hideOperation();
                break;
            case R.id.iv_operation_bottom:
                MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_pic_click");
                EventTracker.INSTANCE.trackEvent("bookshelf_pic_click", false);
                if (this.operation != null) {
                    // URLs starting with the app-download prefix start a download; any other URL
                    // is opened by the main activity.
                    if (this.operation.getUrl().startsWith("tadu:downloaddApp")) {
                        downloadApp(this.mainActivity, this.operation.getUrl());
                    } else {
                        TDMainActivity.instance.openUrl(this.operation.getUrl());
                    }
                    // The banner is hidden after either action; if the record is null, both
                    // actions are skipped and the banner stays visible.
                    hideOperation();
                    break;
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void downloadApp(Activity activity, String str) {
        // The download address is everything after the first "/", so "scheme:x/a/b" gives "a/b";
        // with no "/", indexOf returns -1 and the whole string is used.
        startDownload(activity, str.substring(str.indexOf("/") + 1));
    }

    private void startDownload(Activity activity, String str) {
        // The request carries only the URL and is queued on the shared DownloadManager instance.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setUrl(str);
        DownloadManager.getInstance().addTask(downloadRequest);
    }

    private void hideOperation() {
        if (this.rootView != null) {
            this.rootView.setVisibility(8);
        }
        // After these references are cleared, a second call leaves visibility alone and only nulls
        // the fields again.
        this.rootView = null;
        this.imageView = null;
        this.closeLayout = null;
        this.operation = null;
    }
}
