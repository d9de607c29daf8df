/*
 * Runs the service on Robolectric with AppsFlyer module params and checks which SDK calls the
 * analytics code makes, by reading the lines AppsFlyerLib logs under the tag "AppsFlyer" through
 * Host.log. start() sets the service up and returns the AppsFlyer provider, whose purchase methods
 * the last test calls directly.
 */
package games.my.mrgs.analytics;

import static games.my.mrgs.Host.log;
import static org.junit.Assert.*;

import android.app.*;

import games.my.mrgs.*;
import games.my.mrgs.analytics.internal.*;
import games.my.mrgs.internal.*;
import games.my.mrgs.internal.appsflyer.*;
import games.my.mrgs.utils.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MRGSAnalyticsTest {
    /**
     * Each call runs MRGService.service again with a fresh Robolectric activity, so one test can
     * set the service up under another platform and get the provider the modules manager then
     * holds.
     */
    private AppsFlyerProvider start(MRGSPlatform platform) {
        MRGServiceParams params = new MRGServiceParams("app1", "secret1");
        params.setPlatform(platform);
        MRGService.service(Robolectric.buildActivity(Activity.class).setup().get(), params, MRGServiceTest.APPSFLYER);
        return ((MRGServiceImpl) MRGService.getInstance()).getModulesManager().getAppsFlyerProvider();
    }

    @Test
    public void initFromParamsThenStartWithCurrentActivity() {
        start(MRGSPlatform.HUAWEI);
        // On Huawei the OAID flag is set before init, and start gets the activity the service
        // reports as current; startsWith pins that order.
        assertTrue(log("AppsFlyer").startsWith("setCollectOaid true\ninit devKey=key\nstart " + MRGService.getInstance().getCurrentActivity()));
        start(MRGSPlatform.GOOGLE);
        assertTrue(log("AppsFlyer").contains("setCollectOaid false"));
    }

    @Test
    public void eventReachesAppsFlyer() {
        MRGSAnalytics.getInstance().sendEvent("level_up", Collections.<String, Object>singletonMap("level", 3));
        // AppsFlyerLib logs the map with its toString, hence {level=3}.
        assertTrue(log("AppsFlyer").contains("logEvent level_up {level=3}"));
        assertTrue(MRGSAnalytics.getInstance().getAppsFlyer() instanceof AppsFlyerImpl);
    }

    @Test
    public void purchasesReachAppsFlyerOnlyWithAllKeys() {
        AppsFlyerProvider provider = start(MRGSPlatform.GOOGLE);
        provider.trackPurchase("{\"productId\":\"gems\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"type\":\"inapp\"}",
                "{\"orderId\":\"GPA.1\"}", "inapp", 2);
        // The greedy (?s).* drops everything up to the last af_purchase event, so only this
        // purchase's parameters are checked.
        String purchase = log("AppsFlyer").replaceAll("(?s).*logEvent af_purchase ", "");
        // af_revenue is price_amount_micros divided by a million, so 1990000 gives 1.99;
        // af_quantity is the quantity passed, 2.
        for (String value : new String[] {"af_content_id=gems", "af_order_id=GPA.1", "af_currency=USD", "af_quantity=2", "af_revenue=1.99"}) {
            assertTrue(purchase.contains(value));
        }

        MRGSMap huawei = MRGSJson.mapWithString("{\"productId\":\"gems\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"transaction_id\":\"T1\"}");
        provider.trackHuaweiPurchase(huawei);
        // Without a "type" key the Huawei purchase logs nothing carrying its transaction id.
        assertFalse(log("AppsFlyer").contains("T1"));
        huawei.put("type", "inapp");
        provider.trackHuaweiPurchase(huawei);
        provider.trackSamsungPurchase(huawei);
        // Three pieces mean af_order_id=T1 appears twice, once from the Huawei call and once from
        // the Samsung call.
        assertEquals(3, log("AppsFlyer").split("af_order_id=T1").length);
        // These calls pass no quantity and the Google purchase logged 2, so af_quantity=1 can only
        // come from them.
        assertTrue(log("AppsFlyer").contains("af_quantity=1"));
    }
}
