/*
 * Test helpers: one switches the shadowed connectivity service between a connected Wi-Fi network
 * and none, one polls a condition, and one gathers the messages logged under a tag.
 */
package games.my.mrgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part for the tests: the network, waiting, and the log. */
public final class Host {
    public static void network(boolean connected) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 200 times with 100 ms sleeps, about 20 seconds, then asserts once more, so
        // a condition that is still false fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static String log(String tag) {
        String text = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends with a newline; with no entries the result is an empty string.
            text += item.msg + "\n";
        }
        return text;
    }
}
