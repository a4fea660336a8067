package cn.evledex.pns.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.evledex.pns.data.RxMessage;
import cn.evledex.pns.data.constant.PushAction;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.protocol.MessageCtxPacket;
import cn.evledex.pns.report.ReportManager2;
import cn.evledex.pns.sdk.NotificationHelper2;

/**
 * 消息的分发与通知栏展示
 */
public class NoticeHandler {

    private static final String TAG = "NoticeHandler";

    /**
     * 服务端与本地的操作码，放在 OpMessage.msgType 中
     */
    public enum OpCode {
        BINDED(1),
        UNBIND(2),
        CLICK(3),
        DELETE(4),
        /** 终端认证响应的命令字 */
        AUTH(28680);

        final int code;

        OpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static OpCode fromCode(int code) {
            for (OpCode op : values()) {
                if (op.code == code) return op;
            }
            return null;
        }
    }

    /**
     * 长连接收到的消息，转给接收消息的应用
     */
    public static void handleMessage(Context context, MessageCtxPacket packet) {
        RxMessage message = new RxMessage().copyFrom(packet);
        Intent intent = new Intent(PushAction.MESSAGE_RECEIVED);
        intent.putExtra(PushAction.EXTRA_MESSAGE, message);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        String pkgName = message.getPkgName();
        intent.setPackage(TextUtils.isEmpty(pkgName) ? context.getPackageName() : pkgName);
        context.sendBroadcast(intent);
    }

    /**
     * 通知栏消息，点击与删除都回到本应用的 MESSAGE_ACTION
     */
    public static void showNotification(Context context, int icon, RxMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotificationHelper2.getMsgChannelId();
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    NotificationHelper2.getMsgChannelName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = message.getMsgId() == null ? 0 : message.getMsgId().hashCode();
        builder.setSmallIcon(icon)
                .setContentTitle(message.getTopic())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(opIntent(context, message, OpCode.CLICK, id))
                .setDeleteIntent(opIntent(context, message, OpCode.DELETE, id + 1));
        manager.notify(id, builder.build());
    }

    private static PendingIntent opIntent(Context context, RxMessage message, OpCode op, int requestCode) {
        Intent intent = new Intent(PushAction.MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushAction.EXTRA_MESSAGE, new OpMessage(message.getMsgId(), op.getCode(), message.getContent()));
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 通知被点击：上报点击，再打开应用
     */
    public static void onNotificationClicked(Context context, String msgId, String content) {
        PNSLoger.d(TAG, "notification clicked, msgId=" + msgId);
        ReportManager2.getInstance(context).report(msgId, String.valueOf(OpCode.CLICK.getCode()));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * 通知被用户划掉：只上报
     */
    public static void onNotificationDeleted(Context context, String msgId, String content) {
        PNSLoger.d(TAG, "notification deleted, msgId=" + msgId);
        ReportManager2.getInstance(context).report(msgId, String.valueOf(OpCode.DELETE.getCode()));
    }

    /**
     * 透传消息已处理，通知消息所属的应用
     */
    public static void broadcastHandledToMessagePackage(Context context, RxMessage message) {
        String pkgName = message.getPkgName();
        if (TextUtils.isEmpty(pkgName) || pkgName.equals(context.getPackageName())) return;
        Intent intent = new Intent(PushAction.buildIntentAction("HANDLED"));
        intent.putExtra(PushAction.EXTRA_MESSAGE, message);
        intent.setPackage(pkgName);
        context.sendBroadcast(intent);
    }

    /**
     * 没有 uid 的综合消息，交给本应用的 onComplexMessage
     */
    public static void broadcastHandled(Context context, RxMessage message) {
        Intent intent = new Intent(PushAction.buildIntentAction("COMPLEX"));
        intent.putExtra(PushAction.EXTRA_MESSAGE, message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 综合消息按模块号转发
     */
    public static void sendPushBroadcast(Context context, RxMessage message, String moduleIndex) {
        Intent intent = new Intent(PushAction.buildIntentAction(moduleIndex));
        intent.putExtra(PushAction.EXTRA_MESSAGE, message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
