/*
 * Lazily created analytics singleton whose only implementation is AnalyticsImpl.
 */
package games.my.mrgs.analytics;

import games.my.mrgs.analytics.internal.AnalyticsImpl;

import java.util.Map;

public abstract class MRGSAnalytics {
    /**
     * Subclasses log under this name.
     */
    protected static final String TAG = MRGSAnalytics.class.getSimpleName();
    private static volatile MRGSAnalytics instance;

    public abstract MRGSAppsFlyer getAppsFlyer();
    public abstract void sendEvent(String eventName, Map<String, Object> data);

    /**
     * Synchronized, so concurrent first calls still create exactly one AnalyticsImpl.
     */
    public static synchronized MRGSAnalytics getInstance() {
        if (instance == null) {
            instance = new AnalyticsImpl();
        }
        return instance;
    }
}
