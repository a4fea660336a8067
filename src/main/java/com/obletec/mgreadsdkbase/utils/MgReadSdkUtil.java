package com.obletec.mgreadsdkbase.utils;

public class MgReadSdkUtil {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }

    /** The bytes as colon-separated hex, as a MAC address is written. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
