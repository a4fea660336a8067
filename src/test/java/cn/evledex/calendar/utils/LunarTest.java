package cn.evledex.calendar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.evledex.calendar.lunar.LunarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Lunar dates, festivals and solar terms shown in the month view and the schedule editor. */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {

    private static Calendar day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, 12, 0);
        return c;
    }

    private static Lunar lunar(int y, int m, int d) {
        return new Lunar(day(y, m, d).getTimeInMillis());
    }

    @Test
    public void lunarDatesAndFestivals() {
        assertEquals("春节", lunar(2024, 2, 10).getLFestivalName());
        assertEquals("正月", lunar(2024, 2, 10).getLunarDayWithMonthString());
        assertEquals("除夕", lunar(2024, 2, 9).getLFestivalName());
        assertEquals("中秋节", lunar(2023, 9, 29).getLFestivalName());
        assertEquals("国庆节", lunar(2023, 10, 1).getSFestivalName());
        // 2023 has a leap second month: no festival falls in it
        Lunar leap = lunar(2023, 3, 22);
        assertEquals("闰二", leap.getLunarMonthString());
        assertEquals("初一", leap.getLunarDayString());
        assertFalse(lunar(2023, 4, 5).isLFestival());
        assertEquals("廿三", lunar(2024, 2, 2).getLunarDayString());
    }

    @Test
    public void solarTerms() {
        assertEquals("立春", SolarTerms.getSolarTerm(day(2024, 2, 4)));
        assertEquals("冬至", SolarTerms.getSolarTerm(day(2024, 12, 21)));
        assertEquals("清明", lunar(2023, 4, 5).getTermString());
        assertNull(SolarTerms.getSolarTerm(day(2024, 2, 5)));
    }

    @Test
    public void solarToLunarText() {
        assertEquals("甲辰年正月初一", LunarUtil.solarTolunar("2024-02-10").get(LunarUtil.LUNAR_ALIAS));
        assertEquals("2023-闰02-01", LunarUtil.solarTolunar("2023-03-22").get(LunarUtil.LUNAR_NUM));
        assertNull(LunarUtil.solarTolunar("1800-01-01"));
        assertNull(LunarUtil.solarTolunar("2024-13-40"));
    }
}
