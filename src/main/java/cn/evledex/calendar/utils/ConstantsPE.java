/*
 * Year bounds, 1901 through 2100, shared as plain integer constants.
 */
package cn.evledex.calendar.utils;

public class ConstantsPE {

    /**
     * 第一年
     */
    public static final int START_YEAR = 1901;
    /**
     * 最后一年
     */
    public static final int END_YEAR = 2100;
}
