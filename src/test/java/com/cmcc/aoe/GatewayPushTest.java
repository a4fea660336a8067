package com.cmcc.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.aoe.connection.AoiGwConnection;
import com.cmcc.aoe.data.AoiMessage2;
import com.cmcc.aoe.data.AoiMessageDao;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.socket.SocketEventHandler;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.factory.NotiFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A NOTI frame from the gateway is parsed, answered, handed to the bound app and shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class GatewayPushTest {

    private static final String APP_ID = "300000000001";

    @Test
    public void notiFromGatewayIsShownAsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AoeService service = new AoeService();
        service.context = app;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AoeService.class),
                service.onBind(null));
        AoiSDK.getInstance().init(app, APP_ID, new NoopCallback(), true);
        shadowOf(Looper.getMainLooper()).idle();

        String payload = "{\"title\":\"云盘\",\"text\":\"新消息\",\"logo\":\"\",\"isRing\":false,\"isVibrate\":false}";
        NOTI sent = NotiFactory.getAsync(new ClientNumber(ClientNumberType.LID, "lid1"), APP_ID,
                new ClientNumber(ClientNumberType.APPID, "200000000001"), "sp1", ContentEncoding.identity,
                base32(payload.getBytes("UTF-8")).getBytes("UTF-8"));
        sent.setPushType(2);
        sent.setClientMsgId("m1");
        ByteBufferedMessageParser parser = new ByteBufferedMessageParser();
        parser.appendBytes(sent.toBytes());
        IAoiMessage received = parser.getMessage();

        IAoiMessage reply = new AoiGwConnection(new SocketEventHandler(), app).messageHandler.process(received);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StatusCode._200, ((RSP) reply).getStatusCode());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("云盘", String.valueOf(shown.tickerText));
        assertNotNull(shown.contentIntent);
    }

    private static String base32(byte[] data) {
        String abc = "abcdefghijklmnopqrstuvwxyz234567";
        StringBuilder sb = new StringBuilder();
        int cur = 0, bits = 0;
        for (byte b : data) {
            cur = (cur << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                sb.append(abc.charAt((cur >> bits) & 31));
            }
        }
        if (bits > 0) sb.append(abc.charAt((cur << (5 - bits)) & 31));
        return sb.toString();
    }

    private static class NoopCallback extends AoiCallback {
        @Override public void onInit(int response, String token) { }
        @Override public void onNotifyData(int resultCode, byte[] message) { }
        @Override public void onPostData(int response, byte[] payload) { }
        @Override public void onUnregister(int response) { }
        @Override public void setContext(Context context) { }
        @Override public void onState(int state) { }
    }

    @Test
    public void registerAnswerDeletesStoredRegWakeupButKeepsPendingNotification() {
        AoiMessageDao dao = AoiMessageDao.getInstance(RuntimeEnvironment.getApplication());
        dao.clear();
        AoiMessage2 reg = new AoiMessage2();
        reg.appId = APP_ID;
        reg.type = "reg";
        reg.content = "token1".getBytes();
        dao.insert(reg);
        AoiMessage2 noti = new AoiMessage2();
        noti.appId = APP_ID;
        noti.type = "notiResp";
        noti.content = "hello".getBytes();
        noti.pushType = "0";
        dao.insert(noti);

        dao.deleteByAppId(APP_ID);

        List<?> left = dao.queryByAppId(APP_ID);
        assertEquals(1, left.size());
        assertEquals("notiResp", ((AoiMessage2) left.get(0)).type);
    }

    @Test
    public void packageAddedNoticeQueuesRegistrationOfTheNewApp() {
        Intent notice = new Intent();
        notice.putExtra("flag", "packageAdd");
        notice.putExtra("appId", "300000000077");
        notice.putExtra("packageName", "com.example.added");
        AoeService service = Robolectric.buildService(AoeService.class, notice).get();
        service.context = RuntimeEnvironment.getApplication();

        service.onStartCommand(notice, 0, 1);

        assertTrue(AoiGlobals.messageQueue.containsCallId("300000000077"));
    }
}
