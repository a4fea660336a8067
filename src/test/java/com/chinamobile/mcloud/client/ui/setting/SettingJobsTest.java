package com.chinamobile.mcloud.client.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.common.GlobalAction;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.imageloader.glide.GlideImageLoaderStrategy;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings jobs: the app lock, account profile, upgrade, marketing pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /** Presses the keypad keys of a PIN screen: the key that shows each digit. */
    private static void type(android.app.Activity a, String pin) {
        GridView grid = a.findViewById(R.id.grdButtons);
        for (char c : pin.toCharArray()) {
            Phone.tap(Phone.find(grid, String.valueOf(c)));
        }
    }

    /** A PIN set twice is stored; a screen opened later raises the unlock screen, which the PIN opens. */
    @Test
    public void pinLockSetThenUnlock() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        SettingPasswordLockActivityNew set = Robolectric.buildActivity(SettingPasswordLockActivityNew.class).setup().get();
        type(set, "2580");
        type(set, "2580");
        assertTrue(set.isFinishing());
        assertEquals("2580", ConfigUtil.getPasswdLockString(set));

        // the app goes to the background while a screen stops, and comes back
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(about.get().getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) about.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        about.pause().stop().restart().resume();
        Intent lock = Shadows.shadowOf(about.get()).getNextStartedActivity();
        assertEquals(PasswordUnlockActivityNew.class.getName(), lock.getComponent().getClassName());
        ActivityController<PasswordUnlockActivityNew> c = Robolectric.buildActivity(PasswordUnlockActivityNew.class, lock).setup();
        type(c.get(), "1111");   // a wrong PIN keeps the app locked
        ShadowLooper.idleMainLooper();
        assertFalse(c.get().isFinishing());
        type(c.get(), "2580");
        assertTrue(c.get().isFinishing());
    }

    /** Runs the main looper until the screen has started another one (the server answers on other threads). */
    public static Intent nextStarted(android.app.Activity a) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    /** "check for updates" asks the server; a newer client opens the upgrade screen, whose button starts the download service. */
    @Test
    public void checkUpdateOffersNewClient() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.publishClient("99999", new byte[] {1});
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 25; i++) {   // the screen arms the row once it has looked up a running download
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Phone.tap(about.findViewById(R.id.ll_detect_update).findViewById(R.id.setting_layout));
        Intent up = nextStarted(about);
        assertEquals(UpgradeActivity.class.getName(), up.getComponent().getClassName());

        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, up).setup().get();
        Phone.tap(screen.findViewById(R.id.bn_right));
        Intent download;
        do {   // the app starts its push service too
            download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!GlobalAction.ServicesAction.UPGRADE_SERVICE_ACTION.equals(download.getAction()));
        assertEquals("99999", ((UpgradeVersion) download.getSerializableExtra("version")).version);
        assertTrue(screen.isFinishing());
    }

    /** About's 个性化推荐 row opens the recommendation switch, whose description marks the law passage and what closing does. */
    @Test
    public void aboutOpensPersonalRecommendation() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView row = about.findViewById(R.id.ll_user_recommend);
        assertEquals("个性化推荐", row.getText().toString());
        Phone.tap(row);
        Intent open = Shadows.shadowOf(about).getNextStartedActivity();
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, open).setup().get();
        Spanned desc = (Spanned) ((TextView) screen.findViewById(R.id.tv_recommend_desc)).getText();
        ForegroundColorSpan[] marked = desc.getSpans(0, desc.length(), ForegroundColorSpan.class);
        assertEquals(2, marked.length);
        assertTrue(desc.subSequence(desc.getSpanStart(marked[1]), desc.getSpanEnd(marked[1])).toString().startsWith("关闭后"));

        SettingItem recommend = screen.findViewById(R.id.set_recommend);   // on, until the user turns it off; the server keeps that
        Phone.tap(recommend.findViewById(R.id.setting_item_status_checkbox));
        for (int i = 0; i < 500 && recommend.getSwitchStatus(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(recommend.getSwitchStatus());
        SettingItem again = Robolectric.buildActivity(RecommendActivity.class, open).setup().get().findViewById(R.id.set_recommend);
        for (int i = 0; i < 500 && again.getSwitchStatus(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertFalse(again.getSwitchStatus());
    }

    /** A new nickname is sent to the server and kept on the phone for the account page. */
    @Test
    public void nicknameChangeReachesServer() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        NicknameActivity screen = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.nick_editText)).setText("云上小明");
        Phone.tap(screen.findViewById(R.id.nick_save));
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("云上小明", Shadows.shadowOf(screen).getResultIntent().getStringExtra("get_nick"));
        assertEquals("云上小明", ConfigUtil.getUserExtNickname(screen));
        assertEquals("云上小明", URLDecoder.decode(AppSession.server.userExtInfo(AppSession.PHONE, "nickName"), "UTF-8"));
    }

    /** The account page: the nickname typed in its dialog is sent to the server, and the page shows it as typed. */
    @Test
    public void accountPageShowsTheNewNickname() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Phone.tap(account.findViewById(R.id.modify_nick));   // the nickname row
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nick_editText)).setText("园丁老王");
        Phone.tap(dialog.findViewById(R.id.nick_name_confirm));
        TextView shown = account.findViewById(R.id.nick_name);
        for (int i = 0; i < 500 && !"园丁老王".contentEquals(shown.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("园丁老王", shown.getText().toString());
        assertEquals("园丁老王", URLDecoder.decode(AppSession.server.userExtInfo(AppSession.PHONE, "nickName"), "UTF-8"));
    }

    /** The purchase records page lists the storage the server says the account bought. */
    @Test
    public void buyRecordsListServerPurchases() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addSubscription(AppSession.PHONE, "P50G", "50G扩容包", 51200, "500");
        CloudBuyRecordActivity screen = Robolectric.buildActivity(CloudBuyRecordActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.cloud_expand_content);
        CloudExpandAdapter records = (CloudExpandAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 500 && records.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, records.getCount());
        assertEquals("50G扩容包", ((SubSvcInfo) records.getRecordData().get(0)).serviceName);
    }

    /** "invite by SMS" hands the invite text with the user's number to the SMS app. */
    @Test
    public void inviteFriendBySms() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.btn_invite_sms));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));   // the SMS permission notice
        Intent sms = nextStarted(screen);
        assertTrue(sms.getStringExtra("sms_body").contains(AppSession.PHONE));
    }

    /** An account that never bought storage gets the blank page, not an endless loading one. */
    @Test
    public void buyRecordsWithoutPurchasesShowBlank() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        CloudBuyRecordActivity screen = Robolectric.buildActivity(CloudBuyRecordActivity.class).setup().get();
        View loading = screen.findViewById(R.id.windowmill_loading);
        for (int i = 0; i < 300 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cloud_expand_blank_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cloud_expand_content).getVisibility());   // the answer was taken as a success
    }

    /** Offline, a tap on the family album switch sends nothing, so the switch stays as it was. */
    @Test
    public void familySwitchOfflineStaysAsItWas() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NotifySettingActivity screen = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        SettingItem family = screen.findViewById(R.id.set_acconut_family_notification);
        boolean before = family.getSwitchStatus();
        Phone.tap(family.findViewById(R.id.setting_item_status_checkbox));
        assertEquals(before, family.getSwitchStatus());
    }

    /** A nickname longer than the dialog's limit, kept from before, loses its first character to the delete key and nothing else. */
    @Test
    public void longNicknameFirstCharacterDeleted() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        ConfigUtil.setUserExtNickname(RuntimeEnvironment.getApplication(), "abcdefghijklm");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Phone.tap(account.findViewById(R.id.modify_nick));   // the nickname row
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.nick_editText);
        name.setSelection(1);
        name.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("bcdefghijklm", name.getText().toString());
    }

    /** The image loader's disk-cache clear, asked on the main thread, empties Glide's disk cache. */
    @Test
    public void imageDiskCacheClearEmptiesIt() throws Exception {
        File cached = new File(GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, "a.0");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[] {1});
        new GlideImageLoaderStrategy().clearImageDiskCache(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 200 && cached.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(cached.exists());
    }
}
