package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import cloudstub.CloudServer;

/** The photo timeline ("moments"), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest {

    /** Job 2: the photos in the drive show in the timeline, each under its day. */
    @Test
    public void drivePhotosShowInTheTimeline() throws Exception {
        AppSession.login(RuntimeEnvironment.getApplication());
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "beach.jpg", new byte[] {1, 2, 3});
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "dunes.png", new byte[] {4, 5, 6});
        MomentActivity a = Robolectric.buildActivity(MomentActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_view);
        final Set<String> shown = new TreeSet<>();
        until(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter days = list.getExpandableListAdapter();
                shown.clear();
                for (int g = 0; days != null && g < days.getGroupCount(); g++) {
                    for (CloudFileInfoModel photo : ((AlbumNewInfo) days.getGroup(g)).albumList) {
                        shown.add(photo.getName());
                    }
                }
                return shown.size() == 2;
            }
        });
        assertEquals("[beach.jpg, dunes.png]", shown.toString());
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
