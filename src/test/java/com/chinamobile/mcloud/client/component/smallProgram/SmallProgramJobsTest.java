package com.chinamobile.mcloud.client.component.smallProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** A mini-program loads once its host named the domains it may reach; others are blocked. */
@RunWith(RobolectricTestRunner.class)
public class SmallProgramJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void miniProgramLoadsAndKeepsToItsWhitelist() throws Exception {
        AppSession.start(app);
        AppSession.server.setConfig("mpWhitelist.demo", "https://api.demo.example");
        String url = AppSession.server.getUrl("mp/demo_1/index.html");
        Intent intent = new Intent(app, SmallProgramActivity.class).putExtra(SmallProgramActivity.WEB_URL, url);
        SmallProgramActivity activity = Robolectric.buildActivity(SmallProgramActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        MembershipJobsTest.await(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertFalse(activity.handleOverrideUrlLoading(web, "https://api.demo.example/list"));
        assertTrue(activity.handleOverrideUrlLoading(web, "https://other.example/x"));
    }

    /** A mini-program that names only its title (no colours) through the bridge gets that title. */
    @Test
    public void navigationBarWithoutColoursSetsTitle() throws Exception {
        AppSession.start(app);
        String url = AppSession.server.getUrl("mp/demo_1/index.html");
        Intent intent = new Intent(app, SmallProgramActivity.class).putExtra(SmallProgramActivity.WEB_URL, url);
        SmallProgramActivity activity = Robolectric.buildActivity(SmallProgramActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        Object bridge = shadowOf(web).getJavascriptInterface("mcs");
        Method setBar = bridge.getClass().getMethod("setNavigationBar", String.class, String.class, String.class);
        setBar.setAccessible(true);
        setBar.invoke(bridge, "相册", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("相册", ((TextView) activity.findViewById(R.id.tv_small_routine_title_left)).getText().toString());
    }

    /** Closing a mini-program before its host answers the whitelist request leaves the app running. */
    @Test
    public void closingBeforeTheWhitelistAnswerDoesNotCrash() throws Exception {
        AppSession.start(app);
        ServerSocket host = new ServerSocket(0);
        String url = "http://127.0.0.1:" + host.getLocalPort() + "/mp/demo_1/index.html";
        Intent intent = new Intent(app, SmallProgramActivity.class).putExtra(SmallProgramActivity.WEB_URL, url);
        Robolectric.buildActivity(SmallProgramActivity.class, intent).setup().pause().stop().destroy();
        host.close();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
