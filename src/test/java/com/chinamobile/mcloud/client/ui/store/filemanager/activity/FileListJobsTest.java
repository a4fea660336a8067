package com.chinamobile.mcloud.client.ui.store.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxEncryptor;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.logo.StartJobsTest;
import com.chinamobile.mcloud.client.ui.setting.SettingJobsTest;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mtkit.meituselect.MtuSelectActivity;
import com.chinamobile.mtkit.meituselect.view.BeautifyFaceBodyView;
import com.chinamobile.mtkit.pic.MtuChangePicActivity;
import com.chinamobile.mcloud.mcsapi.ose.isafebox.SafeBoxSetAppPwdReq;
import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.example.readersdkdemo.LocalBookReaderExtend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.chinamobile.mcloud.client.logic.fileManager.FileManagerJobsTest.call;

/** The personal cloud's file list screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {
    static final String ROOT = "00019700101000000001";
    static final String SAFE_BOX = "00019700101000000040";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The list shows the drive's root; a tap on a folder opens it in place. */
    @Test
    public void rootListedAndFolderOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
        CloudFileInfoModel album = (CloudFileInfoModel) call(318767107,
                () -> logic.mkdirNDCatalog(context, ROOT, "album", 0, AppSession.PHONE, null, null)).obj;
        call(318767107, () -> logic.mkdirNDCatalog(context, album.getFileID(), "2026", 0, AppSession.PHONE, null, null));

        AllFileManagerActivity screen = openRoot(context, "album");

        ListView list = screen.mPullRefreshListView;
        int row = 0;   // the adapter's first entry, "new folder", has no row of its own
        while (!"album".equals(screen.mListAdapter.getBaseLists().get(row + 1).getName())) {
            row++;
        }
        screen.onItemClick(list, null, list.getHeaderViewsCount() + row, 0);
        assertEquals("[2026]", shown(screen, "2026").toString());
    }

    /**
     * With the main screen running, the list opened from its home grid's 全部文件: a long press on a file selects it and brings up
     * the bottom bar; its delete, confirmed, deletes the file in the drive, and it leaves the list (the main screen's file page told too).
     */
    @Test
    @Config(shadows = {StartJobsTest.ShadowSyncStatus.class, StartJobsTest.ShadowLocalActivities.class})
    public void fileSelectedAndDeletedFromBottomBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AppSession.server.addFile(AppSession.PHONE, ROOT, "notes.txt", "hi".getBytes("UTF-8"));
        AppSession.server.addFile(AppSession.PHONE, ROOT, "plan.txt", "go".getBytes("UTF-8"));   // the root is not emptied by the delete
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity")).setup();
        opened.add(menu);
        Phone.tap(itemShown(menu.get().getWindow().getDecorView(), context.getString(R.string.title_file_all)));
        AllFileManagerActivity screen = open(shadowOf(menu.get()).getNextStartedActivity(), "notes.txt");
        View file = tile(screen, "notes.txt");
        assertTrue(file.isShown());
        file.performLongClick();
        View delete = itemShown(screen.findViewById(R.id.bottom_bar), context.getString(R.string.file_operation_menu_delete));
        Thread.sleep(600);   // past the bar's 500 ms guard against quick taps, which the list's loading also sets
        Phone.tap(delete);
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        deleted("notes.txt");
        for (long end = System.currentTimeMillis() + 10000; screen.mListAdapter.getBaseLists().stream().anyMatch(m -> "notes.txt".equals(m.getName()));
             Thread.sleep(20)) {
            assertTrue("notes.txt still listed", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Moved into the safe box from the bottom bar (the box unlocked): the file is in the box and leaves the list. */
    @Test
    public void fileMovedIntoTheSafeBoxFromBottomBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        AbsSafeBoxRequest.sessionId = MCloudApis.getSaesApi().safeBoxSetAppPwd(new SafeBoxSetAppPwdReq(AppSession.PHONE,
                SafeBoxEncryptor.encrypt("pwd-1234"))).execute().body().appLoginRspInfo.appSessionID;
        AppSession.server.addFile(AppSession.PHONE, ROOT, "diary.txt", "dear diary".getBytes("UTF-8"));
        AllFileManagerActivity screen = openRoot(context, "diary.txt");
        tile(screen, "diary.txt").performLongClick();
        View more = itemShown(screen.findViewById(R.id.bottom_bar), context.getString(R.string.file_operation_menu_safebox_more));
        Thread.sleep(600);   // past the bar's guard against quick taps
        Phone.tap(more);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the menu slides up
        Phone.tap(item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.file_operation_menu_safe_in)));
        for (long end = System.currentTimeMillis() + 10000; !AppSession.server.files(AppSession.PHONE, SAFE_BOX).containsKey("diary.txt")
                || screen.mListAdapter.getBaseLists().stream().anyMatch(m -> "diary.txt".equals(m.getName())); Thread.sleep(20)) {
            assertTrue("diary.txt not moved into the box", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A wide picture tapped in the list opens in the preview, whole; a tap on the shown picture brings up the bottom bar, whose delete, confirmed, deletes it in the drive. */
    @Test
    public void pictureOpensInPreviewAndIsDeletedFromItsBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageBrowserActivity preview = preview(app, "sea.png", png.toByteArray());
        View title = preview.findViewById(R.id.menu_bar);
        for (int i = 0; i < 100 && title.isShown(); i++) {   // the picture loads; 10 s later the bars hide
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Drawable shown = ((ImageView) preview.findViewById(0)).getDrawable();   // the page keeps the picture's 3:2, so its whole width shows
        assertEquals("the picture's shape", 1.5, shown.getIntrinsicWidth() / (double) shown.getIntrinsicHeight(), 0.02);
        Phone.tap(preview.findViewById(0));   // the picture: its page's view has the page's index as id
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // 美化 and its notice's 知道了 open the beautify screen, whose 更多 → 换一张 lists the cloud's pictures under their day's heading
        String uploaded = new SimpleDateFormat("yyyyMMdd").format(new Date());   // the stand-in stamps an upload with the time then
        AppSession.server.addFile(AppSession.PHONE, ROOT, "hill.jpg", png.toByteArray());
        Phone.tap(item(preview.findViewById(R.id.bottom_bar), app.getString(R.string.file_operation_menu_beautify)));
        Phone.tap(item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        Intent beautify = SettingJobsTest.nextStarted(preview);
        MtuSelectActivity select = Robolectric.buildActivity(MtuSelectActivity.class, beautify).setup().get();
        Phone.tap(select.findViewById(R.id.iv_small_routine_more));
        Phone.tap(item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "换一张"));
        MtuChangePicActivity swap = Robolectric.buildActivity(MtuChangePicActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        RecyclerView grid = swap.findViewById(R.id.album_rv);
        for (long end = System.currentTimeMillis() + 10000; grid.getAdapter().getItemCount() < 2; Thread.sleep(20)) {
            assertTrue("cloud pictures not listed", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        Phone.layOut(grid);
        TextView day = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_time);
        // today's pictures are under 今天, the screen's word for the day (昨天 once a run has passed midnight since the upload)
        assertEquals("the pictures' day", uploaded.equals(new SimpleDateFormat("yyyyMMdd").format(new Date())) ? "今天" : "昨天", day.getText().toString());
        Phone.tap(item(preview.findViewById(R.id.bottom_bar), app.getString(R.string.file_operation_menu_delete)));
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_minor));
        deleted("sea.png");
    }

    /** A document tapped in the list opens in the preview with its operations at the bottom; their delete, confirmed, deletes it in the drive. */
    @Test
    public void documentOpensInPreviewAndIsDeletedFromItsBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageBrowserActivity preview = preview(app, "plan.docx", "plan".getBytes("UTF-8"));
        Phone.tap(itemShown(preview.findViewById(R.id.bottom_bar), app.getString(R.string.file_operation_menu_delete)));   // once the document is fetched for the reader
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_minor));
        deleted("plan.docx");
    }

    /** A book tapped in the list opens in the preview, whose 用阅读器打开 fetches it and opens the reader on it. */
    @Test
    public void bookOpensInTheReaderFromItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageBrowserActivity preview = preview(app, "jiangyue.epub", "江月".getBytes("UTF-8"));
        Phone.tap(item(preview.getWindow().getDecorView(), app.getString(R.string.open_this_by_migu)));
        Intent reader = SettingJobsTest.nextStarted(preview);
        assertEquals(LocalBookReaderExtend.class.getName(), reader.getComponent().getClassName());
        assertEquals("江月", new String(Files.readAllBytes(Paths.get(reader.getData().getPath())), "UTF-8"));
    }

    /** A mail tapped in the list opens in the preview, which shows the page the mail preview service made of the mail's subject, sender and text. */
    @Test
    public void mailOpensInPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageBrowserActivity preview = preview(app, "trip.eml", ("From: =?UTF-8?B?5p2O5piO?= <li@mail.test>\r\nTo: me@mail.test\r\n"
                + "Subject: =?UTF-8?Q?=E5=91=A8=E6=9C=AB=E5=87=BA=E6=B8=B8?=\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n周六早上八点车站见。\r\n").getBytes("UTF-8"));
        WebView page = preview.findViewById(R.id.emlwebview);
        for (long end = System.currentTimeMillis() + 10000; shadowOf(page).getLastLoadDataWithBaseURL() == null; Thread.sleep(20)) {
            assertTrue("no mail page", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, page.isShown() && shown.contains("周末出游") && shown.contains("李明") && shown.contains("周六早上八点车站见。"));
    }

    /** The preview that a tap on the file, put in the drive's root, opens from the list. */
    private ImageBrowserActivity preview(Application app, String name, byte[] content) throws Exception {
        AppSession.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the preview needs room to keep the file
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppSession.server.addFile(AppSession.PHONE, ROOT, name, content);
        AllFileManagerActivity screen = openRoot(app, name);
        Phone.tap(item(screen.mPullRefreshListView, name));
        Intent open = SettingJobsTest.nextStarted(screen);
        ActivityController<ImageBrowserActivity> previewing = Robolectric.buildActivity(ImageBrowserActivity.class, open).setup();
        opened.add(previewing);
        return previewing.get();
    }

    /** The list of the drive's root once it shows the file awaited. */
    private AllFileManagerActivity openRoot(Context context, String awaited) throws Exception {
        return open(new Intent(context, AllFileManagerActivity.class).putExtra(AllFileManagerActivity.IS_HIERARCHY_FOLDER, true), awaited);
    }

    /** The list the intent opens, once it shows the file awaited. */
    private AllFileManagerActivity open(Intent intent, String awaited) throws Exception {
        ActivityController<AllFileManagerActivity> list = Robolectric.buildActivity(AllFileManagerActivity.class, intent).setup();
        opened.add(list);
        assertTrue(shown(list.get(), awaited).contains(awaited));
        return list.get();
    }

    /** The file's tile in the grid as the user sees it, once the list has stopped changing (the drive's listing done): a tile bound before a change would select another file. */
    private static View tile(AllFileManagerActivity screen, String name) throws Exception {
        for (List<String> before = null, now = shown(screen, name); !now.equals(before); before = now, now = shown(screen, name)) {
            Thread.sleep(1000);
        }
        Phone.layOut(screen.mPullRefreshListView);
        return item(screen.mPullRefreshListView, name);
    }

    /** The screens are left, as a user leaves them: they take no more of the drive's messages (the app's message centre outlives a test). */
    @After
    public void leave() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        AbsSafeBoxRequest.sessionId = null;
        // The drive's listing stops, as logging out stops it: the app lists one folder at a time and would ignore the next test's screen while this one's runs.
        ((ISyncDirFileLogic) LogicBuilder.getInstance(RuntimeEnvironment.getApplication()).getLogicByInterfaceClass(ISyncDirFileLogic.class)).stopSyncDir();
        // The files fetched go: the app's logic keeps the first test's database, whose record of a fetch would send the
        // next test's file of the same id (a new stand-in gives the ids again) to this one's copy.
        FileUtil.rmDir(new File(GlobalConstants.CatalogConstant.LOCAL_PATH_MCLOUD, "download"));
    }

    /** Waits until the drive's root no longer holds the file. */
    static void deleted(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; AppSession.server.files(AppSession.PHONE, ROOT).containsKey(name); Thread.sleep(20)) {
            assertTrue(name + " not deleted", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The view a user taps for the text shown in v: the text's nearest clickable holder. */
    public static View item(View v, String text) {
        View found = Phone.find(v, text);
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The clickable view showing the text, once it shows (a bar fills after the tap that brings it up). */
    public static View itemShown(View v, String text) throws Exception {
        View found;
        for (long end = System.currentTimeMillis() + 10000; (found = item(v, text)) == null; Thread.sleep(20)) {
            assertTrue(text + " not shown", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        return found;
    }

    /** The names in the screen's list once it holds the one awaited. */
    static List<String> shown(AbsFileManagerBaseActivity<?> screen, String awaited) throws Exception {
        List<String> names = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !names.contains(awaited); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            names.clear();
            for (CloudFileInfoModel m : screen.mListAdapter.getBaseLists()) {
                if (!m.isCreateNewFolderItem()) {   // the list's first row, "new folder", is no file
                    names.add(m.getName());
                }
            }
        }
        return names;
    }

    /** A downloaded folder left in the old M_Cloud folder, named "Logo", is moved into the download folder when the root list starts the move. */
    @Test
    public void oldDownloadFolderNamedLogoMoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        File old = new File(GlobalConstants.CatalogConstant.LOCAL_PATH_MCLOUD + "/Logo/a.txt");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "a".getBytes());

        com.chinamobile.mcloud.client.logic.store.dataMove.DataMoveMain.getInstance(context, AppSession.PHONE).run();   // as startMove's thread

        assertTrue(new File(GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH, "a.txt").exists());
    }

    /** The phone-pictures and phone-videos folders, their ids named by label (as FilePath.reverseCatalogId names them), list from their catalogs. */
    @Test
    public void phoneFolderLabelsTurnBackIntoCatalogs() {
        CloudFileInfoModel folder = new CloudFileInfoModel();
        folder.setFileID(FilePath.reverseCatalogId(ROOT + "/00019700101000000043", "手机图片"));
        assertEquals(ROOT + "/00019700101000000043", FilePath.getParentCatalogId(folder, ROOT));
        folder.setFileID(FilePath.reverseCatalogId(ROOT + "/00019700101000000044", "手机视频"));
        assertEquals(ROOT + "/00019700101000000044", FilePath.getParentCatalogId(folder, ROOT));
    }

    /** After a close-loading broadcast (sharing to a group with nothing selected sends one) the list still opens a folder tapped. */
    @Test
    public void folderOpensAfterLoadingClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.login(context);
        IFileManagerLogic logic = (IFileManagerLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IFileManagerLogic.class);
        CloudFileInfoModel album = (CloudFileInfoModel) call(318767107,
                () -> logic.mkdirNDCatalog(context, ROOT, "album", 0, AppSession.PHONE, null, null)).obj;
        call(318767107, () -> logic.mkdirNDCatalog(context, album.getFileID(), "2026", 0, AppSession.PHONE, null, null));
        AllFileManagerActivity screen = openRoot(context, "album");
        Thread.sleep(600);   // past the list's 500 ms guard against quick repeats

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_close_loading"));
        ShadowLooper.idleMainLooper();

        Phone.tap(tile(screen, "album"));
        assertEquals("[2026]", shown(screen, "2026").toString());
    }

    /**
     * In the beautify screen's panel a filter picked under 滤镜 is framed as the one chosen.
     * The panel is shown on its own: this build's beautify screen has no picture decoder or renderer, so it neither opens the
     * panel nor takes a pick.
     */
    @Test
    public void beautifyFilterPickedIsFramed() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BeautifyFaceBodyView panel = new BeautifyFaceBodyView(screen);
        screen.setContentView(panel);
        panel.displayFilter();   // as the screen's 滤镜 opens it
        RecyclerView filters = panel.findViewById(R.id.beautify_recyclerview);
        filters.scrollToPosition(1);   // a row takes the list's width
        Phone.layOut(filters);
        Phone.tap(filters.getLayoutManager().findViewByPosition(1).findViewById(R.id.beautify_imageView));   // 月光
        Phone.layOut(filters);
        assertTrue("月光 not framed", filters.getLayoutManager().findViewByPosition(1).findViewById(R.id.beautify_imageView).getBackground() != null);
    }

    /** On the beautify screen the close button asks whether to give up the changes; confirmed, the screen closes. */
    @Test
    public void beautifyScreenClosedFromItsCloseButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageBrowserActivity preview = preview(app, "lake.png", png.toByteArray());
        View title = preview.findViewById(R.id.menu_bar);
        for (int i = 0; i < 100 && title.isShown(); i++) {   // the picture loads; 10 s later the bars hide
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Phone.tap(preview.findViewById(0));   // the picture brings up the bottom bar
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Phone.tap(item(preview.findViewById(R.id.bottom_bar), app.getString(R.string.file_operation_menu_beautify)));
        Phone.tap(item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        MtuSelectActivity select = Robolectric.buildActivity(MtuSelectActivity.class, SettingJobsTest.nextStarted(preview)).setup().get();
        Phone.tap(select.findViewById(R.id.iv_small_routine_close));
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("no give-up question", Phone.find(asked, "您还没有保存美化后的图片，是否放弃修改?") != null);
        Phone.tap(asked.findViewById(R.id.callback_dialog_tv_positive));
        assertTrue("the beautify screen stays", select.isFinishing());
    }
}
