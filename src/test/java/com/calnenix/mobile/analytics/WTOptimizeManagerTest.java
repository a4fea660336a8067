package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cloudstub.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class WTOptimizeManagerTest {

    @Test
    public void testsFetchedForALocationAreShownByTheirWidgets() throws Exception {
        AnalyticsServer server = AnalyticsServer.start();
        try {
            long expiry = System.currentTimeMillis() + 3600000;
            server.addTest("acct-1", new JSONObject("{projectLocation:'home', testAlias:'greetingTest', testId:7,"
                    + " experimentId:3, projectId:5, expiration:" + expiry + ","
                    + " factors:{headline:{greeting:{text:'Hello B', textAlignment:'left'},"
                    + " title:{text:'Hi', font:{fontName:'serif'}}}}}"));
            server.addTest("acct-1", new JSONObject("{projectLocation:'cart', testAlias:'cartTest', testId:8,"
                    + " expiration:" + expiry + ", factors:{headline:{greeting:{text:'Cart'}}}}"));

            Application app = RuntimeEnvironment.getApplication();
            // The server and the account are the collector's settings.
            app.getSharedPreferences("WTConfig", Context.MODE_PRIVATE).edit()
                    .putString("wt_dc_url", server.getUrl())
                    .putString("wt_dc_dcsid", "dcs1")
                    .putString("wt_opt_account_guid", "acct-1")
                    .commit();
            CalnenixConfigurator.ConfigureDC(app);

            // As WTApplication.onCreate wires the manager, then a fetch of one location's tests.
            WTOptimizeManager manager = WTOptimizeManager.sharedManager(app);
            WTOptimizeManager.setContext(app);
            manager.setConfig(WTDataCollector.getInstance().getConfig());
            manager.setStore(new WTOptStore(app));
            manager.setCollector(WTDataCollector.getInstance());
            final CountDownLatch done = new CountDownLatch(1);
            final Object[] result = new Object[2];
            manager.fetchTestLocation("home", null, (tests, error) -> {
                result[0] = tests;
                result[1] = error;
                done.countDown();
            });
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            assertNull(result[1]);
            List<WTOptTest> tests = (List<WTOptTest>) result[0];
            assertEquals(1, tests.size());
            assertEquals("greetingTest", tests.get(0).testAlias);

            WTOptTextView view = new WTOptTextView(app);
            view.setWtIdentifier("greeting");
            view.applyTest();
            assertEquals("Hello B", view.getText().toString());
            assertEquals(android.view.Gravity.LEFT, view.getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);

            // A font without a size keeps the view's size.
            WTOptTextView title = new WTOptTextView(app);
            title.setWtIdentifier("title");
            title.applyTest();
            assertEquals("Hi", title.getText().toString());
        } finally {
            server.stop();
        }
    }
}
