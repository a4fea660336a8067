package com.chinamobile.icloud.im.aoe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.chinamobile.icloud.im.aoe.mode.AoiMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push engine's registration is kept, and a contacts push reaches the app as a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AOECallbackTest {

    @Test
    public void registrationTokenAndPushBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AOECallback callback = new AOECallback();
        callback.setContext(app);

        callback.onInit(200, "token-1");
        assertEquals("token-1", AOEHelperUtils.getAoiToken(app));
        assertTrue(AOEHelperUtils.is_reg_success(app));

        callback.onNotifyData(200, "{\"method\":\"auto-sync\",\"updateTime\":\"20261214\"}".getBytes());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent push = sent.get(sent.size() - 1);
        assertEquals("com.aoe.AOESERVICE.NotifyData", push.getAction());
        AoiMessage message = AoiJSONParser.parserResult(new String(push.getByteArrayExtra("resultMsg")));
        assertEquals("auto-sync", message.getAoiMethod());
        assertEquals("20261214", message.getUpdateTime());
    }
}
