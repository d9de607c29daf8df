/*
 * Immutable module parameters holding the AppsFlyer developer key; as an MRGSModuleParams, the
 * object can travel in the module list handed to the service at start.
 */
package games.my.mrgs;

public final class MRGSExternalSDKParams implements MRGSModuleParams {
    private final AppsFlyerParams appsFlyerParams;

    public MRGSExternalSDKParams(AppsFlyerParams appsFlyerParams) {
        this.appsFlyerParams = appsFlyerParams;
    }

    public AppsFlyerParams getAppsFlyerParams() {
        return appsFlyerParams;
    }

    public static final class AppsFlyerParams {
        private final String devKey;

        public AppsFlyerParams(String devKey) {
            this.devKey = devKey;
        }

        public String getDevKey() {
            return devKey;
        }
    }
}
