/*
 * Abstract broadcast receiver that turns pns push intents into calls on subclass callbacks.
 * onReceive stores the application context and switches on the intent action. A MESSAGE intent has
 * its RxMessage decrypted with the key from app metadata and is routed by push mode in
 * dispatchMessage. BUNDLE_MESSAGE intents carry Huawei or Oppo clicks, MI_MESSAGE intents are
 * rebuilt into Xiaomi messages, and MESSAGE_ACTION intents carry server op codes. Any other action
 * that fits the pns prefix goes to onComplexMessage.
 */
package cn.evledex.pns.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.evledex.pns.data.RxMessage;
import cn.evledex.pns.data.message.MessageConstants;
import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.PNSDataManager;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PackageHelper;
import cn.evledex.pns.helper.PushConfig;
import cn.evledex.pns.notice.NoticeHandler;
import cn.evledex.pns.notice.NoticeHandler.OpCode;
import cn.evledex.pns.util.AppMetaData;
import cn.evledex.pns.util.CidUtils;
import cn.evledex.pns.util.PackageUtils2;

import com.xiaomi.mipush.sdk.MiPushMessage;

public abstract class MessageReceiver extends BroadcastReceiver {
    private final String tag = "MessageReceiver";
    /**
     * 接收消息
     */
    public abstract void onMessageReceived(Context context, PNSMessage message);

    /**
     * 消息被用户点击
     */
    public abstract void onMessageClicked(Context context, String content);

    /**
     * 授权结果
     */
    public abstract void onAuth(Context context, String authInfo, int resultCode);

    /**
     * 综合型消息
     */
    public abstract void onComplexMessage(Context context, PNSMessage message);

    /**
     * 小米:NotificationMessage被点击的处理
     */
    public  abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    /**
     * 小米:NotificationMessage到达时的处理
     */
    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    /**
     * 华为:点击后触发的处理
     */
    public abstract void onHwMessageClicked(Context context, PNSMessage message);

    /**
     * Oppo:点击后触发的处理
     */
    public abstract void onOppoMessageClicked(Context context, PNSMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored before the action is checked, so even rejected or null actions
        // still set it.
        PackageHelper.setAppContext(context.getApplicationContext());
        String action = intent.getAction();
        PNSLoger.d(tag,"MessageReceiver action is :"+action);
        // A null action returns early here, because a switch on a null String throws
        // NullPointerException.
        if(action == null) return;
        switch (action){

            case "cn.evledex.pns.intent.MESSAGE":
                Parcelable parcl = intent.getParcelableExtra("cn.evledex.extra_message");
                RxMessage msg = (RxMessage) parcl;
                // decryptContent, given the pns key read from app metadata, produces the message
                // that dispatchMessage then routes by push mode.
                dispatchMessage(context, msg.decryptContent(AppMetaData.getPnsKey(context)));
                break;
            case "cn.evledex.pns.intent.BUNDLE_MESSAGE":
                Bundle bundle = intent.getExtras();
                handleBundleMessage(context, bundle);
                break;
            case "cn.evledex.pns.intent.MI_MESSAGE":
                handleMiMessage(context,intent);
                break;
            case "cn.evledex.pns.intent.MESSAGE_ACTION":
                OpMessage readOpMsg = (OpMessage) intent.getParcelableExtra("cn.evledex.extra_message");
                String defPkg = context.getPackageName();
                PendingIntent pendingIntent1 = intent.getParcelableExtra("app");
                // When the "app" PendingIntent is present, its target package replaces this app's
                // package. That package is later the bind target for AUTH results.
                String pkgName = (pendingIntent1 != null) ? pendingIntent1.getTargetPackage() : defPkg;
                handleOpMessage(context, readOpMsg, pkgName);
                break;
            default:
                // matches() must cover the whole action, and the unescaped dots match any
                // character, so at least two characters must follow "intent". For example
                // "cn.evledex.pns.intent.X" matches, while "cn.evledex.pns.intent." does not. The
                // four named actions never get here because their cases come first.
                String regex1 = "^cn.evledex.pns.intent..{1,}";
                if(action.matches(regex1)){
                    PNSMessage pnsMessage = intent.getParcelableExtra("cn.evledex.extra_message");
                    onComplexMessage(context,pnsMessage);
                }else{
                    PNSLoger.d(tag,"MessageReceiver action is invalid ");
                }
                break;
        }
    }

    /**
     * 消息分发
     */
    private void dispatchMessage(Context context,RxMessage message) {
        PNSLoger.d(tag,"notification Message pushMode is: " + message.getPushMode());
        MessageConstants.MessageType type = MessageConstants.MessageType.fromCode(message.getPushMode());
        // fromCode returns null for an unknown pushMode, and such a message is dropped without any
        // callback.
        if(type == null) return;
        switch (type){
            case NORAML://普通消息
                PNSLoger.d(tag,"receiver a noraml message");
                // A normal message reaches onMessageReceived only when it is bound (isBind not 0),
                // has a non-empty uid, and that uid is stored by PNSDataManager. In every other
                // case it is only logged.
                if (message.getIsBind() == 0 || TextUtils.isEmpty(message.getUid())) {
                    PNSLoger.d(tag,"this message uid is ignore");
                } else if (PNSDataManager.containsUid(context.getApplicationContext(), message.getUid())) {
                    PNSLoger.d(tag,"MessageReceiver uid is success");
                    onMessageReceived(context, message);
                } else {
                    PNSLoger.d(tag,"MessageReceiver uid: " + message.getUid() + " is ignore");
                }
                break;
            case NOTICE://通知栏消息
                PNSLoger.d(tag,"receiver a notice message");
                int icon = PackageUtils2.getAppIconResId(context);
                NoticeHandler.showNotification(context, icon, message);
                break;
            case BROADCAST://透传消息
                PNSLoger.d(tag,"receiver a broadcast message");
                // Broadcast messages go to the subclass first, and NoticeHandler is told about
                // them afterwards.
                onMessageReceived(context,message);
                NoticeHandler.broadcastHandledToMessagePackage(context,message);
                break;
            case BROADCAST_HANLDED:
                PNSLoger.d(tag,"receiver need hanlder Broadcast message");
                // BROADCAST_HANLDED uses the same notification path as NOTICE, with the app icon
                // resolved from the context.
                int icon1 = PackageUtils2.getAppIconResId(context);
                NoticeHandler.showNotification(context, icon1, message);
                break;
            case COMPLEX://透传消息进行模块的处理
                PNSLoger.d(tag, "receiver a complex message");
                handleComplexMessage(context,message);
                break;
            default:
                PNSLoger.d(tag,"receiver a error message,now is not support ");
                break;

        }
    }

    /**
     * COMPLEX:透传消息进行模块的处理
     */
    private void handleComplexMessage(Context context,RxMessage rxMessage){
        // A complex message without a uid is passed to NoticeHandler.broadcastHandled and never
        // reaches a subclass callback.
        if(TextUtils.isEmpty(rxMessage.getUid())){
            NoticeHandler.broadcastHandled(context, rxMessage);
            return;
        }
        String moduleName = CidUtils.getModuleName();
        // With no module name configured, the message goes straight to onMessageReceived and the
        // module lookup is skipped.
        if(TextUtils.isEmpty(moduleName)){
            onMessageReceived(context, rxMessage);
            PNSLoger.d(tag,"this is complexMessage mouldle is null");
        }else{
            byte moduleSerial = rxMessage.getModuleSerial();
            PNSLoger.d(tag,"this complexMessage mouldle ModuleSerial is "+moduleSerial);
            // The module serial byte is turned into its decimal string and hashed. substring(6,18)
            // keeps characters 6 to 17, twelve in all, and after trimming that is the id looked up
            // in the module list.
            String md5ModuleIndex = CidUtils.md5(String.valueOf(moduleSerial));
            md5ModuleIndex = md5ModuleIndex.substring(6,18).trim();
            if(CidUtils.isInModuleList(md5ModuleIndex)){
                NoticeHandler.sendPushBroadcast(context,rxMessage, md5ModuleIndex);
            }else{
                PNSLoger.d(tag,"no this module id ");
            }

        }
    }

    /**
     * 处理从服务器返回的一些参数
     */
    private void handleOpMessage(Context context, OpMessage opMessage, String srcPkgName){
        OpCode opCode = OpCode.fromCode(opMessage.msgType);
        // Unknown msgType values map to null and are ignored. The switch has no default case, so
        // BINDED and UNBIND are only logged.
        if(opCode==null) return;
        switch (opCode){
            case BINDED:
                PNSLoger.d(tag,"this is a binded message resp");
                break;
            case UNBIND:
                PNSLoger.d(tag,"this is a unbind message resp");
                break;
            case CLICK://处理点击
                PNSLoger.d(tag,"this is a click message resp");
                NoticeHandler.onNotificationClicked(context, opMessage.uid, opMessage.content);
                break;
            case DELETE:
                PNSLoger.d(tag,"this is a delete message resp");
                NoticeHandler.onNotificationDeleted(context, opMessage.uid, opMessage.content);
                break;
            case AUTH:
                PNSLoger.d(tag,"this is a auth message resp");
                // The uid field of the op message is what gets passed in as authInfo.
                handleAuthResult(context, opMessage.uid, srcPkgName);
                break;
        }
    }

    /**
     * Protected so a subclass can override it. The bind action goes to srcPkgName when it is
     * non-empty, and to this app's own package otherwise.
     */
    protected void handleAuthResult(Context context, String authInfo, String srcPkgName) {
        String pkgName = context.getPackageName();
        if(!TextUtils.isEmpty(srcPkgName)) pkgName = srcPkgName;
        IntentSender.sendBindActionForPackage(context, pkgName);
    }

    /**
     * 小米
     * 透传消息，消息点击，消息到达的回调
     */
    private void handleMiMessage(Context context, Intent intent) {
        PNSLoger.d(tag,"handleMiMsg");
        Bundle bundle = intent.getExtras();
        // Without extras nothing is dispatched. msgType is the tag MiMessageReceiver puts on the
        // forwarded intent.
        if (bundle != null) {
            MiPushMessage message = MiPushMessage.fromBundle(bundle);
            String msgType = intent.getStringExtra("msgType");
            PNSLoger.d(tag,"msgType: " + msgType);
            if ("MiThroughMessage".equals(msgType)) {

                // Only pass-through messages are turned into a PNSMessage, taking msgId and uid
                // from the Xiaomi extra map. Arrival and click events go out as the raw
                // MiPushMessage.
                PNSMessage pnsMsg = new PNSMessage();
                pnsMsg.setContent(message.getContent());
                pnsMsg.setTopic(message.getTopic());
                if (message.getExtra() != null) {
                    pnsMsg.setMsgId(message.getExtra().get("msgId"));
                    pnsMsg.setUid(message.getExtra().get("uid"));
                }
                onMessageReceived(context, pnsMsg);
            } else if ("MiNotifyArrived".equals(msgType)) {
                onNotificationMessageArrived(context, message);
            } else if ("MiNotifyClick".equals(msgType)) {
                onNotificationMessageClicked(context, message);
            }
        }
    }


    /**
     * 华为 Oppo
     * 处理华为 Oppo的回调
     */
    private void handleBundleMessage(Context context, Bundle bundle) {
        PNSLoger.d(tag,"handleBundleMsg，bundle = " + bundle);
        // A null bundle is swapped for an empty one, so every field reads as null and neither
        // click branch matches.
        if (bundle == null) {
            bundle = new Bundle();
        }
        String msgType = bundle.getString("bundleType");
        String content = bundle.getString("ctx");
        String topic = bundle.getString("topic");
        String uid = bundle.getString("uid");
        String msgId = bundle.getString("msgId");
        PNSMessage msg = new PNSMessage();
        msg.setContent(content);
        msg.setTopic(topic);
        msg.setUid(uid);
        msg.setMsgId(msgId);
        // bundleType "2" is sent to the Huawei click callback and "3" to the Oppo click callback,
        // and any other value is dropped.
        if ("2".equals(msgType)) {
            PNSLoger.d(tag,"onHwMessageClicked");
            onHwMessageClicked(context, msg);
        } else if ("3".equals(msgType)) {
            PNSLoger.d(tag,"onOppoMessageClicked");
            onOppoMessageClicked(context, msg);
        }
    }
}
