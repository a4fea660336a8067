package com.chinamobile.mcloud.client.ui.backup.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.component.core.db.sms.DBSMSFailUtil;
import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;
import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.service.sms.SmsReceiveService;
import com.chinamobile.mcloud.client.ui.backup.RowsProvider;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

/** SMS backup: with auto backup switched on, the phone's messages go to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SmsJobsTest {

    /** The auto-backup switch of the SMS screen uploads the messages not yet in the cloud. */
    @Test
    public void autoBackupUploadsMessages() throws Exception {
        phoneWithAMessage();
        MainSMSActivity screen = Robolectric.buildActivity(MainSMSActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.check_auto_sync));
        long end = System.currentTimeMillis() + 20000;
        while (AppSession.server.messages(AppSession.PHONE).isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);   // the backup starts 4 s after the switch
            Thread.sleep(50);
        }
        assertTrue(AppSession.server.messages(AppSession.PHONE).toString(),
                AppSession.server.messages(AppSession.PHONE).iterator().next().contains("余额 12.50 元"));
    }

    /** The screen's big "back up now" does what its backup row does: it opens the phone's conversations; the one picked is backed up to the cloud. */
    @Test
    public void backUpNowUploadsThePickedConversation() throws Exception {
        phoneWithAMessage();
        Application app = RuntimeEnvironment.getApplication();
        Phone.connect(app, ConnectivityManager.TYPE_WIFI);
        RowsProvider.register("mms-sms");
        ContentValues thread = new ContentValues();   // the message's conversation, as the phone's threads table holds it
        thread.put("_id", 1);
        thread.put("message_count", 1);
        thread.put("recipient_ids", "1");
        thread.put("snippet_cs", 0);
        thread.put("has_attachment", 0);
        thread.put("date", 1765700000000L);
        app.getContentResolver().insert(Uri.parse("content://mms-sms/threads"), thread);
        MainSMSActivity screen = Robolectric.buildActivity(MainSMSActivity.class).setup().get();
        Phone.tap(screen.findViewById(R.id.tv_back_up_now));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowLocThreadActivity.class.getName(), screen.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        ShowLocThreadActivity pick = Robolectric.buildActivity(ShowLocThreadActivity.class, next).setup().get();
        ListView threads = pick.findViewById(R.id.lv_container);
        long end = System.currentTimeMillis() + 20000;
        while (threads.getChildCount() < 2) {   // the conversation read and drawn, beside the hidden "load more" row
            assertTrue("no conversation listed", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Phone.tap(threads.getChildAt(0));
        Phone.tap(pick.findViewById(R.id.btn_backup));
        while (AppSession.server.messages(AppSession.PHONE).isEmpty()) {
            assertTrue("not uploaded", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(AppSession.server.messages(AppSession.PHONE).iterator().next().contains("余额 12.50 元"));
    }

    /** A logged-in phone whose SMS store holds one message from 10086. */
    private static void phoneWithAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
        RowsProvider.register("sms");
        RowsProvider.register("mms");
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 1);
        sms.put("address", "10086");
        sms.put("body", "余额 12.50 元");
        sms.put("date", 1765700000000L);
        sms.put("type", 1);
        sms.put("read", 1);
        sms.put("locked", 0);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);
    }

    /** BackupMsg reads the phone's messages through DBHandler: a sender named with an accent keeps it. */
    @Test
    public void accentedSenderReadAsWritten() throws Exception {
        phoneWithAMessage();
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 2);
        sms.put("address", "Zoé");
        sms.put("body", "hi");
        sms.put("date", 1765700000000L);
        sms.put("type", 1);
        sms.put("read", 1);
        sms.put("locked", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), sms);
        MsgNode[] read = new DBHandler(RuntimeEnvironment.getApplication()).getLimitMsg(1, 0, 200, null);   // as BackupMsg pages them
        assertEquals("Zoé", read[1].sender);
    }

    /** The messages in the cloud are written back into the phone's SMS store (SMSRecover's MsgAPI.restoreMsg). */
    @Test
    public void cloudMessagesRestoredToPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        RowsProvider.register("sms");
        RowsProvider.register("mms");
        MsgNode sms = new MsgNode();   // as DBHandler reads an inbox SMS
        sms.id = "1";
        sms.msgType = MsgNode.MsgType.sms;
        sms.boxType = MsgNode.BoxType.inbox;
        sms.sender = "10086";
        sms.receiver = AppSession.PHONE;
        sms.time = "20261214093000";
        sms.content = "余额 12.50 元";
        assertEquals(McsEvent.success, run(cb -> MsgAPI.backupMsg(this, new MsgNode[] {sms}, null, cb)));

        assertEquals(McsEvent.success, run(cb -> MsgAPI.restoreMsg(this, null, null, cb)));
        try (Cursor rows = app.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("余额 12.50 元", rows.getString(rows.getColumnIndex("body")));
            assertEquals("10086", rows.getString(rows.getColumnIndex("address")));
        }
    }

    /** Runs a message operation until it ends; its last event. */
    private static McsEvent run(java.util.function.Function<MsgCallback, McsOperation> make) throws Exception {
        java.util.concurrent.atomic.AtomicReference<McsEvent> end = new java.util.concurrent.atomic.AtomicReference<>();
        McsOperation op = make.apply((invoker, o, e, param, nodes) -> {
            if (e == McsEvent.success || e == McsEvent.error) {
                end.set(e);
            }
            return 0;
        });
        op.exec();
        long until = System.currentTimeMillis() + 20000;
        while (end.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < until);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return end.get();
    }

    /** A message received while the app is in front is stored with its own time, in any zone. */
    @Test
    public void receivedMessageKeepsItsTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppSession.start(app);
            RowsProvider.register("sms");
            SMSModel sms = new SMSModel();
            sms.setDate(1765700000000L);
            sms.setBody("hi");
            sms.setAddress("10086");
            // what SmsReceiver hands on for an incoming message
            Intent handOn = new Intent(app, SmsReceiveService.class).putExtra("pdus", new ArrayList<>(Collections.singletonList(sms)));
            Robolectric.buildService(SmsReceiveService.class, handOn).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 10000;
            Cursor c;
            while (!(c = app.getContentResolver().query(Uri.parse("content://sms"), new String[] {"date"}, null, null, null)).moveToFirst()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            assertEquals(1765700000000L, c.getLong(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A sender's name longer than the list row allows (SMSShowAdapter cuts it at 12 bytes) is cut between characters, not inside one. */
    @Test
    public void longSenderNameCutBetweenCharacters() {
        assertEquals("A张三李", com.chinamobile.mcloud.client.utils.ShowSMSUtil.getNameShort("A张三李四王", 12));
    }

    /** A message's failure record is deleted for the account named, and only for it. */
    @Test
    public void failureRecordDeletedForItsAccount() {
        Application app = RuntimeEnvironment.getApplication();
        FailSMS fail = new FailSMS();
        fail.setSmsId("7");
        fail.setOpType(1);
        DBSMSFailUtil.insert(app, fail, "13800000001");
        DBSMSFailUtil.insert(app, fail, "13800000002");
        SMSModel sms = new SMSModel();
        sms.setId("7");
        sms.setBody("hi");
        sms.setAddress("10086");
        assertTrue(DBSMSFailUtil.delete(app, sms, "13800000001"));
        assertEquals(0, DBSMSFailUtil.getSMSFailLists(app, 1, "13800000001").size());
        assertEquals(1, DBSMSFailUtil.getSMSFailLists(app, 1, "13800000002").size());
    }
}
