package com.chinamobile.mcloud.client.utils;

import java.math.BigDecimal;

/**
 * 容量显示用的数字格式：四舍五入并去掉多余的 0
 */
public class MathManager {

    private MathManager() {
    }

    /**
     * 保留一位小数，如 1.55 为 "1.6"，2.0 为 "2"
     */
    public static String floatRans(float value) {
        return round(value, 1);
    }

    /**
     * 保留两位小数，如 1.555 为 "1.56"，2.10 为 "2.1"
     */
    public static String floatRans2(float value) {
        return round(value, 2);
    }

    private static String round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
