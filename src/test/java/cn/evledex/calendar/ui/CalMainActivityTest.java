package cn.evledex.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarController;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.model.VEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** A schedule saved through the SDK shows in its month data and in the calendar main view. */
@RunWith(RobolectricTestRunner.class)
public class CalMainActivityTest {

    @Test
    public void savedWeeklyScheduleShowsInMonthAndDayList() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK sdk = CalendarSDK.getInstance(app);
        sdk.initCalendarCY();
        sdk.setCredentials(app, "13800000000", "token");

        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 30);
        VEvent event = new VEvent();
        event.setUser_id("13800000000");
        event.setLabelId("10");   // the default calendar
        event.setTitle("周会");
        event.setDtstart(start.getTimeInMillis());
        event.setDtend(start.getTimeInMillis() + 3600000L);
        event.setSendInterval(Constants.INTERVAL_WEEK);
        char[] flags = "0000000".toCharArray();
        flags[start.get(Calendar.DAY_OF_WEEK) - 1] = '1';
        event.setDateFlag(new String(flags));
        CalendarController.getFromContext(app).saveEventToDb(event, true);

        Map<Integer, List<VEvent>> month = sdk.getMonthEvents(start);
        int day = start.get(Calendar.DAY_OF_MONTH);
        assertEquals(1, month.get(day).size());
        if (day + 7 <= start.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            assertEquals(1, month.get(day + 7).size());
        }
        if (day + 1 <= start.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            assertTrue(month.get(day + 1).isEmpty());
        }

        CalMainActivity activity = Robolectric.buildActivity(CalMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("周会"), dayList(activity));
    }

    /** A schedule saved while the calendar is in the background shows in the day's list when it comes back. */
    @Test
    public void scheduleSavedInBackgroundShowsOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK sdk = CalendarSDK.getInstance(app);
        sdk.initCalendarCY();
        sdk.setCredentials(app, "13700000000", "token");
        ActivityController<CalMainActivity> calendar = Robolectric.buildActivity(CalMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        calendar.pause().stop();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 30);
        VEvent event = new VEvent();
        event.setUser_id("13700000000");
        event.setLabelId("10");
        event.setTitle("体检");
        event.setDtstart(start.getTimeInMillis());
        event.setDtend(start.getTimeInMillis() + 3600000L);
        CalendarController.getFromContext(app).saveEventToDb(event, true);
        calendar.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("体检"), dayList(calendar.get()));
    }

    /** The selected day's schedules: only that day's page of the event pager gets them. */
    private static List<String> dayList(CalMainActivity activity) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.event_pager);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.cx_list);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                View row = list.getAdapter().getView(j, null, list);
                shown.add(((TextView) row.findViewById(R.id.cx_sche_title)).getText().toString());
            }
        }
        return shown;
    }
}
