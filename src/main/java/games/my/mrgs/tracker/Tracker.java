package games.my.mrgs.tracker;

/** Part of the larger program: nothing here produces its events. */
public final class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    public void flush() {
    }
}
