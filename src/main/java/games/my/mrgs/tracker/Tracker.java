package games.my.mrgs.tracker;

/**
 * Tracker of the larger program; nothing here produces its events, so flush has nothing to write.
 */
public final class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public void flush() {
    }
}
