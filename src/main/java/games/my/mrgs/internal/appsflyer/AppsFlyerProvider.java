/*
 * Purchase tracking entry points: one from purchase JSON with signature, type and quantity, and
 * one for each store's map.
 */
package games.my.mrgs.internal.appsflyer;

import games.my.mrgs.MRGSMap;

public interface AppsFlyerProvider {
    void trackPurchase(String purchaseJson, String signature, String type, int quantity);

    void trackHuaweiPurchase(MRGSMap purchase);

    void trackSamsungPurchase(MRGSMap purchase);
}
