/*
 * Builds the optional modules named in MODULE_CLASSES by reflection and calls init on each one in
 * array order. Modules whose init returns true are kept. Those that implement AppsFlyerProvider or
 * MobTrackingBridge are exposed through the getters, which return null before initModules has run
 * or when no kept module implements the interface. A class that cannot be loaded or instantiated
 * is logged and skipped, and the other modules still initialise.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MRGSModulesManager {

    private AppsFlyerProvider appsFlyerProvider;
    private MobTrackingBridge mobTrackingBridge;

    /**
     * Keeps successfully initialised modules in the order they were initialised.
     */
    private List<MRGSModule> mrgsModules = new ArrayList<>();


    /**
     * Fully qualified names loaded with Class.forName, so the package does not refer to these
     * classes at compile time.
     */
    private static final String[] MODULE_CLASSES = {"games.my.mrgs.analytics.internal.MRGSAnalyticsModule"};

    public MobTrackingBridge getMobTrackingBridge() {
        return mobTrackingBridge;
    }

    public AppsFlyerProvider getAppsFlyerProvider() {
        return appsFlyerProvider;
    }

    public void initModules(MRGService service,
                             MRGServiceParams serviceParams,
                             Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                             Map<String, JSONObject> rawExtParams) {
        for (String className : MODULE_CLASSES) {
            MRGSModule module;
            try {
                Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
                // Required because MRGSAnalyticsModule is package-private, so its implicit
                // constructor cannot be called from this package without it.
                constructor.setAccessible(true);
                module = (MRGSModule) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                MRGSLog.error(className, e);
                continue;
            }
            if (module.init(service, serviceParams, moduleParams, rawExtParams)) {
                mrgsModules.add(module);
                // If several modules implement the same interface, the last one initialised wins.
                if (module instanceof AppsFlyerProvider) {
                    appsFlyerProvider = (AppsFlyerProvider) module;
                }
                if (module instanceof MobTrackingBridge) {
                    mobTrackingBridge = (MobTrackingBridge) module;
                }
            }
        }
    }
}
