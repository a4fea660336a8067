/*
 * Turns push payloads into system notifications and handles taps on them. Each payload's content
 * is JSON that parseMsg reads into a PushMsg, with the title taken from the topic or title.
 * noticeMessage and noticeXMMessage post a notification through notify, whose tap intent opens
 * either the home or logo screen or the payload's link. jump, used on clicks, records the click to
 * analytics and then opens the link if some activity can handle it. The one shared state is a
 * counter that gives each notification its own id.
 */
package com.chinamobile.mcloud.pns;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.evledex.pns.data.message.PNSMessage;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.ui.notification.NotificationHelper;
import com.chinamobile.mcloud.client.utils.BuryPointUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.getui.PushMsg;
import com.d.lib.aster.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.customize.HecaiyunAndoidBuryPointUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 消息推送
 */
@NBSInstrumented
public class PnsUtils {

    /**
     * Each notification takes the next value as its id, so a new push is added beside earlier ones
     * rather than replacing them.
     */
    private static AtomicInteger atomicInteger = new AtomicInteger(0);
    final public static String TAG = "PNS_PUSH";

    /**
     * A null message is ignored, and an exception while posting is caught and printed so one bad
     * payload does not break the callback.
     */
    private static void adapterMsg(Context context, PNSMessage msg) {
        if (msg == null) {
            return;
        }
        String content = msg.getContent();
        try {
            String title = msg.getTopic();
            PushMsg pushMsg = parseMsg(content);
            pushMsg.setTitle(title);
            notify(context, pushMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the click to two sinks: the analytics map, only when that SDK reported a successful
     * init, and a record package that always gets a semicolon list such as "ID: t1;tel: …;time:
     * …;ver: …;model: …;deviceID: …".
     */
    private static void handleManulBuryPoint(Context context, String taskID) {
        // ================== 手动埋点开始 ==================
        String tel = ConfigUtil.getPhoneNumber(context);
        String time = System.currentTimeMillis() + "";
        String ver = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String IMEIid = DeviceUtil.getImei(context);
        Map<String, String> params = new HashMap<>();
        params.put("ID", taskID);
        params.put("tel", tel);
        params.put("time", time);
        params.put("ver", ver);
        params.put("model", model);
        params.put("deviceID", IMEIid);
        if (BuryPointUtil.isInitSuccess)
            HecaiyunAndoidBuryPointUtil.manulBuryPoint("push", params);

        String nname = "ID: " + taskID;
        String ntel = "tel: " + tel;
        String ntime = "time: " + time;
        String nver = "ver: " + ver;
        String nmodel = "model: " + model;
        String nIMEIid = "deviceID: " + IMEIid;

        StringBuilder builder = new StringBuilder();
        builder.append(nname).append(";").append(ntel).append(";").append(ntime).append(";").append(nver)
                .append(";").append(nmodel).append(";")
                .append(nIMEIid);
        recordKeys(context, RecordPackageUtils.getInstance().get("Android.PushService.Click"),
                builder.toString());
    }

    /**
     * The message must be non-null. The click is recorded before the link is checked, so a message
     * without a link is still counted but opens nothing.
     */
    public static void jump(final Context context, PNSMessage message) {
        // If the content is not valid JSON, parseMsg gives an empty PushMsg, whose link is empty.
        PushMsg pushMsg = parseMsg(message.getContent());
        pushMsg.setTitle(message.getTopic());

        // ================== 手动埋点开始 ==================
        handleManulBuryPoint(context, pushMsg.getTaskId());

        String link = pushMsg.getLink();
        if (!TextUtils.isEmpty(link)) {
            try {
                Intent intent = parseLinkIntent(link);
                // When no activity resolves the intent, it returns instead of letting
                // startActivity throw.
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    return;
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // A malformed link or a start failure is only logged.
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void noticeMessage(Context context, PNSMessage message) {
        adapterMsg(context, message);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void noticeXMMessage(Context context, MiPushMessage miPushMessage) {
        // Unlike the PNS path, the title comes from the message's title, not its topic.
        PushMsg pushMsg = parseMsg(miPushMessage.getContent());
        pushMsg.setTitle(miPushMessage.getTitle());
        notify(context, pushMsg);
    }

    private static void notify(Context context, PushMsg msg) {
        Intent intent = new Intent();
        boolean isLogined = GlobalConfig.getInstance().isLogined(context);
        LogUtil.e(TAG, "isLogined:" + isLogined);
        //判断是否已经登录,和跳到和加载动画那里
        if (TextUtils.isEmpty(msg.getLink())) {
            if (isLogined) {//登录后 进主页
                intent.setAction("com.chinamobile.mcloudaging.client.ui.menuactivity");
            } else {
                // 没有登录，暂时先跳到登录页面（自动登录）
                intent.setAction("com.chinamobile.mcloudaging.client.ui.logo.logoactivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extra_push_h5", JsonUtils.toJson(msg));

        } else {
            try {
                // If the link fails to parse, intent keeps the blank Intent created above.
                intent = parseLinkIntent(msg.getLink());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        int msgId = atomicInteger.incrementAndGet();
        // restart the notification id counter before it nears overflow
        if (msgId > Integer.MAX_VALUE - 20) {
            atomicInteger = new AtomicInteger(0);
            msgId = atomicInteger.incrementAndGet();
        }

        // Sound and vibration are enabled only when the flag is exactly 1; a missing key reads as
        // 0 and turns them off.
        NotificationHelper.notify(context, msgId, msg.getTitle(), msg.getContent(), msg.getTitle(), intent, Notification.FLAG_AUTO_CANCEL,
                NotificationCompat.PRIORITY_HIGH, NotificationHelper.NotifyType.NOTIFY_TYPE_PUSH,
                msg.getIsSound() == 1,//声音
                msg.getIsVibrate() == 1//震动
        );
    }


    private static Intent parseLinkIntent(String link) throws URISyntaxException {
        // With the intent scheme, a link can name a target component, selector and flags. Adding
        // BROWSABLE and clearing component and selector limits it to activities that accept
        // browsable links, and masking the grant flags keeps the link from carrying URI permission
        // grants.
        Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    /**
     * 解析消息内容
     */
    private static PushMsg parseMsg(String str) {
        // On bad or null input, the JSONObject constructor throws before any setter runs, so an
        // empty PushMsg is returned rather than null.
        PushMsg msg = new PushMsg();
        try {
            JSONObject jsonObject = new JSONObject(str);
            LogUtil.e(TAG, "object:" + NBSJSONObjectInstrumentation.toString(jsonObject));
            // optString gives "" and optInt gives 0 for a missing key, so absent fields never
            // throw; the sound flag is read from key "is_r".
            String url = jsonObject.optString("url");//链接
            // 是否响铃
            int is_s = jsonObject.optInt("is_r");

            // 震动
            int is_v = jsonObject.optInt("is_v");

            String content = jsonObject.optString("body");
            String logo = jsonObject.optString("image");
            String et = jsonObject.optString("et");
            String id = jsonObject.optString("id");
            String rp = jsonObject.optString("rp");
            String link = jsonObject.optString("link");
            String taskId = jsonObject.optString("taskId");
            msg.setContent(content);
            msg.setUrl(url);
            msg.setIsSound(is_s);
            msg.setIsVibrate(is_v);
            msg.setLogo(logo);
            msg.setEventType(et);
            msg.setId(id);
            msg.setRoutePath(rp);
            msg.setLink(link);
            msg.setTaskId(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }


    private static void recordKeys(Context context, RecordPackage recordPackage, String other) {
        // The builder fills the default context fields and the extra text before finish is called
        // on the package.
        recordPackage.builder()
                .setDefault(context)
                .setOther(other);

        recordPackage.finish(true);
    }


    /**
     * 设置应用角标
     */
    public static void setBadgeNum(Context context, int num, String packageName, String className) {
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", packageName); // 包名
            bunlde.putString("class", className);    // 启动页
            bunlde.putInt("badgenumber", num);
            // On a launcher without this provider, the call throws and is only logged, so the
            // badge is left unchanged.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bunlde);
        } catch (Exception e) {
            Log.e("setBadgeNum", e.toString());
        }
    }

}
