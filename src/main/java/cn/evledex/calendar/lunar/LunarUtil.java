package cn.evledex.calendar.lunar;

import cn.evledex.calendar.utils.Lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 公历日期转农历
 */
public class LunarUtil {

    /** 数字形式的农历日期，如 "2024-01-15"（闰月为 "2023-闰02-01"） */
    public static final String LUNAR_NUM = "lunar_num";

    /** 显示用的农历日期，如 "甲辰年正月十五" */
    public static final String LUNAR_ALIAS = "lunar_alias";

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    /** 农历可换算的公历年份范围 */
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2100;

    /**
     * @param solarDate 公历日期 yyyy-MM-dd
     * @return 含 LUNAR_NUM、LUNAR_ALIAS 的表；日期不合法或超出 1901~2100 返回 null
     */
    public static Map<String, String> solarTolunar(String solarDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setLenient(false);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(solarDate));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
        int year = cal.get(Calendar.YEAR);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return null;
        }
        Lunar lunar = new Lunar(cal.getTimeInMillis());
        int y = lunar.getLunarYear();
        Map<String, String> map = new HashMap<String, String>();
        map.put(LUNAR_NUM, String.format(Locale.US, "%d-%s%02d-%02d", y, lunar.isLeapMonth() ? "闰" : "",
                lunar.getLunarMonth(), lunar.getLunarDay()));
        int cycle = ((y - 4) % 60 + 60) % 60;
        map.put(LUNAR_ALIAS, "" + GAN.charAt(cycle % 10) + ZHI.charAt(cycle % 12) + "年"
                + lunar.getLunarMonthString() + "月" + lunar.getLunarDayString());
        return map;
    }
}
