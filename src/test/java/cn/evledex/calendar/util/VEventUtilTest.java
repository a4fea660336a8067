package cn.evledex.calendar.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.model.VEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Repeat expansion (send_interval/date_flag through the RRULE) and the repeat description. */
@RunWith(RobolectricTestRunner.class)
public class VEventUtilTest {

    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static List<Integer> days(List<Long> starts) {
        List<Integer> days = new ArrayList<Integer>();
        Calendar c = Calendar.getInstance();
        for (long s : starts) {
            c.setTimeInMillis(s);
            days.add(c.get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    private static VEvent event(int interval, String flag, long start) {
        VEvent e = new VEvent();
        e.setSendInterval(interval);
        e.setDateFlag(flag);
        e.setDtstart(start);
        e.setDtend(start + 3600000L);
        return e;
    }

    @Test
    public void expandsRepeatRules() {
        long from = at(2024, 3, 1, 0), to = at(2024, 4, 1, 0);
        // weekly on Monday and Wednesday, starting Wed 2024-03-06: not before the start
        assertEquals(Arrays.asList(6, 11, 13, 18, 20, 25, 27),
                days(VEventUtil.getOccurrences(event(Constants.INTERVAL_WEEK, "0101000", at(2024, 3, 6, 9)), from, to)));
        // monthly on the 31st of a 31-day month, started in January
        assertEquals(Arrays.asList(31), days(VEventUtil.getOccurrences(event(Constants.INTERVAL_MONTH, "31", at(2024, 1, 31, 9)), from, to)));
        // yearly on Feb 29 has no day in March; once gives only its own start
        assertEquals(0, VEventUtil.getOccurrences(event(Constants.INTERVAL_YEAR, "0229", at(2020, 2, 29, 9)), from, to).size());
        assertEquals(Arrays.asList(5), days(VEventUtil.getOccurrences(event(0, "0305", at(2024, 3, 5, 9)), from, to)));
        assertEquals(0, VEventUtil.getOccurrences(event(0, "0405", at(2024, 4, 5, 9)), from, to).size());
    }

    @Test
    public void describesRepeat() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("每周周一、周三", VEventUtil.getRepeatDescription(app, Constants.INTERVAL_WEEK, "0101000"));
        assertEquals("不重复", VEventUtil.getRepeatDescription(app, 0, "0305"));
    }
}
