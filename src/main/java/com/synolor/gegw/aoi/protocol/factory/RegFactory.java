/*
 * Builds REG registration messages for four sender and receiver pairs, each with a fresh sequence
 * number. The two signed variants hash the identifier, the secret and the formatted current time,
 * and send the hex digest with that timestamp. The identifier is tagged with a prefix of "AOIID=",
 * "SPID=" or "LID=", depending on who registers.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.HashUtil;

import java.util.Date;

public class RegFactory extends BaseFactory {

    public static REG getAoiGatewayToAoiDNS(String lid, String spSecret) {
        long timestamp = getTimestamp();
        String source;
        source = lid + spSecret + DateFormatter.format(new Date(timestamp));
        String signature = ByteUtil.bytesToHexstr(HashUtil.digest(source.getBytes()));
        // For example, a lid of "x1" is sent as the identity "AOIID=x1". The signature is built
        // from the bare lid, without the prefix.
        REG reg = new REG("AOIID=" + lid, signature, timestamp, getM_SEQ());
        return reg;
    }

    public static REG getAppToAoiGateway(String spId, String spSecret) {
        long timestamp = getTimestamp();
        String source;
        source = spId + spSecret + DateFormatter.format(new Date(timestamp));
        String signature = ByteUtil.bytesToHexstr(HashUtil.digest(source.getBytes()));
        REG reg = new REG("SPID=" + spId, signature, timestamp, getM_SEQ());
        return reg;
    }

    public static REG getClientToAoiDNS(String tid, String ciphertext) {
        // This variant has no signature or timestamp; the tid is passed through without a prefix,
        // together with the given ciphertext.
        return new REG(tid, getM_SEQ(), ciphertext);
    }

    public static REG getClientToAoiGateway(String tlid, String devinfo, UserAgent ua) {
        REG reg = new REG("LID=" + tlid, getM_SEQ(), devinfo, ua);
        // A client that sends no device info is registered with user type NoneNumber. Otherwise
        // the user type is whatever the REG constructor sets.
        if (devinfo == null)
            reg.setUserType(UserType.NoneNumber);
        return reg;
    }
}
