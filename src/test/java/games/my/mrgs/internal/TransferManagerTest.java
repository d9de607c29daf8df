/*
 * Drives TransferManager against a local HTTP server that each test starts on a free port for
 * "app1" and "secret1". The service points at that server, and every answer it gets is collected
 * into answers by the callback passed to MRGService.service. The tests check what the server
 * stored and in what order, which failed uploads are retried, and how requests wait while Host
 * reports no network.
 */
package games.my.mrgs.internal;

import static games.my.mrgs.Host.await;
import static games.my.mrgs.Host.log;
import static org.junit.Assert.*;

import android.app.*;

import games.my.mrgs.*;
import games.my.mrgs.internal.api.*;
import games.my.mrgs.utils.*;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

import server.*;

@RunWith(RobolectricTestRunner.class)
public class TransferManagerTest {
    private ServerStandIn server;
    private final List<MRGSMap> answers = new ArrayList<>();

    @Before
    public void start() throws IOException {
        server = new ServerStandIn(0, "app1", "secret1");
        Host.network(true);
        MRGServiceParams params = new MRGServiceParams("app1", "secret1");
        params.setServerUrl(server.url());
        MRGService.service(RuntimeEnvironment.getApplication(), params, new ArrayList<MRGSModuleParams>(), answers::add);
    }

    @After
    public void stop() {
        server.stop();
    }

    private HttpRequest request(String path, Object event, boolean persistent) {
        MRGSMap params = new MRGSMap();
        params.put("event", event);
        return new HttpRequest(((MRGServiceImpl) MRGService.getInstance()).getHost().url() + path, params, persistent);
    }

    private static int failures(String path) {
        // Counts MRGService log lines that hold "upload failed", then the path and a space. Split
        // with limit -1 keeps a trailing empty piece, so two matches give three pieces and a count
        // of 2.
        return log("MRGService").split("upload failed.*" + path + " ", -1).length - 1;
    }

    @Test
    public void sentRequestReachesServerAndAnswerComesBack() throws Exception {
        HttpRequest request = request("/events", "login", true);
        // level is added after the request is built, yet the server's stored body must equal
        // params() including it.
        request.params().put("level", 3);
        TransferManager.sendNow(request);
        await(() -> answers.size() == 1);
        assertEquals(request.params(), MRGSJson.mapWithString(server.requests().get(0).toString()));
        long time = ((Number) answers.get(0).get("time")).longValue();
        assertEquals(1, answers.get(0).get("count"));
        // The server answers its time in seconds, so the service's server time must lie within one
        // second of it.
        assertTrue(Math.abs(MRGService.getInstance().getServerTime() - time) <= 1);
    }

    @Test
    public void bufferedRequestsGoOutFirstOnesFirst() throws Exception {
        TransferManager.addRequestToBuffer(request("/", "last", false));
        TransferManager.addRequestFirst(request("/", "second", false));
        TransferManager.sendNow(request("/", "first", false));
        await(() -> server.requests().size() == 3);
        // sendNow goes out first, then addRequestFirst, then the buffered request, whatever order
        // they were queued in.
        assertEquals("[{\"event\":\"first\"}, {\"event\":\"second\"}, {\"event\":\"last\"}]", server.requests().toString());
    }

    @Test
    public void failedRequestsAreKeptOnlyWhenPersistentAndNotRejected() throws Exception {
        ServerStandIn otherApp = new ServerStandIn(0, "app1", "other secret");
        try {
            TransferManager.sendNow(new HttpRequest(server.url() + "/bad", null, true));
            TransferManager.sendNow(new HttpRequest(otherApp.url() + "/kept", new MRGSMap(), true));
            TransferManager.sendNow(new HttpRequest(otherApp.url() + "/dropped", new MRGSMap(), false));
            // /bad goes to the right server with no params; /kept and /dropped go to a server with
            // another secret, which answers 401.
            await(() -> failures("/bad") == 1 && failures("/kept") == 1 && failures("/dropped") == 1);
            TransferManager.sendNow(request("/", "next", false));
            // After the next send only the persistent request refused with 401 fails again; the
            // other two stay at one failure each.
            await(() -> failures("/kept") == 2);
            assertEquals(1, failures("/bad"));
            assertEquals(1, failures("/dropped"));
        } finally {
            otherApp.stop();
        }
    }

    @Test
    public void retriesAfterIOExceptionOr5xx() throws IOException {
        final int[] calls = new int[1];
        // The lambda counts its calls in a one-element array. The first call throws, the second
        // gets 503 and the third 200, so three calls show both cases are retried.
        HttpResponse response = new RetryRequestInterceptor().intercept(null, request -> {
            if (++calls[0] == 1) {
                throw new IOException("reset");
            }
            return new HttpResponse(calls[0] == 2 ? 503 : 200, "", "");
        });
        assertEquals(200, response.code());
        assertEquals(3, calls[0]);
    }

    @Test
    public void pendingRequestsWaitForNetworkAndAreKeptAcrossPause() throws Exception {
        Host.network(false);
        TransferManager.addRequestToBuffer(request("/", "a", true));
        TransferManager.addRequestToBuffer(request("/", "b", true));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup().pause();
        RequestStorage storage = new RequestStorage();
        // Pausing the activity with the network off must save both pending requests. Earlier
        // entries may come before them, so only the last two are checked, in order.
        await(() -> storage.read().size() >= 2);
        List<HttpRequest> saved = storage.read();
        assertEquals("a", saved.get(saved.size() - 2).params().get("event"));
        assertEquals("b", saved.get(saved.size() - 1).params().get("event"));
        activity.resume();

        // c is built before service is called again, so its URL comes from the host set up in
        // start().
        HttpRequest first = request("/", "c", true);
        MRGService.service(RuntimeEnvironment.getApplication(), "app1", "secret1");
        TransferManager.sendNow(first);
        Thread.sleep(1000);
        // With the network still off, a second of waiting must leave the server with nothing
        // stored.
        assertEquals(0, server.requests().size());
        Host.network(true);
        await(() -> server.requests().size() == 5);
        // The test waits for five stored bodies and checks only the first three: c, then a and b.
        assertEquals("[{\"event\":\"c\"}, {\"event\":\"a\"}, {\"event\":\"b\"}]", server.requests().subList(0, 3).toString());
    }
}
