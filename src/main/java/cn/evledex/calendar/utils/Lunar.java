package cn.evledex.calendar.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 某一天的农历日期、农历和公历节日、节气（农历由 ICU 的 ChineseCalendar 算出）
 */
public class Lunar {

    static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** 农历节日，MMdd（除夕另算） */
    private static final String[][] L_FESTIVALS = {{"0101", "春节"}, {"0115", "元宵节"}, {"0505", "端午节"},
            {"0707", "七夕"}, {"0715", "中元节"}, {"0815", "中秋节"}, {"0909", "重阳节"}, {"1208", "腊八节"}};

    /** 公历节日，MMdd */
    private static final String[][] S_FESTIVALS = {{"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"},
            {"0312", "植树节"}, {"0501", "劳动节"}, {"0504", "青年节"}, {"0601", "儿童节"}, {"0701", "建党节"},
            {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"}, {"1225", "圣诞节"}};

    private final Calendar mSolar;
    private final int mLunarYear;
    private final int mLunarMonth; // 1~12
    private final int mLunarDay; // 1~30
    private final boolean mLeap;
    private final boolean mLastDayOfYear;

    public Lunar(long timeInMillis) {
        mSolar = Calendar.getInstance();
        mSolar.setTimeInMillis(timeInMillis);
        ChineseCalendar cc = new ChineseCalendar();
        cc.setTimeInMillis(timeInMillis);
        mLunarYear = cc.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        mLunarMonth = cc.get(ChineseCalendar.MONTH) + 1;
        mLunarDay = cc.get(ChineseCalendar.DAY_OF_MONTH);
        mLeap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        cc.add(ChineseCalendar.DAY_OF_MONTH, 1);
        mLastDayOfYear = cc.get(ChineseCalendar.MONTH) == 0 && cc.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && cc.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
    }

    /** 农历年（按公历纪年，如 2024 即甲辰年） */
    public int getLunarYear() {
        return mLunarYear;
    }

    public int getLunarMonth() {
        return mLunarMonth;
    }

    public int getLunarDay() {
        return mLunarDay;
    }

    public boolean isLeapMonth() {
        return mLeap;
    }

    /** 如 "正"、"闰四"、"腊" */
    public String getLunarMonthString() {
        return (mLeap ? "闰" : "") + MONTH_NAMES[mLunarMonth - 1];
    }

    /** 如 "初一"、"十五"、"廿三"、"三十" */
    public String getLunarDayString() {
        if (mLunarDay == 10) {
            return "初十";
        }
        if (mLunarDay == 20) {
            return "二十";
        }
        if (mLunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[mLunarDay / 10] + DIGITS[mLunarDay % 10 - 1];
    }

    /** 月历格子用：初一显示月份（如 "五月"），其余显示日（如 "初二"） */
    public String getLunarDayWithMonthString() {
        return mLunarDay == 1 ? getLunarMonthString() + "月" : getLunarDayString();
    }

    public boolean isLFestival() {
        return getLFestivalName() != null;
    }

    public String getLFestivalName() {
        if (mLeap) {
            return null;
        }
        if (mLastDayOfYear) {
            return "除夕";
        }
        return find(L_FESTIVALS, String.format("%02d%02d", mLunarMonth, mLunarDay));
    }

    public boolean isSFestival() {
        return getSFestivalName() != null;
    }

    public String getSFestivalName() {
        return find(S_FESTIVALS, String.format("%02d%02d", mSolar.get(Calendar.MONTH) + 1, mSolar.get(Calendar.DAY_OF_MONTH)));
    }

    /** 当天交节的节气名，没有则为空串 */
    public String getTermString() {
        String term = SolarTerms.getSolarTerm(mSolar);
        return term == null ? "" : term;
    }

    private static String find(String[][] table, String mmdd) {
        for (String[] entry : table) {
            if (entry[0].equals(mmdd)) {
                return entry[1];
            }
        }
        return null;
    }
}
