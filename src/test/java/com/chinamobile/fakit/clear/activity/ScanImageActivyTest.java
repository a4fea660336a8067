package com.chinamobile.fakit.clear.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.clear.SimilarImageCache;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;
import com.chinamobile.mcloud.client.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The scan screen groups the like camera photos taken within its time gap, leaves out one
 * taken later, and opens the detail screen. (Robolectric's default graphics decode no pixels, so
 * every picture looks alike here; its native graphics, which would, are missing on Linux on Arm.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScanImageActivyTest {

    /** The device's media store: the camera photos the test wrote. */
    public static class Photos extends ContentProvider {
        static final MatrixCursor ROWS = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return ROWS;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void photo(long id, long takenAt) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera/IMG_" + id + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(144, 128, BufferedImage.TYPE_INT_RGB), "png", file);
        Photos.ROWS.addRow(new Object[]{id, file.getPath(), takenAt});
    }

    @Test
    public void photosTakenTogetherAreGroupedAndShown() throws Exception {
        photo(1, 1700000000000L);
        photo(2, 1700000001000L);
        photo(3, 1700000301000L);   // five minutes later
        Robolectric.setupContentProvider(Photos.class, "media");
        FamilyAlbum.initSP(RuntimeEnvironment.getApplication());   // as the app's start does
        ScanImageActivy scan = Robolectric.buildActivity(ScanImageActivy.class).setup().get();

        Phone.tap(scan.findViewById(R.id.scan_iamge_btn));

        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(scan).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(SimilarImageDetailActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        List<SimilarImageBean> groups = SimilarImageCache.getInstance().getSimilarImageList();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getSamePics().size());
        assertEquals(1, groups.get(0).getSamePics().get(0).getId());
        assertTrue(groups.get(0).getSamePics().get(1).getPath().endsWith("IMG_2.png"));
    }
}
