/*
 * Converts a byte count to megabytes rounded to one decimal; 1572864 becomes 1.5.
 */
package com.chinamobile.mcloud.client.migrate.utils;

public class ExchangeUtils {
    public ExchangeUtils() {
    }

    public static float setFileSizeToMB(float size) {
        return (float) Math.round(size / 1024.0F / 1024.0F * 10.0F) / 10.0F;
    }
}
