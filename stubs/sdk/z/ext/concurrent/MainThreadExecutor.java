/*
 * Stand-in: the app's small executor library (imported as z.ext.concurrent and, in one file, as
 * support.ext.concurrent) is served by no registry. This is a plain main-Looper Handler with the
 * members the app calls.
 */
package z.ext.concurrent;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread: at once if already there, else posted. */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    /** Posts the task to the main thread's queue. */
    public static void post(Runnable task) {
        HANDLER.post(task);
    }
}
