/*
 * Builds outgoing protocol messages and holds one process-wide sequence counter that its
 * subclasses also use. Every builder calls getM_SEQ, so each message built anywhere gets the next
 * number from the same counter, and the compare-and-set loop keeps this correct across threads.
 * The QAOG builder also signs its request with a digest of the caller's data and a timestamp, and
 * puts that same timestamp in the message.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.HashUtil;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseFactory {

    /**
     * Next sequence number to hand out. It starts at 1 and is shared by this class and every
     * subclass factory.
     */
    public static AtomicInteger    M_SEQ = new AtomicInteger(1);

    public static ACT getACT() {
        ACT ack = new ACT();
        ack.setMSEQ(getM_SEQ());
        return ack;
    }

    public static QAOG getAppToAoidnsQAOG(String phoneNum, String spSecret) {
        long timestamp = getTimestamp();
        String source;
        source = phoneNum + spSecret + DateFormatter.format(new Date(timestamp));
        // The signature is the hex form of the digest of the phone number, the secret and the
        // formatted timestamp joined in that order. The same timestamp value is passed into the
        // QAOG.
        String signature = ByteUtil.bytesToHexstr(HashUtil.digest(source.getBytes()));
        QAOG qaog = new QAOG(phoneNum, signature, timestamp, getM_SEQ());
        return qaog;
    }

    public static BYE getBYE() {
        BYE notiRsp = new BYE();
        notiRsp.setMSEQ(getM_SEQ());
        return notiRsp;
    }

    // Wraps back to 1 before the counter would overflow
    public static int getM_SEQ() {
        for (;;) {
            int current = M_SEQ.get();
            // Example: with M_SEQ at MAX_VALUE this returns 1 and stores 2, so MAX_VALUE itself is
            // never returned. If another thread changed the counter after the get, compareAndSet
            // fails and the loop retries with the new value.
            int seq = current == Integer.MAX_VALUE ? 1 : current;
            if (M_SEQ.compareAndSet(current, seq + 1)) {
                return seq;
            }
        }
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
