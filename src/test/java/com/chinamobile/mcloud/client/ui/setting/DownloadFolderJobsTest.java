package com.chinamobile.mcloud.client.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The default download folder chosen in settings. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderJobsTest {

    /** A folder of the phone's storage picked and confirmed becomes the folder downloads go to. */
    @Test
    public void folderPickedBecomesDownloadFolder() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        new File(Environment.getExternalStorageDirectory(), "Books").mkdirs();
        movies.mkdirs();
        SelectDefaultFileDownLoadActivity screen = Robolectric.buildActivity(SelectDefaultFileDownLoadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyler_file);
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Phone.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_operation));   // folders by name: Books, Movies
        Phone.tap(screen.findViewById(R.id.confirm));

        assertEquals(movies.getAbsolutePath(), new SharedPreferenceUtil(screen).getString(SelectDefaultFileDownLoadActivity.KEY_SP_DIR, ""));
    }

    /** A folder opened while the list is scrolled: the rows shown stay until the screen takes in the new folder's. */
    @Test
    public void folderOpenedWhileTheListScrolls() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (int i = 10; i < 40; i++) {
            new File(root, "Folder" + i).mkdirs();
        }
        new File(root, "Folder10/Sub").mkdirs();
        SelectDefaultFileDownLoadActivity screen = Robolectric.buildActivity(SelectDefaultFileDownLoadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyler_file);
        for (long end = System.currentTimeMillis() + 5000; list.getAdapter().getItemCount() < 30 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        Phone.layOut(list);
        Phone.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header));   // opens Folder10
        CountDownLatch listed = new CountDownLatch(1);   // the listing's thread has answered, the screen not yet
        ThreadRunner.runInOneThread(listed::countDown);
        listed.await(5, TimeUnit.SECONDS);
        list.scrollBy(0, 1500);
        ShadowLooper.idleMainLooper();
        Phone.layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Phone.find(list, "Sub"));
    }
}
