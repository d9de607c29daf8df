/*
 * Connects the analytics singleton to the module system. MRGSModulesManager creates it by
 * reflection and calls init, which passes the AppsFlyer settings to AnalyticsImpl and starts
 * tracking with the current activity. As AppsFlyerProvider, it forwards each of the three purchase
 * paths to the same singleton.
 */
package games.my.mrgs.analytics.internal;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.internal.MRGSModule;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;

import java.util.Map;

import org.json.JSONObject;

final class MRGSAnalyticsModule implements MRGSModule, AppsFlyerProvider {

    @Override
    @SuppressWarnings("SameReturnValue")
    public boolean init(MRGService service,
                        MRGServiceParams serviceParams,
                        Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                        Map<String, JSONObject> rawExtParams) {
        // If no MRGSExternalSDKParams was supplied, null is passed on, and AnalyticsImpl.init
        // reports that as a problem.
        MRGSExternalSDKParams externalParams = (MRGSExternalSDKParams) moduleParams.get(MRGSExternalSDKParams.class);
        if (analytics().init(serviceParams, externalParams != null ? externalParams.getAppsFlyerParams() : null)) {
            analytics().start(service.getCurrentActivity());
        }
        // Returns true even when tracker init fails, so the manager always keeps this module and
        // records it as the AppsFlyerProvider.
        return true;
    }

    /**
     * The cast holds because MRGSAnalytics.getInstance only ever creates an AnalyticsImpl.
     */
    private static AnalyticsImpl analytics() {
        return (AnalyticsImpl) MRGSAnalytics.getInstance();
    }

    @Override
    public void trackPurchase(String purchaseJson, String signature, String type, int quantity) {
        analytics().trackPurchase(purchaseJson, signature, type, quantity);
    }

    @Override
    public void trackHuaweiPurchase(MRGSMap purchase) {
        analytics().trackHuaweiPurchase(purchase);
    }

    @Override
    public void trackSamsungPurchase(MRGSMap purchase) {
        analytics().trackSamsungPurchase(purchase);
    }
}
