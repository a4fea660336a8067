package cn.evledex.pns.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.evledex.pns.connection.ConnectionBase;
import cn.evledex.pns.connection.PacketCollector;
import cn.evledex.pns.connection.PacketReader;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.protocol.MessageCtxPacket;
import cn.evledex.pns.protocol.Packet;

/** A notice message read from the push connection reaches the app's receiver and is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void noticeFromConnectionIsShownAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new AppReceiver(), new IntentFilter("cn.evledex.pns.intent.MESSAGE"));

        byte[] data = noticePacket(app.getPackageName(), "m1", "会议提醒", "明天十点开会");
        MessageCtxPacket packet = new MessageCtxPacket(3, data);
        packet.length = data.length;
        packet.parseBody();
        new PacketCollector(app).collect(packet);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("会议提醒", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("明天十点开会", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void readerStartsAtOnceAndShowsTheNoticeItReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new AppReceiver(), new IntentFilter("cn.evledex.pns.intent.MESSAGE"));
        byte[] data = noticePacket(app.getPackageName(), "m2", "会议提醒", "明天十点开会");
        data[0] = (byte) (data.length >> 8);
        data[1] = (byte) data.length;
        data[3] = 3;                     // header: frame length, cmd 3
        final InputStream in = new SequenceInputStream(new ByteArrayInputStream(data), new InputStream() {
            @Override public int read() {    // the connection stays open after the packet
                try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException e) { }
                return -1;
            }
        });
        ConnectionBase connection = new ConnectionBase(app) { { inputStream = in; } };

        long begin = System.currentTimeMillis();
        new PacketReader(connection) { }.start();
        assertTrue(System.currentTimeMillis() - begin < 10000);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** The receipt that the connection sends back for a notice carries its sequence id in the frame's network byte order. */
    @Test
    public void noticeReceiptCarriesItsSequenceIdBigEndian() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] data = noticePacket(app.getPackageName(), "m3", "会议提醒", "明天十点开会");
        MessageCtxPacket packet = new MessageCtxPacket(3, data);
        packet.length = data.length;
        packet.parseBody();
        Packet receipt = new PacketCollector(app).collect(packet);

        assertTrue(receipt.pack());      // as the connection's PacketWriter does before writing it
        DataInputStream header = new DataInputStream(new ByteArrayInputStream(receipt.data));
        assertEquals(receipt.length, header.readUnsignedShort());
        assertEquals(receipt.cmd, header.readUnsignedShort());
        assertEquals(receipt.seqId, header.readInt());
    }

    /** Body of a version-4 message packet, in the order MessageCtxPacket.parseBody reads it. */
    private static byte[] noticePacket(String pkg, String msgId, String topic, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[8]);          // header
        out.writeInt(0);                 // flags: not encrypted
        out.writeByte(1);                // push mode: notice
        out.write(new byte[12]);         // app id
        out.writeByte(msgId.length());
        out.write(msgId.getBytes("UTF-8"));
        out.writeByte(0);                // uid
        out.writeShort(0);               // reserved
        byte[] p = pkg.getBytes("UTF-8");
        out.writeByte(p.length);
        out.write(p);
        out.writeByte(0);                // module number
        out.writeShort(0);               // url
        out.writeByte(0);                // remind mode
        byte[] t = topic.getBytes("UTF-8");
        out.writeShort(t.length);
        out.write(t);
        out.write(content.getBytes("UTF-8"));
        out.writeInt(4);                 // version
        return bytes.toByteArray();
    }

    public static class AppReceiver extends MessageReceiver {
        @Override public void onMessageReceived(Context context, PNSMessage message) { }
        @Override public void onMessageClicked(Context context, String content) { }
        @Override public void onAuth(Context context, String authInfo, int resultCode) { }
        @Override public void onComplexMessage(Context context, PNSMessage message) { }
        @Override public void onNotificationMessageClicked(Context context, MiPushMessage message) { }
        @Override public void onNotificationMessageArrived(Context context, MiPushMessage message) { }
        @Override public void onHwMessageClicked(Context context, PNSMessage message) { }
        @Override public void onOppoMessageClicked(Context context, PNSMessage message) { }
    }
}
