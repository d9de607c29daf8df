/*
 * Public face of the AppsFlyer integration; AppsFlyerImpl implements it.
 */
package games.my.mrgs.analytics;

public interface MRGSAppsFlyer {
}
