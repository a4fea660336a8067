/*
 * Turns one raw frame into a typed Packet. It reads the command code as a short at byte offset 2,
 * builds the matching packet class, and returns it only if that packet's own parse succeeds.
 * Unknown codes and failed parses give null, while exceptions are logged and rethrown to the
 * caller.
 */
package cn.evledex.pns.connection;

import cn.evledex.pns.helper.PNSLoger;
import cn.evledex.pns.protocol.ClientAuthPacket;
import cn.evledex.pns.protocol.MessageCtxPacket;
import cn.evledex.pns.protocol.Packet;
import cn.evledex.pns.protocol.RawPacket;
import cn.evledex.pns.protocol.RegisterPacket;
import cn.evledex.pns.protocol.ReportPacket;
import cn.evledex.pns.protocol.SubscribePacket;
import cn.evledex.pns.protocol.UnsubscribePacket;
import cn.evledex.pns.util.ByteUtils;

/**
 * 解析类
 */
public class PacketParser {

    /**
     * 解析请求回来的数据
     */
    public static Packet parse(byte[] data) throws Exception{

        Packet packet = null;
        try {
        // Each code label, up to 28680, is below 32767, so it fits in a positive short and the
        // cast still lets the cases match.
        short iProcessCode = (short) ByteUtils.readShortAt(data, 2);
        switch (iProcessCode) {
            case 3:
                packet = new MessageCtxPacket(iProcessCode, data);
                break;
            case 28680:
                packet = new RegisterPacket(data);
                break;
            case 28677:
                packet = new SubscribePacket(iProcessCode, data);
                break;
            case 28678:
                packet = new UnsubscribePacket(iProcessCode, data);
                break;
            case 28679:
                packet = new ReportPacket(iProcessCode, data);
                break;
            case 28676:
                packet = new ClientAuthPacket(iProcessCode,data);
                break;
            case 28674:
                packet = new RawPacket(data);
                break;
            default:
                break;
        }

        // A null result for an unknown or unparsed frame lets callers skip it without catching
        // anything.
        if (packet != null) {
            if (packet.parse()) {
                return packet;
            }
            return null;
        } else {
            return null;
        }
        }catch (Exception e){
            PNSLoger.e("PacketProcess","error:"+e);
            throw e;
        }
    }
}
