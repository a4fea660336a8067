package cn.evledex.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.data.Constants;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.ui.entity.ShareAppInfo;

import com.chinamobile.mcloud.client.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A schedule's details (repeat and reminder described) and sharing its text to another app. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailActivityTest {

    @Test
    public void showsScheduleAndSharesItsText() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarSDK.getInstance(app).initCalendarCY();
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        VEvent event = new VEvent();
        event.setTitle("周会");
        event.setSite("三楼");
        event.setDtstart(System.currentTimeMillis());
        event.setDtend(System.currentTimeMillis() + 3600000L);
        event.setSendInterval(Constants.INTERVAL_WEEK);
        event.setDateFlag("0100100");
        event.setEnable(1);
        event.setRecMySms(1);
        event.setBeforeType(Constants.REMINDER_MINUTE);
        event.setBeforeTime("15");
        Intent intent = new Intent(app, ScheduleDetailActivity.class).putExtra(ScheduleDetailActivity.SCHEDULE_KEY, event);
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();

        assertEquals("每周周一、周四", ((TextView) activity.findViewById(R.id.cx_tv_repeat)).getText().toString());
        assertEquals("短信提醒，提前15分钟", ((TextView) activity.findViewById(R.id.cx_tv_remind)).getText().toString());

        Phone.tap(activity.findViewById(R.id.cx_btn_share));
        ShadowLooper.idleMainLooper();
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cx_share_list);
        // every app that takes shared text is offered: the notes app, and this app's own share-in screen
        int notesAt = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            if (notes.getPackageName().equals(((ShareAppInfo) apps.getAdapter().getItem(i)).getPkgName())) {
                notesAt = i;
            }
        }
        assertTrue(notesAt >= 0);
        shadowOf(apps).performItemClick(notesAt);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(notes, sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("周会，") && text.contains("三楼"));
    }
}
