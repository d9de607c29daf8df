/*
 * A single shared instance reports whether the app's context currently sees a connected active
 * network, as 1 or 0.
 */
package games.my.mrgs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class MRGSDevice {
    private static final MRGSDevice instance = new MRGSDevice();

    public static MRGSDevice getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public int getReachability() {
        ConnectivityManager manager = (ConnectivityManager) MRGService.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, meaning null info, counts as 0, the same as an unconnected one.
        return info != null && info.isConnected() ? 1 : 0;
    }
}
