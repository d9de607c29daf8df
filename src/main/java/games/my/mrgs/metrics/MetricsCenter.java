package games.my.mrgs.metrics;

/** Part of the larger program: nothing here produces its events. */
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
