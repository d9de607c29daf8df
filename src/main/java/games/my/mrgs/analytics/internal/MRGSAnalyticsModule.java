package games.my.mrgs.analytics.internal;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

import java.util.Map;

import org.json.JSONObject;

final class MRGSAnalyticsModule {

    /**
     * Always reports success; the SameReturnValue suppression acknowledges this.
     */
    @SuppressWarnings("SameReturnValue")
    public boolean init(MRGService service,
                        MRGServiceParams serviceParams,
                        Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                        Map<String, JSONObject> rawExtParams) {
        return true;
    }
}
