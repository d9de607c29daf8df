package games.my.mrgs.internal;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.appsflyer.AppsFlyerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the AppsFlyer provider, the mob tracking bridge and the list of modules; the list keeps
 * modules in insertion order.
 */
public final class MRGSModulesManager {

    private AppsFlyerProvider appsFlyerProvider;
    private MobTrackingBridge mobTrackingBridge;

    private List<MRGSModule> mrgsModules = new ArrayList<>();


    public MobTrackingBridge getMobTrackingBridge() {
        return null;
    }

    public void initModules(MRGService service,
                             MRGServiceParams serviceParams,
                             Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                             Map<String, JSONObject> rawExtParams) {
    }
}
