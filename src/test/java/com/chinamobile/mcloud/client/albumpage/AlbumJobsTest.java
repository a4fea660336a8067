package com.chinamobile.mcloud.client.albumpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.business.oldman.FaOldManHomeActivity;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.albumpage.component.AlbumApi;
import com.chinamobile.mcloud.client.albumpage.component.address.album.AddressAlbumActivity;
import com.chinamobile.mcloud.client.albumpage.component.address.detail.AddressDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.samepicture.MCloudSamePictureActivity;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.itag.AddUserTagOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import cloudstub.CloudServer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The cloud photo album's entries as the home grid opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    private Application app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Grid entry 1014 opens the album home, whose personal-album tab shows the user's albums. */
    @Test
    public void albumHomeShowsMyAlbums() throws Exception {
        final AtomicBoolean made = new AtomicBoolean();
        AlbumApi.addUserTag("春游", new McloudCallback<AddUserTagOutput>() {
            public void success(AddUserTagOutput out) {
                made.set(true);
            }

            public void failure(McloudError error, Throwable e) {
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return made.get();
            }
        });
        NavEntrUtil.startFileManagerActivity(home, false, 1014);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumPageActivity.class.getName(), open.getComponent().getClassName());
        final AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, open).setup().get();
        final RecyclerView albums = (RecyclerView) page.findViewById(R.id.personal_album_recycler_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                List<?> shown = ((CommonAdapter<?>) albums.getAdapter()).getDatas();
                return shown != null && shown.size() == 1 && "春游".equals(((UserTagInfo) shown.get(0)).tagName);
            }
        });
    }

    /** The album page's "+" offers the photo uploads of the main screen's; its backup item opens the photo backup screen. */
    @Test
    public void albumPagePlusOffersPhotoUploads() throws Exception {
        NavEntrUtil.startFileManagerActivity(home, false, 1014);
        AlbumPageActivity page = Robolectric.buildActivity(AlbumPageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Phone.tap(page.findViewById(R.id.iv_upload));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel fades in
        ViewGroup items = page.findViewById(R.id.operation_item_container);
        assertEquals(3, items.getChildCount());
        assertEquals("备份手机相册", ((TextView) items.getChildAt(2).findViewById(R.id.operation_title)).getText().toString());
        Phone.tap(items.getChildAt(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel fades out, then hands the item on
        assertEquals(BackupImageVideoMainActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Grid entry 2001 opens the family album kit's home for the logged-in user. */
    @Test
    public void familyAlbumOpensForTheUser() throws Exception {
        NavEntrUtil.startFileManagerActivity(home, false, 2001);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FaOldManHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(AppSession.PHONE, open.getStringExtra(FaOldManHomeActivity.KEY_PHONE_NUM));
        assertEquals(McsConfig.get("user_token"), open.getStringExtra(FaOldManHomeActivity.KEY_USER_TOKEN));
    }

    /** The places album, a place's page and a person's page open as the personal-album tab opens them. */
    @Test
    public void placeAndPersonPagesOpen() throws Exception {
        AddressAlbumActivity.start(home);
        Activity places = Robolectric.buildActivity(AddressAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.address), ((TextView) places.findViewById(R.id.tv_title)).getText().toString());
        AddressDetailActivity.start(home, new AddressInfo());   // a place with no province: nothing to ask the server
        Activity placePage = Robolectric.buildActivity(AddressDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shownEmpty(placePage);
        CharacterDetailActivity.start(home, new AIClusterClass(), 0);   // a person with no class id: likewise
        Activity personPage = Robolectric.buildActivity(CharacterDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shownEmpty(personPage);
    }

    /** Waits for the album page to show its "no photos" view. */
    private static void shownEmpty(Activity page) throws Exception {
        final CommonMultiStatusLayout status = page.findViewById(R.id.common_multi_status_layout);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return status.getStatus() == CommonMultiStatusLayout.Status.EMPTY;
            }
        });
        assertTrue(((TextView) status.findViewById(R.id.empty_tv)).getTextSize() < 100);   // its text at a size a screen holds
    }

    /** With the album's cloud sorting switched on, the duplicate-photo screen scans and heads its list with the group found. */
    @Test
    public void samePictureScreenFindsThePictureHeldTwice() throws Exception {
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.jpg", new byte[] {7, 7});
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a(1).jpg", new byte[] {7, 7});
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "b.jpg", new byte[] {8});
        ConfigUtil.setClusterPermission(app, true);   // the settings switch
        MCloudSamePictureActivity screen = Robolectric.buildActivity(MCloudSamePictureActivity.class).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return header(screen).contains("个人云有1组相似照片");
            }
        });
    }

    /** Back while the smart choice has picked duplicates clears the choice, as 取消 does; the screen stays. */
    @Test
    public void samePictureBackClearsTheChoice() throws Exception {
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a.jpg", new byte[] {7, 7});
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "a(1).jpg", new byte[] {7, 7});
        ConfigUtil.setClusterPermission(app, true);
        MCloudSamePictureActivity screen = Robolectric.buildActivity(MCloudSamePictureActivity.class).setup().get();
        until(() -> header(screen).contains("1组"));
        Phone.tap(screen.findViewById(R.id.backup_img_title_bar_right_1st_operation_button));   // 智能选择
        assertTrue(screen.findViewById(R.id.ll_delete).isShown());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertFalse(screen.findViewById(R.id.ll_delete).isShown());
    }

    private static String header(MCloudSamePictureActivity screen) {
        try {
            java.lang.reflect.Field tip = MCloudSamePictureActivity.class.getDeclaredField("mHearderTip");
            tip.setAccessible(true);
            return String.valueOf(((TextView) tip.get(screen)).getText());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);   // frames too
            Thread.sleep(20);
        }
    }

    /** The AI album's people page (the album switched on for the user) shows the people found in the photos; a tap opens one's photos. */
    @Test
    public void peoplePageListsThePeopleFound() throws Exception {
        AppSession.server.addCluster(AppSession.PHONE, "face", "小明", AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "me.jpg", new byte[] {1}));
        AppSession.server.grantBenefit(AppSession.PHONE, "clusterVIP");
        com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumActivity.start(home, 0);   // TYPE_PERSON
        Activity people = Robolectric.buildActivity(com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView list = people.findViewById(R.id.character_album_recycler_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                List<?> shown = ((CommonAdapter<?>) list.getAdapter()).getDatas();
                return shown.size() == 1 && "小明".equals(((AIClusterClass) shown.get(0)).classIDTitle);
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                android.view.View name = list.findViewById(R.id.adapter_character_album_name);
                return name != null && name.isShown() && "小明".equals(((TextView) name).getText().toString());
            }
        });
        com.chinamobile.mcloud.client.Phone.tap(list.findContainingItemView(list.findViewById(R.id.adapter_character_album_name)));   // the person's cell
        assertEquals(CharacterDetailActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
    }

    /** A place's page shows the photos taken there, and a tap on one opens it. */
    @Test
    public void placePageShowsItsPhotos() throws Exception {
        AppSession.server.addCluster(AppSession.PHONE, "place", "中国/广东/深圳", AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "sea.jpg", new byte[] {1}));
        AddressInfo place = new AddressInfo();
        place.setCountry("中国");
        place.setProvince("广东");
        place.setCity("深圳");
        AddressDetailActivity.start(home, place);   // as the places album opens a place
        final Activity page = Robolectric.buildActivity(AddressDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.iv) != null;
            }
        });
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // a card with room for the preview
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        com.chinamobile.mcloud.client.Phone.tap((android.view.View) page.findViewById(R.id.iv).getParent());   // a photo's cell (the list's last row is its load-more footer)
        until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        assertEquals(com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A movie template that sets no maximum ("0") opens the photo choice as the template screen opens it. */
    @Test
    public void movieTemplateWithNoMaximumOpensPhotoChoice() throws Exception {
        com.d.lib.aster.bean.MovieBean.TemplateModel template = new com.d.lib.aster.bean.MovieBean.TemplateModel();
        template.maxImagesNum = "0";
        Intent open = new Intent(home, com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumMovieSelectActivity.class);
        open.putExtra(com.chinamobile.mcloud.client.albumpage.component.template.TemplateChooseActivity.MOVIE_LIST, template);
        Activity choice = Robolectric.buildActivity(com.chinamobile.mcloud.client.albumpage.component.albumselect.AlbumMovieSelectActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.cloud_album), ((TextView) choice.findViewById(R.id.title_tv)).getText().toString());
    }

    /** A letter typed into the middle of a person's full 20-char name, as the rename dialog gets it, is taken off again; the name keeps its end. */
    @Test
    public void letterTypedIntoFullPersonNameLeavesTheName() throws Exception {
        String full = "abcdefghijklmnopqrst";
        AppSession.server.addCluster(AppSession.PHONE, "face", full, AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "me.jpg", new byte[] {1}));
        AppSession.server.grantBenefit(AppSession.PHONE, "clusterVIP");
        com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumActivity.start(home, 0);   // TYPE_PERSON
        Activity people = Robolectric.buildActivity(com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView list = people.findViewById(R.id.character_album_recycler_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                android.view.View name = list.findViewById(R.id.adapter_character_album_name);
                return name != null && name.isShown();
            }
        });
        com.chinamobile.mcloud.client.Phone.tap(list.findContainingItemView(list.findViewById(R.id.adapter_character_album_name)));   // the person's cell
        final Activity person = Robolectric.buildActivity(CharacterDetailActivity.class, shadowOf(people).getNextStartedActivity()).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                android.view.View name = person.findViewById(R.id.tv_name);
                return name != null && name.isShown() && ((TextView) name).getText().length() > 0;
            }
        });
        com.chinamobile.mcloud.client.Phone.tap(person.findViewById(R.id.tv_name));   // the name opens its rename dialog
        ShadowLooper.idleMainLooper();   // the dialog comes up with the name in its field
        android.widget.EditText input = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input_content);
        assertEquals(full, input.getText().toString());
        input.setSelection(5);
        input.getText().insert(5, "X");   // the keyboard's letter at the cursor
        assertEquals(full, input.getText().toString());
    }
}
