package com.chinamobile.mcloud.client.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.huawei.mcs.custom.trans.FileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cloudstub.CloudServer;

/** The transfer list shows an upload, which reaches the cloud; a waiting one can be paused, a failed one (upload or download) says why. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadShowsInListAndReachesCloud() throws Exception {
        AppSession.login(app);
        byte[] data = "hello transfer".getBytes(StandardCharsets.UTF_8);
        File file = upload("note.txt", data, CloudServer.ROOT_ID, true);
        upload("photos.zip", new byte[10 * 1024 * 1024 + 1], CloudServer.ROOT_ID, false);   // over 10 MB, WLAN only as the picker asks
        // the manager adds each batch on a thread of its own: photos.zip waits before lost.txt can fail, or a list holding only a
        // failed upload counts as all paused and pauses photos.zip as it comes (TransferBasePrst.calculateTotalSpeed)
        MembershipJobsTest.await(() -> Arrays.stream(FileTask.getInstance().list()).anyMatch(t -> "photos.zip".equals(t.file.name)));
        upload("lost.txt", data, "F404", true);   // into a folder deleted since
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a download needs room on the phone
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        CloudFileInfoModel gone = new CloudFileInfoModel();   // a file the list showed, deleted on the cloud since, then 下载
        gone.setFileID("C404");
        gone.setName("gone.txt");
        gone.setParentCatalogID(CloudServer.ROOT_ID);
        gone.isAllowCellular = true;
        ((IFileManagerLogic) LogicBuilder.getInstance(app).getLogicByInterfaceClass(IFileManagerLogic.class))
                .download(Collections.singletonList(gone), new Handler(Looper.getMainLooper()), null);

        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it (a network report may ask)
        top.topActivity = new android.content.ComponentName(app, TransferCloudActivity.class);
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        TransferCloudActivity activity = Robolectric.buildActivity(TransferCloudActivity.class).setup().get();
        TransferBaseFragment uploads = activity.getCurrFragment(0);
        MembershipJobsTest.await(() -> {
            List<TransferTaskInfo> all = new ArrayList<>(uploads.getmTaskLists());
            all.addAll(uploads.getmFinishTaskList());
            return all.stream().anyMatch(t -> file.getPath().equals(t.getLocalPath()));
        });
        MembershipJobsTest.await(() -> AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).containsKey("note.txt"));
        assertArrayEquals(data, AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).get("note.txt"));

        // on mobile data the large one waits for WLAN; its 暂停 pauses it, and the row offers 开始
        View list = activity.findViewById(R.id.transfer_task_list);
        MembershipJobsTest.await(() -> Phone.find(row(list, "photos.zip"), "暂停") != null);
        Phone.tap(Phone.find(row(list, "photos.zip"), "暂停"));
        MembershipJobsTest.await(() -> Phone.find(row(list, "photos.zip"), "开始") != null);
        MembershipJobsTest.await(() -> Phone.find(row(list, "lost.txt"), app.getString(R.string.transfer_upload_task_fail)) != null);
        View downloads = activity.getCurrFragment(1).getView().findViewById(R.id.transfer_task_list);
        MembershipJobsTest.await(() -> Phone.find(row(downloads, "gone.txt"), "云端文件不存在") != null);
        Phone.tap(row(list, "note.txt").findViewById(R.id.iv_more));   // a finished upload's sheet: 前往目录 opens its folder
        Phone.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.go_contents_ll));
        assertEquals(AllFileManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The title bar's more button opens the list's menu; its 选择 puts the list in select mode. */
    @Test
    public void moreButtonOpensTheMenu() throws Exception {
        AppSession.login(app);
        TransferCloudActivity activity = Robolectric.buildActivity(TransferCloudActivity.class).setup().get();
        Phone.tap(activity.findViewById(R.id.btn_more));
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        Phone.layOut(menu.getContentView());
        View select = Phone.find(menu.getContentView(), "选择");
        while (!(select.getParent() instanceof android.widget.AdapterView)) {   // its row of the menu's list
            select = (View) select.getParent();
        }
        Phone.tap(select);
        assertTrue(activity.findViewById(R.id.cancel_select).isShown());
    }

    /** Adds an upload of a new file, as the local-file picker fills it (LocalPresenter.fileModel2Base); on mobile
     * data the picker lets a file under 10 MB use it (LocalFragment.uploadFiles). */
    private File upload(String name, byte[] data, String folder, boolean cellular) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), data);
        Base base = new Base();
        base.setId(file.getPath());
        base.setLocalPath(file.getPath());
        base.setName(file.getName());
        base.setSize(file.length());
        base.setParentCatalogId(folder);
        base.setUploadFullPathName("个人云");
        base.setAllowCellular(cellular);
        TransferTaskManager.getInstance(app).addTaskLists(new ArrayList<>(Collections.singletonList(base)), 2);
        return file;
    }

    /** The list's row that shows the file's name, laid out as the screen draws it. */
    private static View row(View list, String name) {
        Phone.layOut(list);
        View v = Phone.find(list, name);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finished download is handed to the media scanner under its whole path, a "#" in its name too. */
    @Test
    public void finishedDownloadReachesMediaScannerUnderItsWholeName() throws Exception {
        AppSession.login(app);
        String id = AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "周报#1.txt", "weekly".getBytes(StandardCharsets.UTF_8));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        CloudFileInfoModel file = new CloudFileInfoModel();
        file.setFileID(id);
        file.setName("周报#1.txt");
        file.setParentCatalogID(CloudServer.ROOT_ID);
        file.setSize(6);
        file.isAllowCellular = true;
        ((IFileManagerLogic) LogicBuilder.getInstance(app).getLogicByInterfaceClass(IFileManagerLogic.class))
                .download(Collections.singletonList(file), new Handler(Looper.getMainLooper()), null);
        MembershipJobsTest.await(() -> scan() != null);
        assertEquals("周报#1.txt", new File(scan().getData().getPath()).getName());
    }

    /** The media scanner request the app has sent, if any (read from a copy: the download thread may send meanwhile). */
    private android.content.Intent scan() {
        return new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction())).findFirst().orElse(null);
    }
}
