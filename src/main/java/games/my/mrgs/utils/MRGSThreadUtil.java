/*
 * Queues background tasks on a shared executor created at class load, so a task that blocks delays
 * every later one.
 */
package games.my.mrgs.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MRGSThreadUtil {
    /** One thread, so tasks run in order. */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private MRGSThreadUtil() {
    }

    public static void invokeInBackground(Runnable task) {
        background.execute(task);
    }
}
