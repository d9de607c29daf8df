/*
 * Robolectric tests. The service starts both from an id and secret and from the fullest overload,
 * which also builds an AppsFlyer provider and the transfer thread. Getters follow the params and
 * the activity lifecycle, and the integration check reports missing AppsFlyer params until a start
 * supplies them.
 */
package games.my.mrgs;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

import android.app.*;

import games.my.mrgs.internal.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {
    /**
     * Shared module list with AppsFlyer params; passing it removes the missing-params problem.
     */
    public static final List<MRGSModuleParams> APPSFLYER = singletonList(new MRGSExternalSDKParams(new MRGSExternalSDKParams.AppsFlyerParams("key")));

    @Test
    public void startsFromAppIdOrFullestOverload() {
        MRGService.service(RuntimeEnvironment.getApplication(), "app1", "secret1");
        assertTrue(MRGService.getInstance().isInitialized());

        // A second start in the same test must still leave an initialized service.
        MRGService.service(RuntimeEnvironment.getApplication(), new MRGServiceParams("app1", "secret1"), APPSFLYER, data -> { });
        assertTrue(MRGService.getInstance().isInitialized());
        assertNotNull(((MRGServiceImpl) MRGService.getInstance()).getModulesManager().getAppsFlyerProvider());
        // Finds the transfer thread by name among all live threads.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("MRGSTransferManagerThreadV2")));
    }

    @Test
    public void stateFollowsParamsAndActivity() {
        MRGServiceParams params = new MRGServiceParams("app1", "secret1");
        params.setDebuggable(true);
        params.setCrashReportEnabled(true);
        MRGService.service(RuntimeEnvironment.getApplication(), params);
        MRGService service = MRGService.getInstance();
        assertTrue(service.isDebuggable());
        // Never set, so it keeps the default false.
        assertFalse(service.isTestDevice());
        assertTrue(service.isCrashReportEnabled());

        // Setting up the activity resumes it, which the service's lifecycle callback records.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(service.isAppActive());
        assertSame(controller.get(), service.getCurrentActivity());
        // Pausing clears the active flag through onActivityPaused.
        controller.pause();
        assertFalse(service.isAppActive());
    }

    @Test
    public void integrationCheckListsMissingAppsFlyerParams() {
        MRGService.service(RuntimeEnvironment.getApplication(), "app1", "secret1");
        final Map<?, ?>[] problems = new Map[1];
        MRGService.getInstance().checkIntegration(result -> problems[0] = result.getProblems());
        // Without AppsFlyer params, start leaves exactly one problem under the MRGSAnalytics tag.
        assertEquals(Collections.singletonMap("MRGSAnalytics", singletonList("AppsFlyerParams is null")), problems[0]);
        MRGService.getInstance().checkIntegration();
        assertTrue(Host.log("MRGService").contains("integration problems: {MRGSAnalytics=[AppsFlyerParams is null]}"));

        MRGService.service(RuntimeEnvironment.getApplication(), new MRGServiceParams("app1", "secret1"), APPSFLYER);
        MRGService.getInstance().checkIntegration(result -> problems[0] = result.getProblems());
        // The map is empty after restarting with the params, so start cleared the earlier problem.
        assertTrue(problems[0].isEmpty());
    }
}
