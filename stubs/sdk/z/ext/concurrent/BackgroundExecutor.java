/*
 * Stand-in: the app's small executor library (z.ext.concurrent) is served by no registry. This is
 * a plain cached thread pool with the member the app calls.
 */
package z.ext.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
