package com.chinamobile.mcloud.pns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.chinamobile.mcloud.client.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.data.message.PNSMessage;

/** Job 38: a pushed message becomes a notification that opens the main screen. */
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
}
