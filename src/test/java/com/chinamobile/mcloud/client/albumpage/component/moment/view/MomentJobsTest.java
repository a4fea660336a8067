package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import cloudstub.CloudServer;

/** The photo timeline ("moments"), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest {

    /** Job 2: a photo in the drive shows in the timeline, under its day. */
    @Test
    public void drivePhotoShowsInTheTimeline() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3});
        MomentActivity a = Robolectric.buildActivity(MomentActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter days = list.getExpandableListAdapter();
                return days != null && days.getGroupCount() == 1 && days.getChildrenCount(0) > 0;
            }
        });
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
