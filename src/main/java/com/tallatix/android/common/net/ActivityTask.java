/*
 * Runs one piece of work on a shared thread pool and hands its result or exception back on the
 * main looper. execute calls compute on a pool thread, then posts deliver or onError. By default
 * compute chains to call and deliver to onSuccess, so a subclass overrides one name from each
 * pair. Each posted step is dropped if cancel was called or the activity is finishing by the time
 * it runs.
 */
package com.tallatix.android.common.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tallatix.android.common.exception.NetworkErrorException;
import com.tallatix.android.common.exception.ResponseErrorException;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.view.browser.PopBrowserActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work run on a background thread for an Activity, with the result delivered on the main thread.
 * Repository tasks override compute/deliver, manager tasks call/onSuccess; either pair works.
 */
public abstract class ActivityTask {
    /**
     * One pool serves all tasks. A cached pool starts a thread whenever none is idle, so tasks
     * never queue behind one another.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Activity activity;
    protected final ApiRequestClient apiClient;
    protected final String key;
    protected final boolean useLoadingPage;
    protected final boolean processErrors;
    protected final boolean cancelOnBackPressed;
    volatile boolean cancelled;

    protected ActivityTask(Activity activity, ApiRequestClient apiClient, String key, boolean useLoadingPage,
                           boolean processErrors, boolean cancelOnBackPressed) {
        this.activity = activity;
        this.apiClient = apiClient;
        this.key = key;
        this.useLoadingPage = useLoadingPage;
        this.processErrors = processErrors;
        this.cancelOnBackPressed = cancelOnBackPressed;
    }

    protected ActivityTask(Activity activity) {
        this(activity, null, null, false, false, false);
    }

    public Object compute() throws Exception {
        return call();
    }

    public Object call() throws Exception {
        return null;
    }

    public void deliver(Object result) {
        onSuccess(result);
    }

    public void onSuccess(Object result) {
    }

    /** Shows the server message or a network hint when the task handles its errors. */
    public void onError(Exception e) {
        e.printStackTrace();
        // With processErrors false, the error is only printed. A ResponseErrorException shows its
        // server message and, when its data is a non-empty String, opens that URL in
        // PopBrowserActivity. NetworkErrorException and IOException, including the HTTP status
        // errors ApiRequestClient throws, get a fixed network toast. Other exceptions show
        // nothing.
        if (!processErrors) {
            return;
        }
        if (e instanceof ResponseErrorException && ((ResponseErrorException) e).getRespInfo() != null) {
            String message = ((ResponseErrorException) e).getRespInfo().getMessage();
            if (message != null && message.length() > 0) {
                ToastUtil.showToast(message, false);
            }
            // A purchase refused for the balance carries the recharge page's URL.
            Object data = ((ResponseErrorException) e).getData();
            if (data instanceof String && ((String) data).length() > 0 && activity != null) {
                activity.startActivity(new Intent(activity, PopBrowserActivity.class).putExtra("url", (String) data));
            }
        } else if (e instanceof NetworkErrorException || e instanceof java.io.IOException) {
            ToastUtil.showToast("网络异常，请检查网络！", false);
        }
    }

    /** Runs compute() in the background and hands the outcome to the main thread. */
    public ActivityTask execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = compute();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(result);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onError(e);
                        }
                    });
                }
            }
        });
        return this;
    }

    /**
     * This does not interrupt compute. It only stops the pending deliver or onError from running,
     * because post checks the flag on the main thread.
     */
    public void cancel() {
        cancelled = true;
    }

    void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check happens when the runnable runs, not when it is posted, so a cancel or
                // a finishing activity in between still suppresses the call. With a null activity,
                // only the cancelled flag decides.
                if (!cancelled && (activity == null || !activity.isFinishing())) {
                    r.run();
                }
            }
        });
    }
}
