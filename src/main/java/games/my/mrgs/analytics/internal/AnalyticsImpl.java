/*
 * Passes analytics events and store purchases to a single AppsFlyerImpl owned for the instance's
 * lifetime. The module calls init with the external SDK settings and calls start with the current
 * activity only if init returned true. Each purchase path reads productId, price_amount_micros,
 * price_currency_code and type, drops the purchase silently if any of them is missing, and
 * converts micros to currency units before calling sendPurchase. trackPurchase parses a JSON
 * string and takes quantity from its caller; the map-based paths read quantity and transaction_id
 * from the map itself.
 */
package games.my.mrgs.analytics.internal;

import android.app.Activity;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.analytics.MRGSAnalytics;
import games.my.mrgs.analytics.MRGSAppsFlyer;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSJson;

import java.util.Map;

public final class AnalyticsImpl extends MRGSAnalytics {
    private final AppsFlyerImpl appsFlyer;

    public AnalyticsImpl() {
        appsFlyer = new AppsFlyerImpl();
    }

    /**
     * Returns "" when the JSON cannot be parsed, when parsing yields null, when orderId is absent,
     * or when orderId is not a String; in that last case the cast throws, the exception is
     * swallowed and the initial "" is kept.
     */
    private String getGoogleOrderId(String purchaseDataJson) {
        String orderId = "";
        try {
            MRGSMap purchaseData = MRGSJson.mapWithString(purchaseDataJson);
            if (purchaseData != null) {
                orderId = (String) purchaseData.get("orderId", "");
            }
        } catch (Exception ignored) {
        }
        return orderId;
    }

    /**
     * Returns "" when transaction_id is missing; any exception, such as a non-String value failing
     * the cast, also leaves "".
     */
    private String getTransactionId(MRGSMap data) {
        String transactionId = "";
        try {
            transactionId = (String) data.get("transaction_id", "");
        } catch (Exception ignored) {}
        return transactionId;
    }

    @Override
    public MRGSAppsFlyer getAppsFlyer() {
        return appsFlyer;
    }

    /**
     * Returns false without touching the tracker when params is null; both failure paths record a
     * problem with the integration check and write an error to the log.
     */
    boolean init(MRGServiceParams serviceParams, MRGSExternalSDKParams.AppsFlyerParams params) {
        boolean ok = false;
        if (params == null) {
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "AppsFlyerParams is null");
            MRGSLog.error(TAG + " initialisation failed, cause: AppsFlyerParams is null");
        } else {
            // OAID collection is switched on only for MRGSPlatform.HUAWEI and is set before
            // appsFlyer.init runs.
            boolean collectOaid = serviceParams.getPlatform() == MRGSPlatform.HUAWEI;
            appsFlyer.setCollectOaid(collectOaid);

            try {
                // Reads the context stored by MRGService.service, so that call has to come first.
                appsFlyer.init(MRGService.getAppContext(), params);
                ok = true;
            } catch (RuntimeException e) {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "init error: " + e);
                MRGSLog.error(TAG + " init error", e);
            }
        }
        return ok;
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> data) {
        appsFlyer.sendEvent(eventName, data);
    }

    void start(Activity activity) {
        appsFlyer.start(activity);
    }

    void trackHuaweiPurchase(MRGSMap dict) {
        Object productId = dict.get("productId");
        Object priceMicros = dict.get("price_amount_micros");
        Object currencyCode = dict.get("price_currency_code");
        Object productType = dict.get("type");
        // Quantity falls back to 1 when the map has no quantity entry.
        int quantity = (Integer) dict.get("quantity", 1);

        if ((productId == null) || (priceMicros == null) || (currencyCode == null) || (productType == null)) {
            return;
        }

        String appsFlyerProductId = productId.toString();
        String appsFlyerTransactionId = getTransactionId(dict);
        // Accepts a number or a numeric string; for example 1990000 micros gives 1990000 × 1e-6 =
        // 1.99. A non-numeric value throws NumberFormatException, which is not caught here.
        double priceUnits = Double.valueOf(priceMicros.toString()) * 1e-6;
        String appsFlyerCurrency = currencyCode.toString();
        appsFlyer.sendPurchase(appsFlyerProductId, appsFlyerTransactionId, appsFlyerCurrency, quantity, priceUnits);
    }

    void trackPurchase(String purchaseJson, String signature, String type, int quantity) {
        // Returns without reporting anything when the JSON string cannot be turned into a map.
        MRGSMap dict = MRGSJson.mapWithString(purchaseJson);
        if (dict == null) {
            return;
        }

        Object productId = dict.get("productId");
        Object priceMicros = dict.get("price_amount_micros");
        Object currencyCode = dict.get("price_currency_code");
        Object productType = dict.get("type");

        if ((productId == null) || (priceMicros == null) || (currencyCode == null) || (productType == null)) {
            return;
        }

        String appsFlyerProductId = productId.toString();
        String appsFlyerTransactionId = getGoogleOrderId(signature);
        double price = Double.valueOf(priceMicros.toString()) * 1e-6;
        String appsFlyerCurrency = currencyCode.toString();
        appsFlyer.sendPurchase(appsFlyerProductId, appsFlyerTransactionId, appsFlyerCurrency, quantity, price);
    }

    void trackSamsungPurchase(MRGSMap dict) {
        Object productId = dict.get("productId");
        Object priceMicros = dict.get("price_amount_micros");
        Object currencyCode = dict.get("price_currency_code");
        Object productType = dict.get("type");
        // Quantity falls back to 1 when the map has no quantity entry.
        int quantity = (Integer) dict.get("quantity", 1);

        if ((productId == null) || (priceMicros == null) || (currencyCode == null) || (productType == null)) {
            return;
        }

        String appsFlyerProductId = productId.toString();
        String appsFlyerTransactionId = getTransactionId(dict);
        double appsFlyerPrice = Double.valueOf(priceMicros.toString()) * 1e-6;
        String appsFlyerCurrency = currencyCode.toString();
        appsFlyer.sendPurchase(appsFlyerProductId, appsFlyerTransactionId, appsFlyerCurrency, quantity, appsFlyerPrice);
    }

}
