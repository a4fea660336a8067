package com.chinamobile.mcloud.client.service;

import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Background services of the app. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /** Another app starts the activator; with a session whose token is due, the app refreshes it at the server. */
    @Test
    public void activatorRefreshesDueToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        String old = McsConfig.get("user_token");
        // refreshed 13 h ago: past half of the token's one-day life (due), not past its end (then the app is logged out)
        ConfigUtil.LocalConfigUtil.putLong(app, "token_success_Time", System.currentTimeMillis() - 13 * 3600 * 1000L);
        Intent start = new Intent(app, ActivatorService.class).putExtra("packageName", "com.example.mail");
        Robolectric.buildService(ActivatorService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 1500 && old.equals(McsConfig.get("user_token")); i++) {   // up to 30 s
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(old, McsConfig.get("user_token"));
    }
}
