package com.chinamobile.mcloud.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.chinamobile.mcloud.client.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.report.ReportManager2;

/** A pushed message becomes a notification that opens the main screen; the push SDK's reports. */
@RunWith(RobolectricTestRunner.class)
public class PnsJobsTest {

    @Test
    public void pushedMessageIsNotifiedAndOpensMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        PNSMessage msg = new PNSMessage();
        msg.setTopic("空间到期提醒");
        msg.setContent("{\"body\":\"您的扩容空间将于明天到期\",\"is_r\":0,\"is_v\":0,\"taskId\":\"t1\"}");
        new PnsReceiver().onMessageReceived(app, msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("空间到期提醒", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("您的扩容空间将于明天到期", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("com.chinamobile.mcloudaging.client.ui.menuactivity",
                shadowOf(shown.contentIntent).getSavedIntent().getAction());
    }

    /** A report the push server accepted is dropped from the default settings, which keep what the rest of the app holds there. */
    @Test
    public void acceptedReportLeavesTheOtherDefaultSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("unique_identifier", "reader-1").commit();   // the reader's store page keeps its id here
        ReportManager2.getInstance(app).report("m1", "r1");
        assertTrue(prefs.getString("report", ""), prefs.getString("report", "").contains("msgId=m1"));
        ReportManager2.getInstance(app).clear();   // as ReportCallback does when the server answers S_OK
        assertEquals("", prefs.getString("report", ""));
        assertEquals("reader-1", prefs.getString("unique_identifier", null));
    }
}
