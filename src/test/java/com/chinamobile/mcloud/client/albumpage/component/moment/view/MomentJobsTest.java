package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import cloudstub.CloudServer;

/** The photo timeline ("moments"), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest {

    /** The photos in the drive show in the timeline, each as a row of the list view the user picked. */
    @Test
    public void drivePhotosShowInTheTimeline() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3});
        Thread.sleep(1100);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "dunes.png", new byte[] {4, 5, 6});
        new SharedPreferenceUtil(RuntimeEnvironment.getApplication(), "moment_shared_prefs").putInt("KEY_LAST_MOMENT_SHOW_MODE", 3);
        MomentActivity a = Robolectric.buildActivity(MomentActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_view);
        final Set<String> shown = new TreeSet<>();
        until(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                shown.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
                    if (name != null) {
                        shown.add(name.getText().toString());
                    }
                }
                return shown.size() == 2;
            }
        });
        assertEquals("[beach.jpg, dunes.png]", shown.toString());
    }

    /** Sorted by upload time, the month view heads the drive's photos with their month, as 2026年12月. */
    @Test
    public void monthViewHeadsPhotosWithTheirMonth() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3});
        new SharedPreferenceUtil(RuntimeEnvironment.getApplication(), "moment_shared_prefs").putInt("KEY_LAST_MOMENT_SHOW_MODE", 2);
        Preferences.getInstance(RuntimeEnvironment.getApplication()).putPicSortType(MomentActivity.SORT_BY_UPDATETIME);
        MomentActivity a = Robolectric.buildActivity(MomentActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_view);
        final Set<String> heads = new TreeSet<>();
        until(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                heads.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView date = (TextView) list.getChildAt(i).findViewById(R.id.tv_date);
                    if (date != null && date.getText().length() > 0) {
                        heads.add(date.getText().toString());
                    }
                }
                return !heads.isEmpty();
            }
        });
        assertEquals("[" + new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()) + "]", heads.toString());
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
