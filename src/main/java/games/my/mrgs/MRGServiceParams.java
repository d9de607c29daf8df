/*
 * Start settings: the id and secret are fixed at construction, and the rest change through
 * setters. MRGServiceImpl copies the server address once when it is constructed, but asks for the
 * three flags on each query, so setting a flag later still shows.
 */
package games.my.mrgs;

public final class MRGServiceParams {
    /** The server stand-in's default address. */
    public static final String DEFAULT_SERVER_URL = "http://localhost:8080";

    private final String appId;
    private final String secret;
    private MRGSPlatform platform = MRGSPlatform.GOOGLE;
    /**
     * The flags start false: not debuggable, not a test device, and no crash reports.
     */
    private boolean debuggable;
    private boolean testDevice;
    private boolean crashReportEnabled;
    /**
     * MRGServiceImpl's constructor reads this once into an MRGSHost, so later changes do not move
     * a service that already exists.
     */
    private String serverUrl = DEFAULT_SERVER_URL;

    public MRGServiceParams(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public String getAppId() {
        return appId;
    }

    public String getSecret() {
        return secret;
    }

    public MRGSPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(MRGSPlatform platform) {
        this.platform = platform;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isTestDevice() {
        return testDevice;
    }

    public void setTestDevice(boolean testDevice) {
        this.testDevice = testDevice;
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public void setCrashReportEnabled(boolean crashReportEnabled) {
        this.crashReportEnabled = crashReportEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
