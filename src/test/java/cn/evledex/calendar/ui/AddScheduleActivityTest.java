package cn.evledex.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.model.VEvent;

import com.chinamobile.mcloud.client.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A schedule typed into the editor is saved for the chosen day; an empty theme is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddScheduleActivityTest {

    @Test
    public void savesTypedScheduleOnChosenDay() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK sdk = CalendarSDK.getInstance(app);
        sdk.initCalendarCY();
        sdk.setCredentials(app, "13900000000", "token");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 10);

        // the editor's messages show while the app's own task is on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AddScheduleActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent intent = new Intent(app, AddScheduleActivity.class).putExtra(AddScheduleActivity.DATE_KEY, day);
        AddScheduleActivity activity = Robolectric.buildActivity(AddScheduleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Phone.tap(activity.findViewById(R.id.cx_title_btn_right));
        assertEquals(app.getString(R.string.cx_theme_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.getMonthEvents(day).get(10).isEmpty());

        ((EditText) activity.findViewById(R.id.cx_sche_title)).setText("体检");
        ((EditText) activity.findViewById(R.id.cx_sche_address)).setText("医院");
        Thread.sleep(350); // past the editor's 300 ms double-click guard
        Phone.tap(activity.findViewById(R.id.cx_title_btn_right));
        ShadowLooper.idleMainLooper();
        // the start is an hour from now on the chosen day (late in the evening that is the next day)
        Set<VEvent> found = new LinkedHashSet<VEvent>();
        for (List<VEvent> dayEvents : sdk.getMonthEvents(day).values()) {
            found.addAll(dayEvents);
        }
        List<VEvent> events = new ArrayList<VEvent>(found);
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, events.size());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(events.get(0).getDtstart());
        assertTrue(start.get(Calendar.DAY_OF_MONTH) == 10 || start.get(Calendar.HOUR_OF_DAY) == 0);
        assertEquals("体检", events.get(0).getTitle());
        assertEquals("医院", events.get(0).getSite());
        assertTrue(activity.isFinishing());
    }
}
