package com.chinamobile.mcloud.client.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A share link that an outside page handed to the app before the login is opened once a
 * logged-in screen comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpJobsTest {

    @Test
    public void pendingShareLinkOpensOnceAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        // what the splash keeps from an outside link (LogoActivity.jumpSharePage)
        ConfigUtil.setIsCheckShowDialog(app, true);
        ConfigUtil.setShareJumpJsonString(app, "{\"link\":\"https://share.example/dl/L42\",\"pwd\":\"ab12\",\"account\":\"13900000000\","
                + "\"category\":\"1\",\"name\":\"trip\"}");
        Activity screen = Robolectric.buildActivity(NetSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(OutLinkInfoActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("L42", link.getStringExtra(OutLinkInfoActivity.LINK_ID));
        assertEquals("ab12", link.getStringExtra(OutLinkInfoActivity.LINK_PASS_WORD));
        assertFalse(ConfigUtil.getIsCheckShowDialog(app));
        Robolectric.buildActivity(NetSettingActivity.class).setup();   // a later screen: nothing pending any more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A transfer saved for another account is not opened: a tip instead; the user's own opens its folder. */
    @Test
    public void pendingSavedFolderOnlyForTheSameAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        for (String account : new String[] {"13900000000", AppSession.PHONE}) {
            ConfigUtil.setIsCheckShareShowDialog(app, true, "check_save_shape_show_dialog");
            ConfigUtil.setShareJumpJsonData(app, "{\"account\":\"" + account + "\",\"category\":\"0\",\"fileID\":\"F1\"}",
                    "save_success_json");
            Robolectric.buildActivity(NetSettingActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent folder = shadowOf(app).getNextStartedActivity();
        assertEquals(AllFileManagerActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("F1", ((CloudFileInfoModel) folder.getSerializableExtra("intent_bean")).getFileID());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
