/*
 * Runs the main path once. It starts the service from an Activity against a test server with
 * AppsFlyer params and an answer callback, sends an analytics event and prints the AppsFlyer log,
 * then posts a login event and waits for the answer before printing it, the server time and the
 * integration result. Last, it buffers a request, pauses the activity and counts what storage
 * holds.
 */
package example;

import android.app.*;

import games.my.mrgs.*;
import games.my.mrgs.analytics.*;
import games.my.mrgs.internal.*;
import games.my.mrgs.internal.api.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

import server.*;

/** The README's start: Robolectric hosts the app, an Activity and the network; the rest is a game's part. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        ServerStandIn server = new ServerStandIn(0, "app1", "secret1");
        Host.network(true);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        MRGServiceParams params = new MRGServiceParams("app1", "secret1");
        params.setServerUrl(server.url());
        List<MRGSModuleParams> modules = Collections.singletonList(new MRGSExternalSDKParams(new MRGSExternalSDKParams.AppsFlyerParams("example-dev-key")));
        // A one-element array lets the lambda keep the answer, since captured locals must be
        // effectively final.
        final MRGSMap[] answer = new MRGSMap[1];
        MRGService.service(activity.get(), params, modules, data -> answer[0] = data);

        MRGSAnalytics.getInstance().sendEvent("level_up", Collections.<String, Object>singletonMap("level", 3));
        System.out.print(Host.log("AppsFlyer"));

        MRGSMap login = new MRGSMap();
        login.put("event", "login");
        login.put("level", 3);
        TransferManager.sendNow(new HttpRequest(server.url() + "/events", login, true));
        // Polls up to 200 times, 100 ms apart, and fails after about 20 seconds without an answer.
        Host.await(() -> answer[0] != null);
        System.out.println("server answer: " + answer[0]);
        System.out.println("server time: " + MRGService.getInstance().getServerTime());
        MRGService.getInstance().checkIntegration(System.out::println);

        TransferManager.addRequestToBuffer(new HttpRequest(server.url() + "/events", login, true));
        activity.pause();
        Thread.sleep(500);
        System.out.println("written on pause: " + new RequestStorage().read().size() + " request(s)");
        server.stop();
    }
}
