/*
 * Holds the app id and secret and, through the base constructor, becomes the current
 * MRGSApplication when built; it also remembers the last day dateChange saw.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSLog;

import java.util.Calendar;

public final class MRGSApplicationImpl extends MRGSApplication {
    private final String appId;
    private final String appSecret;
    private int lastDay = -1;

    public MRGSApplicationImpl(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    /** Notes the calendar day of this pass, and logs when it differs from the last pass's. */
    public void dateChange() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // The -1 start skips logging on the first call; only DAY_OF_YEAR is compared, so a year
        // end, e.g. 365 to 1, also counts as a change.
        if (lastDay != -1 && lastDay != day) {
            MRGSLog.d("date changed");
        }
        lastDay = day;
    }
}
