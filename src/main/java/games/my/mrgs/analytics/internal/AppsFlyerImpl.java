/*
 * Forwards each call to the AppsFlyer library's shared instance: init with the developer key from
 * AppsFlyerParams, start on an Activity, then log named events or purchases against the app
 * context held by MRGService.
 */
package games.my.mrgs.analytics.internal;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.analytics.MRGSAppsFlyer;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerImpl implements MRGSAppsFlyer {

    void setCollectOaid(boolean collectOaid) {
        AppsFlyerLib.getInstance().setCollectOaid(collectOaid);
    }

    void init(Context context, MRGSExternalSDKParams.AppsFlyerParams params) {
        // Passes no conversion listener, so attribution callbacks are not received here.
        AppsFlyerLib.getInstance().init(params.getDevKey(), null, context);
    }

    void start(Activity activity) {
        AppsFlyerLib.getInstance().start(activity);
    }

    void sendEvent(String eventName, Map<String, Object> data) {
        AppsFlyerLib.getInstance().logEvent(MRGService.getAppContext(), eventName, data);
    }

    void sendPurchase(String productId, String orderId, String currency, int quantity, double revenue) {
        // Maps the purchase onto the library's predefined af_ keys, with quantity and revenue
        // boxed as Integer and Double, e.g. 2 and 1.99 for two items.
        Map<String, Object> values = new HashMap<>();
        values.put("af_content_id", productId);
        values.put("af_order_id", orderId);
        values.put("af_currency", currency);
        values.put("af_quantity", quantity);
        values.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().logEvent(MRGService.getAppContext(), "af_purchase", values);
    }
}
