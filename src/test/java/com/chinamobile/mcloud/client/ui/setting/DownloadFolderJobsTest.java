package com.chinamobile.mcloud.client.ui.setting;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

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
}
