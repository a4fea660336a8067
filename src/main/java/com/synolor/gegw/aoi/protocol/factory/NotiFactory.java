/*
 * Builds NOTI messages that carry a fresh sequence number. getAsync and getSync fill in the same
 * destination, source, encoding and content fields and differ only in the transfer mode they set.
 * getNoti returns a bare NOTI that the caller fills in.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.NotiPostBase.ContentEncoding;

public class NotiFactory extends BaseFactory {

    public static NOTI getAsync(ClientNumber dst, String dstAppid, ClientNumber src, String spid, ContentEncoding ce, byte[] content) {
        NOTI noti = new NOTI();
        noti.setDst(dst);
        try {
            // Any exception from setDstAppid is swallowed, so the NOTI is still built and
            // returned, just without that appid.
            noti.setDstAppid(dstAppid);
        } catch (Exception ex) {
        }
        noti.setSrc(src);
        noti.setSrcSP(spid);
        // This transfer mode is the only difference between getAsync and getSync.
        noti.setTransMod(NotiPostBase.ASYNC);
        noti.setContentEncoding(ce);
        noti.setContent(content);
        noti.setMSEQ(getM_SEQ());
        return noti;
    }

    /**
     * Only the sequence number is set here; every other field is left for the caller.
     */
    public static NOTI getNoti() {
        NOTI noti = new NOTI();
        noti.setMSEQ(getM_SEQ());
        return noti;
    }

    public static NOTI getSync(ClientNumber dst, String dstAppid, ClientNumber src, String srcSp, ContentEncoding ce, byte[] content) {
        NOTI noti = new NOTI();
        noti.setDst(dst);
        try {
            noti.setDstAppid(dstAppid);
        } catch (Exception ex) {
        }
        noti.setSrc(src);
        noti.setSrcSP(srcSp);
        noti.setTransMod(NotiPostBase.SYNC);
        noti.setContentEncoding(ce);
        noti.setContent(content);
        noti.setMSEQ(getM_SEQ());
        return noti;
    }
}
