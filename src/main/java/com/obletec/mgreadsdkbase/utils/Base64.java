package com.obletec.mgreadsdkbase.utils;

public class Base64 {

    /** Standard Base64 of the bytes, on one line. */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
