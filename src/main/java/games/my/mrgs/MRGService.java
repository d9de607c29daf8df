/*
 * Static entry point that starts the service and hands out the running instance. Every service
 * overload funnels into the four-argument one, which stores the application context, builds an
 * MRGServiceImpl, publishes it as the instance and only then starts it with the module parameters.
 * getInstance and getAppContext return null until a service call has run. A repeated service call
 * replaces both values; the earlier instance is not stopped here.
 */
package games.my.mrgs;

import android.app.Activity;
import android.content.Context;

import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class MRGService {
    @Deprecated public static final String BILLING_FACEBOOK_CLOUD  = "facebook-cloud";
    @Deprecated public static final String BILLING_GOOGLE  = "google";
    @Deprecated public static final String BILLING_AMAZON  = "amazon";
    @Deprecated public static final String BILLING_SAMSUNG  = "samsung";
    @Deprecated public static final String BILLING_HUAWEI  = "huawei";
    @Deprecated public static final String BILLING_MY_GAMES  = "my-games";

    /**
     * Volatile so a thread other than the one that called service sees the new instance.
     */
    private static volatile MRGService instance;

    /**
     * Holds getApplicationContext() of the context passed to service, not the passed context
     * itself.
     */
    private static volatile Context appContext;

    public static void service(Context context, MRGServiceParams serviceParams) {
        // Starts with no module parameters and no server data delegate.
        service(context, serviceParams, new ArrayList<MRGSModuleParams>());
    }
    public static void service(Context context, MRGServiceParams serviceParams, List<MRGSModuleParams> moduleParams) {
        service(context, serviceParams, moduleParams, null);
    }
    public static void service(Context context, MRGServiceParams serviceParams, List<MRGSModuleParams> moduleParams, MRGSServerData.MRGSServerDataDelegate dataDelegate) {
        // Set before the implementation is built and started, so code run during start can already
        // read getAppContext().
        appContext = context.getApplicationContext();
        MRGServiceImpl service = new MRGServiceImpl(context, serviceParams, dataDelegate);
        // Published before start, so calls made during start that reach getInstance() get this
        // object instead of null or a previous instance.
        instance = service;
        service.start(moduleParams);
    }
    public static void service(Context context, String appId, String appSecret) {
        service(context, appId, appSecret, null);
    }
    public static void service(Context context, String appId, String appSecret, MRGSServerData.MRGSServerDataDelegate serverDataDelegate) {
        // Wraps the id and secret in default MRGServiceParams and passes an empty module list.
        service(context, new MRGServiceParams(appId, appSecret), new ArrayList<MRGSModuleParams>(), serverDataDelegate);
    }

    public static MRGService getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public abstract boolean isDebuggable();
    public abstract boolean isTestDevice();
    public abstract boolean isInitialized();
    public abstract boolean isAppActive();
    public abstract int getServerTime();
    public abstract boolean isCrashReportEnabled();
    public abstract void checkIntegration();
    public abstract void checkIntegration(Consumer<MRGSIntegrationCheckResult> callback);

    public abstract Activity getCurrentActivity();

}
