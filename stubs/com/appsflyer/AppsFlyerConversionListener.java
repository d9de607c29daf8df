/*
 * Stand-in for the AppsFlyer SDK's listener type, named by AppsFlyerLib.init's signature; nothing
 * here calls it.
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
