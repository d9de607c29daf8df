/*
 * Runs the service. The constructor stores settings, fixes the host address and registers for
 * activity lifecycle callbacks; start then creates the application object, resets integration
 * problems, initializes modules and starts transfers. Upload results arrive through the transfer
 * delegate methods, where a server answer updates the clock offset and goes to the data callback.
 * Lifecycle callbacks track the current activity and the active state, and pause or resume
 * transfers to match.
 */
package games.my.mrgs.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSIntegrationCheckResult;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGSServerData;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSJson;
import games.my.mrgs.utils.optional.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MRGServiceImpl extends MRGService implements MRGSTransferManager.MRGSTransferManagerDelegate,
        Application.ActivityLifecycleCallbacks {
    private final MRGServiceParams params;
    private final MRGSServerData.MRGSServerDataDelegate serverDataDelegate;
    private final MRGSHost host;
    private final MRGSModulesManager modulesManager = new MRGSModulesManager();
    /**
     * Set true only as the last step of start; nothing resets it.
     */
    private volatile boolean initialized;
    private volatile boolean appActive;
    /**
     * Null until an Activity context is given or an activity resumes; pauses do not clear it.
     */
    private volatile Activity currentActivity;
    /** Server time less local time, in seconds. */
    private volatile long serverTimeOffset;

    public MRGServiceImpl(Context context, MRGServiceParams params, MRGSServerData.MRGSServerDataDelegate serverDataDelegate) {
        this.params = params;
        this.serverDataDelegate = serverDataDelegate;
        host = new MRGSHost(params.getServerUrl());
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void start(List<MRGSModuleParams> moduleParamsList) {
        // Kept only for its side effect: the base constructor makes this object the current
        // MRGSApplication.
        new MRGSApplicationImpl(params.getAppId(), params.getSecret());
        // Runs before initModules, so problems reported during this start are kept while older
        // ones are dropped.
        MRGSIntegrationCheck.getInstance().clear();
        Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams = new HashMap<>();
        for (MRGSModuleParams moduleParam : moduleParamsList) {
            // Keyed by concrete class, so a later params object of the same class replaces an
            // earlier one.
            moduleParams.put(moduleParam.getClass(), moduleParam);
        }
        modulesManager.initModules(this, params, moduleParams, new HashMap<String, JSONObject>());
        TransferManager.openSendingBuffer();
        TransferManager.run(this);
        // Set last, so the flag stays false if any earlier step throws.
        initialized = true;
    }

    public MRGSHost getHost() {
        return host;
    }

    public MRGSModulesManager getModulesManager() {
        return modulesManager;
    }

    @Override
    public boolean isDebuggable() {
        return params.isDebuggable();
    }

    @Override
    public boolean isTestDevice() {
        return params.isTestDevice();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isAppActive() {
        return appActive;
    }

    @Override
    public int getServerTime() {
        // Local seconds plus the learned offset, e.g. local 1000 with offset 25 gives 1025; before
        // any answer the offset is 0.
        return (int) (MRGS.timeUnix() + serverTimeOffset);
    }

    @Override
    public boolean isCrashReportEnabled() {
        return params.isCrashReportEnabled();
    }

    @Override
    public void checkIntegration() {
        MRGSLog.d(MRGSIntegrationCheck.getInstance().getResult().toString());
    }

    @Override
    public void checkIntegration(Consumer<MRGSIntegrationCheckResult> callback) {
        // Invokes the callback at once, on the calling thread.
        callback.accept(MRGSIntegrationCheck.getInstance().getResult());
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void uploadFinished(String loadData, MRGSMap transferData) {
        // A body that is not a JSON object gives null, which skips both the clock update and the
        // callback.
        MRGSMap answer = MRGSJson.mapWithString(loadData);
        Object time = answer != null ? answer.get("time") : null;
        // Only a numeric time field moves the offset, e.g. server 1025 against local 1000 stores
        // 25; otherwise the old offset stays.
        if (time instanceof Number) {
            serverTimeOffset = ((Number) time).longValue() - MRGS.timeUnix();
        }
        // A null callback is allowed; the answer passes whole, time field included.
        if (answer != null && serverDataDelegate != null) {
            serverDataDelegate.serverDataReceived(answer);
        }
    }

    @Override
    public void uploadFailed(MRGSMap request, String error, MRGSMap transferData) {
        MRGSLog.error("upload failed: " + error);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Any activity resuming marks the app active and current before transfers resume.
        appActive = true;
        currentActivity = activity;
        TransferManager.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appActive = false;
        TransferManager.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
