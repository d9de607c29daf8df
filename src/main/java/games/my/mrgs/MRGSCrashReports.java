/*
 * Installs on one thread a handler that logs any uncaught throwable with the thread's name before
 * passing it on.
 */
package games.my.mrgs;

public final class MRGSCrashReports {
    private MRGSCrashReports() {
    }

    public static void subscribe(Thread thread) {
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                MRGSLog.error("uncaught exception in " + t.getName(), e);
                // A per-thread handler takes the place of the default one, so the default is
                // called here by hand.
                Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(t, e);
                }
            }
        });
    }
}
