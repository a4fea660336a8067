package com.chinamobile.mcloud.client.logic.subscription.tools;

import java.math.BigDecimal;

/**
 * 金额换算：价格以分为单位，折扣为百分比（100 为不打折）
 */
public class MoneyFormatUtil {

    /**
     * 折后价格（元），去掉多余的 0，如 990 分 8 折为 "7.92"，1000 分不打折为 "10"
     */
    public static String getYuanByFen(int fen, int discount) {
        BigDecimal yuan = BigDecimal.valueOf(fen).multiply(BigDecimal.valueOf(discount))
                .divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_UP);
        return yuan.stripTrailingZeros().toPlainString();
    }

    /**
     * 分转元，去掉多余的 0，如 "990" 为 "9.9"，"1000" 为 "10"；不是数字时原样返回
     */
    public static String changeF2Y(String fen) {
        try {
            return new BigDecimal(fen.trim()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return fen;
        }
    }
}
