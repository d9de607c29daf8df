/*
 * Start contract for a module, given the service, its settings, module parameters keyed by class
 * and raw JSON keyed by name.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

import java.util.Map;

import org.json.JSONObject;

public interface MRGSModule {
    boolean init(MRGService service,
                 MRGServiceParams serviceParams,
                 Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                 Map<String, JSONObject> rawExtParams);
}
