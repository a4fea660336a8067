package com.chinamobile.mcloud.client.albumpage.component.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.create.CreateAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.QryUserTagOutput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Personal albums as the app makes them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
    }

    /** Job 3: an album named on the create screen is made on the server and its page opens. */
    @Test
    public void albumCreatedAndOpened() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();   // the album tab
        CreateAlbumActivity.launch(host, new ArrayList<CloudFileInfoModel>());
        final CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_album_name)).setText("春游");
        Phone.tap(create.findViewById(R.id.tv_personal_album_create_album_finish));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        Intent open = shadowOf(create).getNextStartedActivity();
        assertEquals(AlbumTagContentActivity.class.getName(), open.getComponent().getClassName());

        final AtomicReference<QryUserTagOutput> albums = new AtomicReference<>();
        AlbumApi.qryUserTag(0, new McloudCallback<QryUserTagOutput>() {
            public void success(QryUserTagOutput out) {
                albums.set(out);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return albums.get() != null;
            }
        });
        assertEquals("春游", albums.get().qryUserTagRsp.tagList.userTagList.get(0).tagName);
        assertEquals(open.getExtras().getString("key_album_tag_id"), albums.get().qryUserTagRsp.tagList.userTagList.get(0).tagID);
    }

    /** A second album of the same name is refused by the server: the create screen stays, with one album kept. */
    @Test
    public void albumNameTakenIsRefused() throws Exception {
        AlbumApi.addUserTag("春游", new McloudCallback<AddUserTagOutput>() {
            public void success(AddUserTagOutput out) {
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateAlbumActivity.launch(host, new ArrayList<CloudFileInfoModel>());
        final CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_album_name)).setText("春游");
        ShadowToast.reset();
        Phone.tap(create.findViewById(R.id.tv_personal_album_create_album_finish));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;   // the answer is shown
            }
        });
        assertTrue(shows(ShadowToast.getLatestToast().getView(), create.getString(R.string.personal_album_create_album_failed_for_exist_name)));
        assertFalse(create.isFinishing());
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
