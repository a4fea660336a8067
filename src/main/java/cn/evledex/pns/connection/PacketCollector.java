/*
 * Handles each parsed incoming packet by its command code. Message packets are checked for repeats
 * by message id and passed to the notice handler; auth and login responses trigger heartbeat and
 * broadcast intents; heartbeat responses need no action. Every packet first refreshes the stored
 * last-received time that ConnectionBase.checkHeartbeat reads. collect is synchronized, so one
 * collector handles packets one at a time.
 */
package cn.evledex.pns.connection;

import android.content.Context;

import cn.evledex.pns.data.message.OpMessage;
import cn.evledex.pns.helper.IntentSender;
import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.helper.PushConfig.StatePrefs;
import cn.evledex.pns.helper.StringRingBuffer;
import cn.evledex.pns.notice.NoticeHandler;
import cn.evledex.pns.protocol.MessageCtxPacket;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.protocol.PushPacket;
import cn.evledex.pns.util.CidUtils;

/**
 * 消息解析类
 */
public class PacketCollector {

    private final  String tag = "PacketCollector";
    private StringRingBuffer messageCache;
    private Context context;

    public PacketCollector(Context mCt) {
        // Holds the ids of recent messages, with capacity 10, and is used to drop repeats.
        this.messageCache = new StringRingBuffer(10);
        this.context = mCt;
    }


    /**
     * 消息处理
     */
    private void handleMessage(Packet packet) {
        // The caller must pass a command-3 packet; any other type fails this cast.
        MessageCtxPacket messagePacket = (MessageCtxPacket) packet;
        String msgId = messagePacket.getMsgId();
        PNSLoger.d("PacketCollector","handle===msgId = "+msgId);

        // The id is added before the handoff, so a later packet with the same id is ignored.
        if(this.messageCache.contains(msgId)) {
            PNSLoger.w("PacketCollector","duplicate Message,msgId = "+msgId);
            return ;
        } else {
            PNSLoger.d("PacketCollector","receiver MessageData ,put to cache");
            this.messageCache.add(msgId);

            NoticeHandler.handleMessage(context,messagePacket);
        }
    }

    /**
     *  发送cid通知UI  终端认证
     */
    private void handleAuthResponse(Packet packet){
        IntentSender.sendHeartBeat(context);
        // The broadcast carries the device cid together with the response's command code.
        OpMessage message = new OpMessage(CidUtils.getCid(context),packet.getCmd());
        IntentSender.sendMessageBroadcast(context,message);
    }



    /**
     * 登录成功处理
     */
    private void handleLoginSuccess(Packet packet){
        PNSLoger.d("","Logining PNS Succeed......");
        IntentSender.sendHeartBeat(context);
    }


    /**
     * 消息解析
     */
    public synchronized Packet collect(Packet packet) {
        PushPacket receiveMsg = null;
        int processCode = packet.getCmd();
        // Store the time of the last received packet
        StatePrefs.setHeartbeat(context,System.currentTimeMillis());
        PNSLoger.d("PacketCollector","processcode:" + processCode);

        switch (processCode) {
            // Only this case gives a non-null result: a PushPacket with the message id as payload
            // and the app id as userId. Every other case returns null.
            case 3: // 消息内容
                MessageCtxPacket messagePacket = (MessageCtxPacket)packet;
                receiveMsg = new PushPacket();
                receiveMsg.payload = messagePacket.getMsgId();
                receiveMsg.userId = messagePacket.getAppId();
                handleMessage(packet);
                break;
            case 28680: // 终端认证响应
                PNSLoger.d("PacketCollector","Terminal login authentication response");
                handleAuthResponse(packet);
                break;
            case 28674: // 心跳响应
                PNSLoger.d("", "Heart rate response...");
                // 心跳包直接返回null
                break;
            case 28676: // 登录响应
                handleLoginSuccess(packet);
                break;
            // Unknown codes are logged and their data cleared.
            default:
                PNSLoger.e("PacketCollector","Undefined message category..");
                packet.clearData();
                break;
        }
        return receiveMsg;
    }
}
