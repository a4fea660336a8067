package com.chinamobile.mcloud.client.ui.backup.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.start.tasks.delay.InitCalendarSDKTask;
import com.chinamobile.mcloud.client.ui.backup.RowsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Calendar sync over CalDAV from the calendar backup screen: the phone's events go up to the cloud, the cloud's come down. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncJobsTest {

    @Test
    public void syncSendsPhoneEventsUpAndBringsCloudEventsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RowsProvider.register(CalendarContract.AUTHORITY);
        ContentResolver cr = app.getContentResolver();
        ContentValues cal = new ContentValues();
        cal.put(CalendarContract.Calendars.ACCOUNT_NAME, AppSession.PHONE);
        cal.put(CalendarContract.Calendars.OWNER_ACCOUNT, AppSession.PHONE);
        cal.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "phone");
        cr.insert(CalendarContract.Calendars.CONTENT_URI, cal);
        ContentValues ev = new ContentValues();
        ev.put(CalendarContract.Events.CALENDAR_ID, 1);
        ev.put(CalendarContract.Events.TITLE, "Team lunch");
        ev.put(CalendarContract.Events.DESCRIPTION, "");
        ev.put(CalendarContract.Events.EVENT_LOCATION, "");
        ev.put(CalendarContract.Events.DTSTART, 1767258000000L);
        ev.put(CalendarContract.Events.DTEND, 1767261600000L);
        ev.putNull(CalendarContract.Events.DURATION);
        ev.put(CalendarContract.Events.ALL_DAY, 0);
        ev.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        ev.put(CalendarContract.Events.STATUS, 0);
        ev.put(CalendarContract.Events.HAS_ALARM, 0);
        ev.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 0);
        ev.put(CalendarContract.Events.ORGANIZER, AppSession.PHONE);
        ev.put(CalendarContract.Events.RRULE, "");
        ev.put(CalendarContract.Events.DELETED, 0);
        cr.insert(CalendarContract.Events.CONTENT_URI, ev);

        new InitCalendarSDKTask().run();   // as the main screen starts it
        SyncCalendarActivity screen = Robolectric.buildActivity(SyncCalendarActivity.class).setup().get();
        sync(screen, R.id.tv_back_up_now);   // the screen's big "back up now", as its sync row
        List<String> held = AppSession.server.calDav.events(AppSession.PHONE);
        assertEquals(1, held.size());
        assertTrue(held.get(0), held.get(0).contains("SUMMARY:Team lunch"));

        AppSession.server.calDav.putEvent(AppSession.PHONE, "BEGIN:VEVENT\nUID:cloud-1\nDTSTAMP:20260101T000000Z\n"
                + "DTSTART:20260102T010000Z\nDTEND:20260102T020000Z\nSUMMARY:Dentist\nEND:VEVENT\n");
        sync(screen, R.id.rl_manual_sync);
        try (Cursor c = cr.query(CalendarContract.Events.CONTENT_URI, new String[] {CalendarContract.Events.TITLE},
                CalendarContract.Events.TITLE + "=?", new String[] {"Dentist"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /** The given sync button and the confirm dialog's OK, then waits for the sync's end. */
    private static void sync(SyncCalendarActivity screen, int button) throws Exception {
        ICalendarLogic logic = (ICalendarLogic) LogicBuilder.getInstance(screen).getLogicByInterfaceClass(ICalendarLogic.class);
        Thread.sleep(1100);   // past the screen's fast-click guard
        Phone.tap(screen.findViewById(button));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bn_left));
        assertTrue(logic.isInTaskQueue() || logic.isSyncing());
        long end = System.currentTimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            assertTrue("sync did not end", System.currentTimeMillis() < end);
        } while (logic.isSyncing() || logic.isInTaskQueue());
    }
}
