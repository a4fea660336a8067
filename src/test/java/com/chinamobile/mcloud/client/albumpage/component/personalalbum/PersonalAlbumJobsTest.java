package com.chinamobile.mcloud.client.albumpage.component.personalalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.albumpage.AlbumPageActivity;
import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumSelectActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.create.CreateAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos.MigratePhotosActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum.ModifyAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.selectcover.SelectCoverActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.start.tasks.launch.PreLoadingTask;
import com.chinamobile.mcloud.client.ui.search.PersonalAlbumListActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.FileListJobsTest;
import com.chinamobile.mcloud.client.ui.search.SearchGlobalActivity;
import com.chinamobile.mcloud.client.ui.search.ralate.RelateAlbumImagesActivity;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddTagContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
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

    /**
     * From the album home an album is created and given two pictures of the cloud; the home lists it with its count,
     * it opens, is renamed, and a picture opened in the viewer is moved to another album from its 更多.
     */
    @Test
    public void albumCreatedAndOpened() throws Exception {
        AlbumApi.addUserTag("夏日", new McloudCallback<AddUserTagOutput>() {   // the other album
            public void success(AddUserTagOutput out) {
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "sand.jpg", png.toByteArray());
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "wave.jpg", png.toByteArray());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavEntrUtil.startFileManagerActivity(host, false, 1014);   // the home grid's 相册
        ActivityController<AlbumPageActivity> home = Robolectric.buildActivity(AlbumPageActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Phone.tap(home.get().findViewById(R.id.create_album_tv));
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
        AlbumTagContentActivity page = Robolectric.buildActivity(AlbumTagContentActivity.class, open).setup().get();
        Intent pick = shadowOf(page).getNextStartedActivity();   // the new album's picture picker
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, pick).setup().get();
        View grid = picker.findViewById(R.id.album_rv);
        until(() -> {
            Phone.layOut(grid);
            return grid.findViewById(R.id.check_state_iv) != null;
        });
        Phone.tap(grid.findViewById(R.id.check_state_iv));   // the day's pictures, both
        Phone.tap(picker.findViewById(R.id.confirm_layout));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        page.finish();
        home.pause().resume();
        RecyclerView albums = home.get().findViewById(R.id.personal_album_recycler_view);
        until(() -> {
            Phone.layOut(albums);
            return Phone.find(albums, "春游") != null && Phone.find(albums.findContainingItemView(Phone.find(albums, "春游")), "共2张") != null;
        });
        Phone.tap(albums.findContainingItemView(Phone.find(albums, "春游")));
        AlbumTagContentActivity album = Robolectric.buildActivity(AlbumTagContentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup pictures = album.findViewById(R.id.recyclerView);
        until(() -> {
            Phone.layOut(pictures);
            return pictures.getChildCount() == 3 && shows(pictures, "今天");   // the day's heading and its two pictures
        });
        Phone.tap(album.findViewById(R.id.modify_album));
        ModifyAlbumActivity modify = Robolectric.buildActivity(ModifyAlbumActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Phone.tap(modify.findViewById(R.id.rl_modify));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.nick_editText)).setText("秋游");
        Phone.tap(rename.findViewById(R.id.nick_name_confirm));
        until(() -> Phone.find(modify.getWindow().getDecorView(), "秋游") != null);
        Phone.tap(modify.findViewById(R.id.ll_back));
        assertEquals("秋游", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // the viewer keeps the picture on the phone
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Phone.tap(pictures.getChildAt(1).findViewById(R.id.iv_sectioned_child_icon));   // a picture under the day's heading opens in the viewer, whose 更多 moves it
        Intent[] view = new Intent[1];
        until(() -> (view[0] = shadowOf(album).getNextStartedActivity()) != null);   // opened once the picture's local paths are looked up
        ImageBrowserActivity viewer = Robolectric.buildActivity(ImageBrowserActivity.class, view[0]).setup().get();
        View title = viewer.findViewById(R.id.menu_bar);
        for (int i = 0; i < 100 && title.isShown(); i++) {   // the picture loads; 10 s later the bars hide
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Phone.tap(viewer.findViewById(0));   // the picture brings its bars up
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(600);   // past the bar's guard against quick taps (ClickUtils.isFastClick, shared with the app's other taps)
        Phone.tap(FileListJobsTest.itemShown(viewer.findViewById(R.id.bottom_bar), "更多"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the sheet slides up
        Phone.layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Phone.tap(FileListJobsTest.item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "移到其他相册"));
        MigratePhotosActivity move = Robolectric.buildActivity(MigratePhotosActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        View targets = move.findViewById(R.id.rv_personal_album_migrate_photos_content);
        until(() -> {
            Phone.layOut(targets);
            return Phone.find(targets, "夏日") != null;
        });
        assertEquals(null, Phone.find(targets, "秋游"));
        Phone.tap((View) Phone.find(targets, "夏日").getParent());
        album.finish();
        home.pause().resume();
        until(() -> {
            Phone.layOut(albums);
            TextView summer = Phone.find(albums, "夏日"), autumn = Phone.find(albums, "秋游");   // both, once the home has reloaded its albums
            return summer != null && autumn != null && Phone.find(albums.findContainingItemView(summer), "共1张") != null
                    && Phone.find(albums.findContainingItemView(autumn), "共1张") != null;
        });
        until(() -> {
            Phone.layOut(albums);   // a change the home posts after the counts rebinds the album into a new item at the next layout
            ImageView cover = albums.findContainingItemView(Phone.find(albums, "夏日")).findViewById(R.id.album_page_personal_album_list_item_cover);
            return cover.getDrawable() != null;   // a one-picture album shows that picture as its cover
        });
    }

    /** An album made with a picture picked, as the picker hands it on, is made and opens. */
    @Test
    public void albumMadeWithAPictureOpens() throws Exception {
        assertEquals(AlbumTagContentActivity.class.getName(), createWithAPicture(false).getComponent().getClassName());
    }

    /** An album whose picture can't be added (the network gone after the album is made) opens all the same. */
    @Test
    public void albumMadeWhosePictureFailsOpens() throws Exception {
        assertEquals(AlbumTagContentActivity.class.getName(), createWithAPicture(true).getComponent().getClassName());
    }

    private static Intent createWithAPicture(boolean networkGoes) throws Exception {
        CloudFileInfoModel sand = new CloudFileInfoModel();
        sand.setFileID(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "sand.jpg", new byte[] {1}));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateAlbumActivity.launch(host, new ArrayList<>(Collections.singletonList(sand)));
        CreateAlbumActivity create = Robolectric.buildActivity(CreateAlbumActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_album_name)).setText("春游");
        Phone.tap(create.findViewById(R.id.tv_personal_album_create_album_finish));
        if (networkGoes) {
            Thread.sleep(3000);   // the album is made; its answer waits for the screen
            AppSession.server.stop();
        }
        until(create::isFinishing);
        return shadowOf(create).getNextStartedActivity();
    }

    /** A person renamed on the person's page has the album home reload its people, who show in its row of people. */
    @Test
    public void albumHomeShowsItsPeopleAgain() throws Exception {
        AppSession.server.addCluster(AppSession.PHONE, "face", "小明", AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "me.jpg", new byte[] {1}));
        AppSession.server.grantBenefit(AppSession.PHONE, "clusterVIP");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavEntrUtil.startFileManagerActivity(host, false, 1014);
        AlbumPageActivity home = Robolectric.buildActivity(AlbumPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.support.v4.content.LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_character_album_refresh"));   // as the person's page sends it
        until(() -> {
            Phone.layOut(home.getWindow().getDecorView());
            View face = home.findViewById(R.id.adapter_character_album_avater);
            return face != null && face.isShown();
        });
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

    /**
     * The albums found: the global search for a word shows the album whose name holds it beside the file; the album
     * section opens the related albums, the pictures' section the album's pictures.
     */
    @Test
    public void albumFoundByGlobalSearch() throws Exception {
        final AtomicReference<String> album = new AtomicReference<>();
        AlbumApi.addUserTag("beach trip", new McloudCallback<AddUserTagOutput>() {
            public void success(AddUserTagOutput out) {
                album.set(out.addUserTagRes.tagID);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(() -> album.get() != null);
        final AtomicReference<AddTagContentOutput> added = new AtomicReference<>();
        AlbumApi.addTagContent(album.get(), Arrays.asList(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "sand.jpg", new byte[] {1}),
                AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "wave.jpg", new byte[] {2})), new McloudCallback<AddTagContentOutput>() {
            public void success(AddTagContentOutput out) {
                added.set(out);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(() -> added.get() != null);
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "beach-notes.txt", new byte[] {3});
        TaskDispatcher.getInstance().executeTask(new PreLoadingTask());   // the app's step after a login: the kit's session the searches go by
        until(() -> FamilyAlbumCore.getInstance().getSessionManager().getSession() != null);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it
        top.topActivity = new ComponentName(app, SearchGlobalActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        ActivityController<SearchGlobalActivity> screen = Robolectric.buildActivity(SearchGlobalActivity.class, new Intent(app, SearchGlobalActivity.class)).setup();
        SearchGlobalActivity search = screen.get();
        EditText word = search.findViewById(R.id.et_keyword);
        word.setText("beach");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.layOut(word);
        View personal = ((ViewGroup) search.findViewById(R.id.vp_result)).getChildAt(0);
        until(() -> {
            Phone.layOut(personal);
            return Phone.find(personal, "beach-notes.txt") != null && Phone.find(personal, "1个beach相关个人相册") != null
                    && Phone.find(personal, "2个与beach相关的图片") != null;
        });
        Phone.tap(personal.findViewById(R.id.cl_album_count));
        PersonalAlbumListActivity albums = Robolectric.buildActivity(PersonalAlbumListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Phone.layOut(albums.getWindow().getDecorView());
        assertTrue(shows(albums.findViewById(R.id.rv_album), "beach trip"));
        Phone.tap(personal.findViewById(R.id.cl_image_count));
        ActivityController<RelateAlbumImagesActivity> related = Robolectric.buildActivity(RelateAlbumImagesActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        RelateAlbumImagesActivity pictures = related.get();
        Phone.layOut(pictures.getWindow().getDecorView());
        ViewGroup row = (ViewGroup) pictures.findViewById(R.id.iv).getParent().getParent();   // the first row of the grid: the two pictures
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
        assertTrue(shows(pictures.getWindow().getDecorView(), "相关图片(2)"));
        related.pause().stop().destroy();   // the user leaves the pictures and the search: their handlers leave the app's message center
        screen.pause().stop().destroy();
        for (String[] pick : new String[][] {{"图片", "sand.jpg", "beach-notes.txt"}, {"文档", "beach-notes.txt", "sand.jpg"}}) {   // a type picked: the files of that type alone
            ActivityController<SearchGlobalActivity> typed = Robolectric.buildActivity(SearchGlobalActivity.class, new Intent(app, SearchGlobalActivity.class)).setup();
            Phone.layOut(typed.get().getWindow().getDecorView());
            Phone.tap(Phone.find(typed.get().findViewById(R.id.cl_search_type), pick[0]));
            EditText w = typed.get().findViewById(R.id.et_keyword);
            w.setText("a");
            w.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Phone.layOut(w);
            View page = ((ViewGroup) typed.get().findViewById(R.id.vp_result)).getChildAt(0);
            until(() -> {
                Phone.layOut(page);
                return Phone.find(page, pick[1]) != null;
            });
            assertEquals(null, Phone.find(page, pick[2]));
            typed.pause().stop().destroy();
        }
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

    /** A person's new cover is picked from the person's photos: a long press on a photo leaves the picker open. */
    @Test
    public void coverPickerTakesALongPress() throws Exception {
        AIClusterClass person = new AIClusterClass();
        person.classID = AppSession.server.addCluster(AppSession.PHONE, "face", "小明", AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "me.jpg", new byte[] {1}));
        SelectCoverActivity picker = Robolectric.buildActivity(SelectCoverActivity.class, new Intent(app, SelectCoverActivity.class).putExtra("cluster", person)).setup().get();
        View list = picker.findViewById(R.id.list_view);
        until(() -> {
            Phone.layOut(list);
            return list.findViewById(R.id.iv) != null && list.findViewById(R.id.iv).isShown();
        });
        View cell = list.findViewById(R.id.iv);
        while (!cell.isLongClickable()) {   // the photo's cell
            cell = (View) cell.getParent();
        }
        cell.performLongClick();
        assertFalse(picker.isFinishing());
    }
}
