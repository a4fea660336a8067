package com.cmic.sso.sdk.util;

import java.security.MessageDigest;

/**
 * Turns a preference key into the name it is stored under: the hex MD5 of the key.
 */
class ConfigKeyCodec {
    static String encode(String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtils.bytesToHex(md5.digest(key.getBytes("UTF-8")));
        } catch (Exception e) {
            return key;
        }
    }
}
