package games.my.mrgs.metrics;

/**
 * Metrics of the larger program; nothing here produces their events, so there are none to send.
 */
public final class MetricsCenter {
    private static final MetricsCenter instance = new MetricsCenter();

    public static MetricsCenter getInstance() {
        return instance;
    }

    public void flush() {
    }

    public int getEventsSizeToSend() {
        return 0;
    }
}
