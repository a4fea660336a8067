package com.obletec.migureadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.example.readersdkdemo.DemoStartJobsTest;
import com.example.readersdkdemo.MiGuReader;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.web.config.BUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The reader SDK's home screen as the demo screen starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoStartJobsTest.TestDemoApplication.class)   // the SDK pointed at the reading stand-in
public class SdkHomeJobsTest {

    @Test
    public void homeOpensOnTheStoreWhoseFirstChannelPageLoads() {
        MiGuReader.init(RuntimeEnvironment.getApplication());
        Activity demo = Robolectric.buildActivity(Activity.class).setup().get();
        MgReadSDK.startMgReadSdkMainPage(demo, "token", "D0022279", 1);
        Intent start = shadowOf(demo).getNextStartedActivity();

        Activity home = Robolectric.buildActivity(MiguReadSdkMainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        assertEquals(String.valueOf(R.string.mg_read_sdk_navigation_book_center), tabs.getCurrentTabTag());
        WebView store = find(home.getWindow().getDecorView());
        assertNotNull(store);
        String url = shadowOf(store).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BUrlUtil.ZONGHESY + "?") && url.endsWith("&cm=D0022279"));
    }

    @Test
    public void aSignedInHomeKeepsItsChannelWhenRecreated() throws Exception {
        DemoStartJobsTest.TestDemoApplication.reading.shelf.addUser("tk-40", "u40", "读者四十");
        MiGuReader.init(RuntimeEnvironment.getApplication());
        Activity demo = Robolectric.buildActivity(Activity.class).setup().get();
        MgReadSDK.startMgReadSdkMainPage(demo, "tk-40", "D0022279", 1);
        ActivityController<MiguReadSdkMainActivity> home =
                Robolectric.buildActivity(MiguReadSdkMainActivity.class, shadowOf(demo).getNextStartedActivity()).setup();
        for (int i = 0; i < 200 && !MiguModuleServiceManager.isLogin(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(MiguModuleServiceManager.isLogin());

        home.recreate();   // e.g. the phone is turned
        assertEquals("D0022279", MgReadApplicationUtils.getChannel());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
