package com.chinamobile.mcloud.client.ui.backup.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.application.helper.SoftAppinfoListHelper;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cloudstub.CloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Installed-app backup: pick the phone's apps, the APKs go up to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AppBackupJobsTest {

    /** The backup screen's "back up now" opens the phone's apps; all selected and backed up, the screen hands them to the task manager, which uploads the APK (into a full cloud: the offer of more space). */
    @Test
    public void selectedAppsAreUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        File apk = new File(app.getCacheDir(), "notes.apk");
        byte[] bytes = "PK apk of the notes app".getBytes("UTF-8");
        Files.write(apk.toPath(), bytes);
        for (int i = 0; i < 6; i++) {   // with fewer than 6 user apps the app asks the shell instead
            PackageInfo pi = new PackageInfo();
            pi.packageName = "org.example.notes" + i;
            pi.versionName = "2.1";
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = pi.packageName;
            pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(pi);
        }

        Map<?, ?> mine = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(AppSession.server, "users")).get(AppSession.PHONE), "items");
        Object big = mine.get(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "big.bin", new byte[1]));
        BackUpAppActivity backup = Robolectric.buildActivity(BackUpAppActivity.class).setup().get();
        for (boolean full : new boolean[]{true, false}) {   // the cloud full: the offer of more space opens; with room: the APK goes up
            ReflectionHelpers.setField(big, "size", full ? 10L << 30 : 1L);
            Phone.tap(backup.findViewById(R.id.tv_back_up_now));   // the screen's big "back up now"
            final ShowLocApplicationActivity pick = Robolectric.buildActivity(ShowLocApplicationActivity.class,
                    shadowOf(backup).getNextStartedActivityForResult().intent).setup().get();
            until(() -> pick.findViewById(R.id.btn_select).getVisibility() == View.VISIBLE);   // the phone's apps listed
            Phone.tap(pick.findViewById(R.id.btn_select));
            Phone.tap(pick.findViewById(R.id.btn_backup));
            assertEquals(17171, shadowOf(pick).getResultCode());

            backup.onActivityResult(17171, 17171, shadowOf(pick).getResultIntent());
            until(() -> full ? ShadowDialog.getLatestDialog() instanceof BenefitDialog && ShadowDialog.getLatestDialog().isShowing()
                    : AppSession.server.files(AppSession.PHONE, null).values().stream().anyMatch(d -> Arrays.equals(d, bytes)));
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void until(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** App restore: the list of backed-up apps spans two pages (101 apps); it is fetched whole, each app once. */
    @Test
    public void backedUpAppsOfTwoPagesAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        Map<String, String> apps = new LinkedHashMap<>();
        for (int i = 1; i <= 101; i++) {
            apps.put("org.example.app" + i, "<id>org.example.app" + i + "</id><name>App " + i + "</name><versionName>1.0</versionName>"
                    + "<size>1</size><state>2</state><ver>1</ver><contentID>c" + i + "</contentID>");
        }
        Map<String, Object> extra = ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(AppSession.server, "users")).get(AppSession.PHONE), "extra");
        extra.put("apps", apps);
        final String[] result = new String[1];
        SoftAppinfoListHelper list = new SoftAppinfoListHelper(app, new ICommonCallBack() {
            @Override
            public void onSucess() {
                result[0] = "ok";
            }

            @Override
            public void onError(String msg) {
                result[0] = "error " + msg;
            }
        });
        list.getAppBackupAllList(AppSession.PHONE);   // as the one-key restore fetches the list
        until(() -> result[0] != null);
        assertEquals("ok", result[0]);
        assertEquals(101, list.getAppBkList().size());
        assertEquals(101, list.getAppBkList().stream().map(a -> a.id).distinct().count());
    }
}
