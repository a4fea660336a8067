package com.obletec.mgreadsdkbase.encrypt;

import java.security.MessageDigest;

/**
 * The digest used in the reader server's request signatures: MD5, written as lower-case hex.
 */
public class Algorithm {
    private static final Algorithm sInstance = new Algorithm();

    public static Algorithm getInstance() {
        return sInstance;
    }

    public byte[] encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().getBytes("UTF-8");
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
