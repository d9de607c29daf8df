/* Stand-in for the AppsFlyer SDK's listener type that AppsFlyerLib.init names. */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
