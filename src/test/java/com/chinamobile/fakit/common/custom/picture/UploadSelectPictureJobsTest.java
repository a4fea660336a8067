package com.chinamobile.fakit.common.custom.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.transfer.model.TransferListItemInfo;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.picture.activity.UploadSelectPictureActivity;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.FaMultipartUploadTask;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.utils.Glide4Engine;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Upload from the phone: the album page's picker (PictureSelector, as AlbumDetailActivity opens
 * it) shows the camera photos of the media store under the filter header and a day section, and
 * ticking one counts it on the upload button.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadSelectPictureJobsTest {

    /** The device's media store: two camera photos. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            long now = System.currentTimeMillis() / 1000;
            for (int i = 1; i <= 2; i++) {
                File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera/IMG_" + i + ".jpg");
                file.getParentFile().mkdirs();
                try {
                    Files.write(file.toPath(), new byte[]{1, 2, 3});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                rows.addRow(new Object[]{i, file.getPath(), "image/jpeg", 100, 100, 0, now - i, "IMG_" + i, 3});
            }
            return rows;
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

    @Test
    public void pickerShowsCameraPhotosAndCountsTheTickedOne() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "media");
        FamilyAlbum.initSP(RuntimeEnvironment.getApplication());
        ImageEngineManager.getInstance().setImageEngine(new Glide4Engine());   // as the app's kit start sets it
        FamilyCloud cloud = new FamilyCloud();   // the family list the family pages keep before the album opens
        cloud.setCloudID("cloud1");
        QueryFamilyCloudRsp families = new QueryFamilyCloudRsp();
        families.setFamilyCloudList(Collections.singletonList(cloud));
        FamilyCloudCache.setFamilyCloudList(families);
        FamilyCloudCache.setFamilyCloud(cloud);
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        PictureSelector.create(album).openGallery(PictureMimeType.ofImage()).imageSpanCount(4).selectionMode(2)
                .previewImage(true).isCamera(false).maxSelectNum(Integer.MAX_VALUE).forResult(188, 2, "cloud1");
        Intent intent = shadowOf(album).getNextStartedActivity();
        UploadSelectPictureActivity picker = Robolectric.buildActivity(UploadSelectPictureActivity.class, intent).setup().get();

        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();   // the window lays the grid out

        assertEquals("Camera", ((TextView) picker.findViewById(R.id.picture_title)).getText().toString());
        assertEquals(4, grid.getAdapter().getItemCount());   // filter header, today's section, two photos
        assertEquals(R.id.ctv_upload_filter, grid.getChildAt(0).getId());
        ViewGroup photo = (FrameLayout) grid.getChildAt(2);
        Phone.tap(photo.getChildAt(1));
        assertTrue(((TextView) picker.findViewById(R.id.btn_upload)).getText().toString().endsWith("(1)"));
    }

    /** In the finished uploads, tapping a photo hands the viewer the uploaded MKV clip beside it as a video. */
    @Test
    public void finishedUploadsOpenWithTheMkvClipAsVideo() throws Exception {
        List<TransferListItemInfo> finished = new ArrayList<>();
        for (String name : new String[]{"IMG_1.jpg", "clip.mkv"}) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            Progress progress = new Progress();
            progress.fileName = name;
            progress.filePath = file.getPath();
            progress.contentId = name;
            TransferListItemInfo item = new TransferListItemInfo();
            item.setUploadTask(new FaMultipartUploadTask(progress));
            finished.add(item);
        }
        CloudContent photo = FileUtils.convertProgressToContent(finished.get(0).getUploadTask().progress);
        Activity transfers = Robolectric.buildActivity(Activity.class).setup().get();

        FileUtils.onFileClick(transfers, photo, finished, false, 1);   // as the upload list's finished row does

        ContentInfo clip = ((List<ContentInfo>) PassValueUtil.getValue("CONTENT_LIST_DATA")).get(1);
        assertEquals("clip.mkv", clip.getContentName());
        assertEquals(Integer.valueOf(3), clip.getContentType());   // a video
    }
}
