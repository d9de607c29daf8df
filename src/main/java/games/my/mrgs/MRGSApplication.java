package games.my.mrgs;

public abstract class MRGSApplication {
    private static volatile MRGSApplication instance;

    /** The last one created is the current application. */
    protected MRGSApplication() {
        instance = this;
    }

    public static MRGSApplication getInstance() {
        return instance;
    }

    public abstract String getAppId();
    public abstract String getAppSecret();
}
