package com.huawei.tep.utils;

/** Small thread helpers. */
public final class Utils {
    private Utils() {
    }

    /** Sleeps for the given milliseconds; an interrupt ends the sleep and keeps the flag set. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
