package com.chinamobile.mcloud.client.ui.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.backup.akey.helper.CloudFilesHelper;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.ui.backup.calendar.SyncCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The backup centre: one tile per data type opens that type's backup screen. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    @Test
    public void calendarTileOpensCalendarSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        NewCloudBackupActivity activity = Robolectric.buildActivity(NewCloudBackupActivity.class).setup().get();
        Phone.tap(activity.findViewById(R.id.backupcalender));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncCalendarActivity.class.getName(), next.getComponent().getClassName());
    }

    /** One-key restore's search of the cloud's photos ends in success, with nothing found, when the drive holds none. */
    @Test
    public void cloudPhotoSearchOfADriveWithoutPhotosSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        List<String> result = new ArrayList<>();
        new CloudFilesHelper(app, new ICommonCallBack() {
            public void onSucess() { result.add("success"); }
            public void onError(String msg) { result.add("error"); }
        }, 1).startFindFiles();
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[success]", result.toString());
    }
}
