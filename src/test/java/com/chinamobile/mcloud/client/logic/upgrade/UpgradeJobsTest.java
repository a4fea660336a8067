package com.chinamobile.mcloud.client.logic.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.ui.setting.AboutActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingItem;
import com.chinamobile.mcloud.client.ui.setting.UpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The update check of the logic layer, as the about screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
    private ActivityController<AboutActivity> screen;

    @After
    public void close() {
        screen.destroy();   // its handler leaves the app's message center
    }

    private static final byte[] APK = "PK apk".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    /** Logs in (the server holding a client package of this version) and taps "check for update" once the screen listens. */
    private AboutActivity check(String publishedVersion) throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.publishClient(publishedVersion, APK);
        screen = Robolectric.buildActivity(AboutActivity.class).setup();
        View row = screen.get().findViewById(R.id.ll_detect_update).findViewById(R.id.setting_layout);
        MembershipJobsTest.await(() -> Phone.tap(row) && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return screen.get();
    }

    /** The server offers a newer client: the check opens the upgrade screen with it. */
    @Test
    public void aboutScreenFindsNewerClient() throws Exception {
        AboutActivity about = check("99.0.0");
        MembershipJobsTest.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        UpgradeVersion offered = (UpgradeVersion) next.getSerializableExtra("version");
        assertEquals("99.0.0", offered.version);
        try (java.io.InputStream in = new java.net.URL(offered.url).openStream()) {   // the package itself
            assertArrayEquals(APK, in.readAllBytes());
        }
    }

    /** A package older than the client (versionCode 1) is not offered: the check reports the version as latest and opens nothing. */
    @Test
    public void aboutScreenSaysLatestWithoutNewerClient() throws Exception {
        AboutActivity about = check("0.9.0");
        SettingItem item = about.findViewById(R.id.ll_detect_update);
        MembershipJobsTest.await(() -> "已是最新版本".contentEquals(item.getContentTextView().getText()));
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
