package com.chinamobile.mcloud.client.groupshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileAdapter;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.logic.GroupDataManager;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.setting.editgroupname.GroupShareSettingEditGroupActivity;
import com.chinamobile.mcloud.client.groupshare.transferarchived.TransferArchivedActivity;
import com.chinamobile.mcloud.client.groupshare.uploadshared.cloud.CloudFileSelectActivity;
import com.chinamobile.mcloud.client.groupshare.view.CreateShareGroupActivity;
import com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity;
import com.chinamobile.mcloud.client.groupshare.view.GroupShareListAdapter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CreateGroupCatalogOperation;
import com.chinamobile.mcloud.client.start.tasks.launch.PreLoadingTask;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.logo.StartJobsTest;
import com.chinamobile.mcloud.client.ui.search.SearchGlobalActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.search.SearchGroupActivity;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.request.CreateGroupCatalogInput;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.GroupLatestDynamicUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cloudstub.CloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Share groups as the app makes and lists them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupShareJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppSession.login(app);
    }

    /** A group saved on the create screen leads to the invite screen (its ways to invite) and shows in the group list. */
    @Test
    public void groupCreatedShowsInTheList() throws Exception {
        final CreateShareGroupActivity create = Robolectric.buildActivity(CreateShareGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.input_et)).setText("旅行");
        Phone.tap(create.findViewById(R.id.common_all_selected_lly));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        Intent invite = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupInviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        GroupInviteFriendsActivity inviteScreen = Robolectric.buildActivity(GroupInviteFriendsActivity.class, invite).setup().get();
        LinearLayout ways = ReflectionHelpers.getField(inviteScreen, "inviteOuterContainer");   // the invite ways above the contacts
        assertEquals(app.getResources().getStringArray(R.array.group_share_invite_friends_text)[0],
                ((TextView) ways.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        GroupShareEntranceActivity list = Robolectric.buildActivity(GroupShareEntranceActivity.class).setup().get();
        final GroupShareListAdapter adapter = (GroupShareListAdapter) ((android.support.v7.widget.RecyclerView)
                list.findViewById(R.id.recyclerView)).getAdapter();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getDatas() != null && !adapter.getDatas().isEmpty();
            }
        });
        List<Group> groups = adapter.getDatas();
        assertEquals("旅行", groups.get(0).groupName);

        // pulled down, the list refreshes and its header shows the refresh's success icon before it closes
        SmartRefreshLayout pull = list.findViewById(R.id.refresh_layout);
        ImageView icon = pull.findViewById(R.id.img_fade);   // the header's, added before the footer's
        Phone.layOut(pull);
        ColorStateList success = ((GradientDrawable) app.getDrawable(R.drawable.success_refresh_icon)).getColor();
        pull.autoRefresh(0);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; !shown && System.currentTimeMillis() < end; ) {
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next == 0) {
                Thread.sleep(5);   // the list's answer comes from the stand-in's thread
            } else {   // one task at a time, so the finish is seen apart from the header's closing after it
                main.idleFor(Math.max(0, next - SystemClock.uptimeMillis() - 1), TimeUnit.MILLISECONDS);
                main.runOneTask();
            }
            shown = success.equals(((GradientDrawable) icon.getBackground()).getColor());
        }
        assertTrue("no success shown", shown);
    }

    /** The group's owner renames it on the edit screen; the list then has the new name. */
    @Test
    public void groupRenamedByItsOwner() throws Exception {
        Groups groups = new Groups();
        Group g = new Group();
        g.groupName = "同学";
        g.accountInfo = new AccountInfo();
        g.accountInfo.accountName = AppSession.PHONE;
        g.accountInfo.accountType = "1";
        new GroupDataManager(app, groups).createGroup(g);
        final Groups made = groups;
        until(new Callable<Boolean>() {
            public Boolean call() {
                return made.created != null;
            }
        });
        Intent edit = new Intent(app, GroupShareSettingEditGroupActivity.class).putExtra("key_group_id", made.created.groupID)
                .putExtra("key_group_name", "同学");
        final GroupShareSettingEditGroupActivity a = Robolectric.buildActivity(GroupShareSettingEditGroupActivity.class, edit).setup().get();
        ((EditText) a.findViewById(R.id.et_group_share_setting_edit_group_name)).setText("老同学");
        Phone.tap(a.findViewById(R.id.tv_group_share_setting_edit_group_save));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        new GroupDataManager(app, groups).queryGroup(true);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return made.listed != null;
            }
        });
        assertEquals("老同学", ((Group) made.listed.get(0)).groupName);
    }

    /** A folder made in a group shows in the group's file list and opens from it with its rows; 移动 on a row opens the folder picker, whose rows open too. */
    @Test
    public void groupFolderShowsInItsFiles() throws Exception {
        final Group g = newGroup("家人");
        folder(g, "照片");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView files = (RecyclerView) detail.findViewById(R.id.recycler_group_file);
        until(new Callable<Boolean>() {
            public Boolean call() {
                List<CloudFileInfoModel> shown = ((GroupFileAdapter) files.getAdapter()).getData();
                return shown.size() == 1 && "照片".equals(shown.get(0).getName());
            }
        });
        for (int i = 1; i <= 14; i++) {   // more rows than the screen holds
            folder(g, ((GroupFileAdapter) files.getAdapter()).getData().get(0).getFileID(), String.format("Part %02d", i));
        }
        folder(g, ((GroupFileAdapter) files.getAdapter()).getData().get(0).getFileID(), "分谱");
        ShadowLooper.idleMainLooper();   // the list lays its row out
        Phone.tap(files.findViewHolderForAdapterPosition(0).itemView);   // the folder opens
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupFileBrowserActivity.class.getName(), open.getComponent().getClassName());
        GroupFileBrowserActivity browser = Robolectric.buildActivity(GroupFileBrowserActivity.class, open).setup().get();
        RecyclerView inner = browser.findViewById(R.id.recycler_group_file);
        until(() -> inner.getAdapter().getItemCount() > 0);
        dragUp(inner);   // to the end of the rows and on: the app asks for what follows them
        com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout pull = browser.findViewById(R.id.refreshLayout);
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // the footer's animations run
            return Phone.find(inner, "分谱") != null && pull.getState().name().equals("None");   // the next rows asked and shown
        });
        assertEquals(15, inner.getAdapter().getItemCount());   // each row once
        ShadowLooper.idleMainLooper();
        Phone.tap(inner.findContainingItemView(Phone.find(inner, "分谱")).findViewById(R.id.iv_dot));   // picked
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the bottom bar comes up
        View move = Phone.find(browser.findViewById(R.id.file_operation_bar), "移动");
        while (!move.isClickable()) {
            move = (View) move.getParent();
        }
        Phone.tap(move);
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        RecyclerView places = picker.findViewById(R.id.rv_container);
        until(() -> Phone.find(places, "照片") != null);
        ShadowLooper.idleMainLooper();
        Phone.tap(places.findContainingItemView(Phone.find(places, "照片")));   // the picker opens the folder
        until(() -> Phone.find(places, "Part 01") != null);
    }

    /** Gone into a folder's subfolder, then back while the notice of a file put into the folder is answered: the folder shows it. */
    @Test
    public void folderGoneBackToShowsWhatWasPutMeanwhile() throws Exception {
        Group g = newGroup("家人");
        folder(g, "照片");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> ((GroupFileAdapter) files.getAdapter()).getData().size() == 1);
        String photos = ((GroupFileAdapter) files.getAdapter()).getData().get(0).getFileID();
        folder(g, photos, "海边");
        ShadowLooper.idleMainLooper();
        Phone.tap(files.findViewHolderForAdapterPosition(0).itemView);
        GroupFileBrowserActivity browser = Robolectric.buildActivity(GroupFileBrowserActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView inner = browser.findViewById(R.id.recycler_group_file);
        until(() -> Phone.find(inner, "海边") != null);
        Phone.tap(inner.findContainingItemView(Phone.find(inner, "海边")));
        until(() -> !(Boolean) ReflectionHelpers.getField(browser, "isRequestList"));   // 海边 listed
        folder(g, photos, "山顶");
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_group_share_upload_succ")
                .putExtra("key_selected_share_catalog_id", new String(photos)));   // the upload's own copy of the folder id
        browser.onBackPressed();   // before the answer
        until(() -> {
            Phone.layOut(inner);
            return Phone.find(inner, "山顶") != null;
        });
    }

    /** Once the group's files are shown, the round "+" over them comes up and opens the add panel. */
    @Test
    public void groupFilesAddButtonOpensThePanel() throws Exception {
        Group g = newGroup("家人");
        folder(g, "照片");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> ((GroupFileAdapter) files.getAdapter()).getData().size() == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);   // the "+" fades in
        Phone.tap(detail.findViewById(R.id.add_iv));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel fades in
        assertTrue(Phone.find(detail.findViewById(R.id.operation_item_container), "个人云").isShown());
    }

    /**
     * A file of my drive shared into the group ("+" → 个人云 → pick → 共享) shows once in the group's files, and the main screen
     * beneath tells its news (the group's screens refresh on it); 重命名 names it anew; its preview's 保存到云盘 copies it into my drive;
     * 删除 takes it out.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = {StartJobsTest.ShadowSyncStatus.class, StartJobsTest.ShadowLocalActivities.class})
    public void driveFileSharedIntoTheGroupThenDeleted() throws Exception {
        AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, "notes.txt", "hi".getBytes("UTF-8"));
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity")).setup();
        AtomicBoolean news = new AtomicBoolean();
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context c, Intent i) {
                news.set(true);
            }
        }, new android.content.IntentFilter("create_new_share_content_success"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, newGroup("家人"), GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone.tap(detail.findViewById(R.id.common_upload_lly));   // the title's "+"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the panel fades in
        Phone.tap(Phone.find(detail.findViewById(R.id.operation_item_container), "个人云"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the picker is started
        CloudFileSelectActivity picker = Robolectric.buildActivity(CloudFileSelectActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView mine = picker.findViewById(R.id.recyclerView);
        until(() -> mine.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper();   // the list lays its rows out
        Phone.tap(mine.findContainingItemView(Phone.find(mine, "notes.txt")).findViewById(R.id.rl_operation));   // its pick box
        Phone.tap(Phone.find(picker.getWindow().getDecorView(), "共享(1)"));
        until(picker::isFinishing);
        until(news::get);
        menu.pause().stop().destroy();   // left, as the app's message centre outlives the test
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> {
            List<CloudFileInfoModel> shown = ((GroupFileAdapter) files.getAdapter()).getData();
            return shown.size() == 1 && "notes.txt".equals(shown.get(0).getName());
        });
        ShadowLooper.idleMainLooper();   // the list lays its row out
        Phone.tap(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dot));   // picked
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the bottom bar comes up
        View more = Phone.find(detail.findViewById(R.id.file_operation_bar), "更多");
        while (!more.isClickable()) {
            more = (View) more.getParent();
        }
        Phone.tap(more);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View rename = Phone.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重命名");
        while (!rename.isClickable()) {
            rename = (View) rename.getParent();
        }
        Phone.tap(rename);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the sheet goes, the name dialog comes up
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog_input_content)).setText("plans");   // its ending stays
        Phone.tap(name.findViewById(R.id.bn_left));
        until(() -> {
            List<CloudFileInfoModel> shown = ((GroupFileAdapter) files.getAdapter()).getData();
            return shown.size() == 1 && "plans.txt".equals(shown.get(0).getName());
        });
        ShadowLooper.idleMainLooper();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);   // else 保存到云盘 asks first
        Phone.tap(files.findViewHolderForAdapterPosition(0).itemView);   // it opens in the preview, whose 保存到云盘 copies it into my drive's root
        org.robolectric.android.controller.ActivityController<ImageBrowserActivity> previewing = Robolectric.buildActivity(ImageBrowserActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        View bar = previewing.get().findViewById(R.id.bottom_bar);
        until(() -> Phone.find(bar, "保存到云盘") != null);
        View save = Phone.find(bar, "保存到云盘");
        while (!save.isClickable()) {
            save = (View) save.getParent();
        }
        View[] tap = {save};
        Intent[] picking = new Intent[1];
        until(() -> {   // a tap within a second of the app's last is let go
            Phone.tap(tap[0]);
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            while ((started = shadowOf(previewing.get()).getNextStartedActivityForResult()) != null) {   // the folder picker, among what the preview started
                picking[0] = new android.content.ComponentName(app, TransferArchivedActivity.class).equals(started.intent.getComponent()) ? started.intent : picking[0];
            }
            return picking[0] != null;
        });
        Intent pick = picking[0];
        TransferArchivedActivity place = Robolectric.buildActivity(TransferArchivedActivity.class, pick).setup().get();
        until(() -> {
            Phone.tap(place.findViewById(R.id.tv_group_share_transfer_archived_folder_confirm_transfer));
            return place.isFinishing();
        });
        shadowOf(previewing.get()).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // the progress runs
            return toasted("转存完成，请查看转存结果");
        });
        assertTrue(AppSession.server.files(AppSession.PHONE, CloudServer.ROOT_ID).containsKey("plans.txt"));
        previewing.pause().stop().destroy();
        Phone.tap(files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dot));   // picked again
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View delete = Phone.find(detail.findViewById(R.id.file_operation_bar), "删除");
        while (!delete.isClickable()) {
            delete = (View) delete.getParent();   // the bar's item under its word
        }
        View[] sure = new View[1], bin = {delete};
        until(() -> {   // the delete's question (the preview's dialogs may end after it; a tap within a second of the last is let go)
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                sure[0] = d.isShowing() && Phone.find(d.getWindow().getDecorView(), "确定") != null ? Phone.find(d.getWindow().getDecorView(), "确定") : sure[0];
            }
            if (sure[0] == null) {
                Phone.tap(bin[0]);
            }
            return sure[0] != null;
        });
        Phone.tap(sure[0]);
        until(() -> ((GroupFileAdapter) files.getAdapter()).getData().isEmpty());
    }

    /** A video of the group's files plays from the list, from the address the group gives the player. */
    @Test
    @org.robolectric.annotation.Config(shadows = cn.tordano.tv.PlayerJobsTest.EngineParams.class)
    public void groupVideoPlayed() throws Exception {
        Group g = newGroup("家人");
        put(g, "clip.mp4");
        Phone.connect(app, android.net.ConnectivityManager.TYPE_WIFI);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // the player wants a card with room
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(65000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> files.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();   // the list lays its rows out
        Phone.tap(files.findContainingItemView(Phone.find(files, "clip.mp4")));   // the player asks the group for its play address
        Intent[] opened = new Intent[1];
        until(() -> (opened[0] = shadowOf(detail).getNextStartedActivity()) != null);
        org.robolectric.android.controller.ActivityController<cn.tordano.tv.PlayerActivity> playing = Robolectric.buildActivity(cn.tordano.tv.PlayerActivity.class, opened[0]).setup();
        cn.tordano.tv.PlayerActivity player = playing.get();
        until(() -> "clip.mp4".equals(((TextView) player.findViewById(R.id.pvc_title)).getText().toString()));
        ((android.view.TextureView) player.findViewById(R.id.textureView)).getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1280, 720);
        until(() -> "01:05".equals(((TextView) player.findViewById(R.id.pvc_duration)).getText().toString()));   // it plays
        playing.pause().stop().destroy();
    }

    /** A picture of the group's files opens in the preview from the list; its 移动 puts it into a folder the picker gives. */
    @Test
    public void groupPictureMovedFromItsPreview() throws Exception {
        Group g = newGroup("家人");
        folder(g, "照片");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        put(g, "beach.png", png.toByteArray());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // the preview wants a card with room
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> files.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();   // the list lays its rows out
        Phone.tap(files.findContainingItemView(Phone.find(files, "beach.png")));
        Intent[] opened = new Intent[1];
        until(() -> (opened[0] = shadowOf(detail).getNextStartedActivity()) != null);
        org.robolectric.android.controller.ActivityController<ImageBrowserActivity> previewing = Robolectric.buildActivity(ImageBrowserActivity.class, opened[0]).setup();
        ImageBrowserActivity preview = previewing.get();
        View bar = preview.findViewById(R.id.bottom_bar);
        until(() -> {   // the picture shows; a tap on it brings the bars
            Phone.layOut(preview.getWindow().getDecorView());
            if (bar.getVisibility() != View.VISIBLE && preview.findViewById(0) != null) {   // once its page is built
                Phone.tap(preview.findViewById(0));   // the picture: its page's view has the page's index as id
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the bars slide in
            }
            return bar.getVisibility() == View.VISIBLE && Phone.find(bar, "移动") != null;
        });
        View move = Phone.find(bar, "移动");
        while (!move.isClickable()) {
            move = (View) move.getParent();
        }
        Phone.tap(move);
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, pick).setup().get();
        RecyclerView places = picker.findViewById(R.id.rv_container);
        until(() -> Phone.find(places, "照片") != null);
        ShadowLooper.idleMainLooper();
        Phone.tap(places.findContainingItemView(Phone.find(places, "照片")));   // into it
        until(() -> Phone.find(picker.getWindow().getDecorView(), "照片") != null && places.getAdapter().getItemCount() == 0);
        Phone.tap(picker.findViewById(R.id.btn_ok));   // move here
        shadowOf(preview).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // the progress runs
            return toasted("移动成功");
        });
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);   // the group's files anew
        GroupShareDetailActivity again = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView top = again.findViewById(R.id.recycler_group_file);
        until(() -> top.getAdapter().getItemCount() == 1);   // the folder alone
        ShadowLooper.idleMainLooper();
        Phone.tap(top.findContainingItemView(Phone.find(top, "照片")));
        GroupFileBrowserActivity inside = Robolectric.buildActivity(GroupFileBrowserActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView held = inside.findViewById(R.id.recycler_group_file);
        until(() -> Phone.find(held, "beach.png") != null);
        previewing.pause().stop().destroy();
    }

    /** The group's 共享动态 tab lists what a member put there, its 查看更多 all of it, and the settings show its creator as a member with the owner's rights. */
    @Test
    public void newsTabListsWhatWasPut() throws Exception {
        Group g = newGroup("家人");
        for (String name : new String[]{"照片", "视频", "文档", "音乐", "旅行"}) {   // more than the card shows
            folder(g, name);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g);   // it opens on the news tab
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> {
            Phone.layOut(detail.getWindow().getDecorView());
            return Phone.find(detail.findViewById(R.id.new_shared_rv), "旅行") != null;
        });
        Phone.tap(detail.findViewById(R.id.show_more_layout));   // the card's rest
        Activity all = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.showmore.SharedContentDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        until(() -> {
            Phone.layOut(all.getWindow().getDecorView());
            return Phone.find(all.findViewById(R.id.content_list), "照片") != null;
        });
        Phone.tap(detail.findViewById(R.id.transfer_list_layout));   // the group's settings
        com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings = Robolectric.buildActivity(
                com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView members = settings.findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        until(() -> "群成员（1/20）".equals(members.getText().toString()));
        String identity = ((TextView) settings.findViewById(R.id.tv_identity)).getText().toString();
        assertTrue(identity, identity.startsWith("成员："));   // the owner's view: what members may do (a member reads 我是…)
    }

    /** Users appended to the recent sharers shown are told to the list as rows inserted after them. */
    @Test
    public void recentSharersAppendedAreInsertedAfterTheShown() {
        com.chinamobile.mcloud.client.groupshare.groupsharenews.RecentSharedUserListAdapter adapter = new com.chinamobile.mcloud.client.groupshare.groupsharenews.RecentSharedUserListAdapter(
                app, new ArrayList<>(java.util.Arrays.asList(new GroupLatestDynamicUser(), new GroupLatestDynamicUser())), null);
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        adapter.addContent(java.util.Arrays.asList(new GroupLatestDynamicUser(), new GroupLatestDynamicUser(), new GroupLatestDynamicUser()));
        assertEquals(java.util.Collections.singletonList("inserted 2+3"), told);
    }

    /** Left by back, the group's settings hand their detail screen the result it refreshes its title on. */
    @Test
    public void settingsLeftByBackGiveTheirResult() throws Exception {
        com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings = settings(newGroup("家人"));
        settings.onBackPressed();
        assertEquals(com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity.RESULT_CODE_FROM_OPEN, shadowOf(settings).getResultCode());   // what finish() hands back
    }

    /** On a news entry's 查看更多, a folder ticked and let go, one more put into the group (the list reloads as the app announces it), then all ticked one by one: the bar offers 全不选. */
    @Test
    public void newsDetailAllTickedAfterMoreWasPut() throws Exception {
        Group g = newGroup("家人");
        String[] names = {"照片", "视频", "文档", "音乐", "旅行"};   // more than the card shows
        for (String name : names) {
            folder(g, name);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> {
            Phone.layOut(detail.getWindow().getDecorView());
            return Phone.find(detail.findViewById(R.id.new_shared_rv), "旅行") != null;
        });
        Phone.tap(detail.findViewById(R.id.show_more_layout));
        Activity all = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.showmore.SharedContentDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.content_list);
        until(() -> {
            Phone.layOut(list);
            return Phone.find(list, "照片") != null;
        });
        Phone.tap(list.findContainingItemView(Phone.find(list, "照片")).findViewById(R.id.tip_selected_iv));   // ticked
        Phone.layOut(list);   // the rows as they show now
        Phone.tap(list.findContainingItemView(Phone.find(list, "照片")));   // and let go
        folder(g, "书");
        android.support.v4.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("create_new_share_content_success"));
        until(() -> {
            Phone.layOut(list);
            return Phone.find(list, "书") != null;
        });
        Phone.tap(list.findContainingItemView(Phone.find(list, "书")).findViewById(R.id.tip_selected_iv));
        for (String name : names) {
            Phone.layOut(list);
            Phone.tap(list.findContainingItemView(Phone.find(list, name)));
        }
        assertEquals("已选中6项", ((TextView) all.findViewById(R.id.common_title_tv)).getText().toString());
        assertEquals("全不选", ((TextView) all.findViewById(R.id.all_selected_tv)).getText().toString());
    }

    /** A word in a group's name and in its folder's finds both on the global search's 群组 tab; the folder opens with its own search, which finds what it holds. */
    @Test
    public void groupAndFolderFoundBySearch() throws Exception {
        TaskDispatcher.getInstance().executeTask(new PreLoadingTask());   // the app's step after a login: the kit's session the searches go by
        until(() -> FamilyAlbumCore.getInstance().getSessionManager().getSession() != null);
        Group g = newGroup("旅行群");
        folder(g, "旅行照片");
        android.app.ActivityManager.RunningTaskInfo top = new android.app.ActivityManager.RunningTaskInfo();   // the screen on top, as the device reports it
        top.topActivity = new android.content.ComponentName(app, SearchGlobalActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(top));
        SearchGlobalActivity search = Robolectric.buildActivity(SearchGlobalActivity.class, new Intent(app, SearchGlobalActivity.class)).setup().get();
        EditText word = search.findViewById(R.id.et_keyword);
        word.setText("旅行");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.layOut(word);
        Phone.tap(search.findViewById(R.id.txt_group));
        View groupTab = ((ViewGroup) search.findViewById(R.id.vp_result)).getChildAt(2);
        until(() -> {
            Phone.layOut(groupTab);
            return Phone.find(groupTab, "旅行照片") != null && Phone.find(groupTab, "旅行群(1人)") != null;
        });
        Phone.tap(((RecyclerView) groupTab.findViewById(R.id.rv_result)).findContainingItemView(Phone.find(groupTab, "旅行照片")));   // the folder opens
        Intent open = shadowOf(search).getNextStartedActivity();
        folder(g, ((CloudFileInfoModel) open.getSerializableExtra(GroupFileBrowserActivity.KEY_CURRENT_CATALOG_INFO)).getFileID(), "海边");
        GroupFileBrowserActivity browser = Robolectric.buildActivity(GroupFileBrowserActivity.class, open).setup().get();
        Phone.layOut(browser.getWindow().getDecorView());
        Phone.tap(browser.findViewById(R.id.ll_search_bar));
        SearchGroupActivity inFolder = Robolectric.buildActivity(SearchGroupActivity.class, shadowOf(browser).getNextStartedActivity()).setup().get();
        EditText inWord = inFolder.findViewById(R.id.et_keyword);
        inWord.setText("海");
        inWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> {
            Phone.layOut(inWord);
            return Phone.find(inFolder.findViewById(R.id.rv_result), "海边") != null;
        });
    }

    /** My nickname saved on its screen shows in the settings; the members' role set for all, then one member's own. */
    @Test
    public void memberNamedAndRolesSet() throws Exception {
        Group g = newGroup("家人");
        AppSession.server.addUser("13900000002", "secret2");
        AppSession.server.joinGroup("13900000002", g.groupID);
        com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings = settings(g);
        TextView name = settings.findViewById(R.id.tv_group_share_setting_my_name);
        until(() -> name.getText().length() > 0);   // my row read from the server
        Phone.tap(settings.findViewById(R.id.ll_group_share_setting_my_name_for_group));   // 群昵称
        Intent open = shadowOf(settings).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.setting.editmembername.GroupShareSettingEditMemberNameActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.et_group_share_setting_edit_member_name)).setText("阿杰");
        Phone.tap(edit.findViewById(R.id.tv_group_share_setting_edit_member_name_save));
        until(edit::isFinishing);
        shadowOf(settings).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        until(() -> "阿杰".equals(name.getText().toString()));

        Phone.tap(settings.findViewById(R.id.ll_group_setting_limits));   // 权限设置
        Activity limits = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.setting.grouplimits.GroupMemberLimitsSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Phone.tap(limits.findViewById(R.id.ll_all_share_limits));   // every member may upload and share
        until(() -> toasted("权限设置成功"));
        Phone.tap(limits.findViewById(R.id.ll_costom_limits));   // each his own: the counts per role
        TextView sharers = limits.findViewById(R.id.tv_costom_share), viewers = limits.findViewById(R.id.tv_costom_check);
        until(() -> "1人".equals(sharers.getText().toString()) && "0人".equals(viewers.getText().toString()));
        Phone.tap(limits.findViewById(R.id.ll_costom_check));   // the member set to view only
        Activity role = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.setting.setmemberrole.SetMemberRoleActivity.class,
                shadowOf(limits).getNextStartedActivity()).setup().get();
        RecyclerView members = role.findViewById(R.id.rv_group_share_setting_member_role_member_content);
        until(() -> {
            Phone.layOut(role.getWindow().getDecorView());
            return Phone.find(members, "139****0002") != null;
        });
        Phone.tap(members.findContainingItemView(Phone.find(members, "139****0002")).findViewById(R.id.fl_group_share_setting_member_supervisor_item_select));   // its pick circle
        Phone.tap(role.findViewById(R.id.tv_group_share_setting_member_role));
        Phone.tap(Phone.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定保存"));
        until(role::isFinishing);
        Phone.tap(limits.findViewById(R.id.ll_costom_limits));
        until(() -> "0人".equals(sharers.getText().toString()) && "1人".equals(viewers.getText().toString()));
        AppSession.server.addUser("13900000003", "secret3");   // one who joins now may view
        AppSession.server.joinGroup("13900000003", g.groupID);
        Phone.tap(limits.findViewById(R.id.ll_costom_limits));
        until(() -> "2人".equals(viewers.getText().toString()));
    }

    /** With the join check on, two asking to join wait on the audit screen; the one let in becomes a member, the one refused not. */
    @Test
    public void joinRequestsApprovedOrRefused() throws Exception {
        Group g = newGroup("家人");
        org.robolectric.android.controller.ActivityController<com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity> shown = settingsOf(g);
        com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings = shown.get();
        until(() -> settings.findViewById(R.id.ctv_audit).isShown());   // the switch shows once the group is read from the server
        Phone.tap(settings.findViewById(R.id.ll_group_setting_examine));   // 入群审核 on
        until(() -> toasted("入群审核开关设置成功"));
        for (String who : new String[]{"13900000003", "13900000004"}) {
            AppSession.server.addUser(who, "secret3");
            AppSession.server.joinGroup(who, g.groupID);
        }
        Activity centre = Robolectric.buildActivity(com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterNewActivity.class).setup().get();
        Phone.tap(centre.findViewById(R.id.tab_2));   // the message centre's group messages: the request unread, then read once tapped
        View[] ask = new View[1];
        until(() -> {
            Phone.layOut(centre.getWindow().getDecorView());
            for (ask[0] = Phone.find(centre.getWindow().getDecorView(), "13900000003 申请加入群"); ask[0] != null
                    && !(ask[0].getParent() instanceof android.widget.ListView); ask[0] = (View) ask[0].getParent()) {
            }
            return ask[0] != null && ask[0].findViewById(R.id.iv_red_point).isShown();
        });
        Phone.tap(ask[0]);
        until(() -> {
            Phone.layOut(centre.getWindow().getDecorView());
            return Phone.find(ask[0], "13900000003 申请加入群") != null && !ask[0].findViewById(R.id.iv_red_point).isShown();
        });
        shown.pause().resume();
        View waiting = settings.findViewById(R.id.ly_audit);
        until(() -> Phone.find(waiting, "有2条进群审核消息待处理") != null && waiting.getVisibility() == View.VISIBLE);
        Phone.tap(waiting);
        Activity audit = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.audit.GroupAuditActivtiy.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView asks = audit.findViewById(R.id.rv);
        until(() -> {
            Phone.layOut(audit.getWindow().getDecorView());
            return Phone.find(asks, "13900000003 申请加入群") != null;
        });
        Phone.tap(asks.findContainingItemView(Phone.find(asks, "13900000003 申请加入群")).findViewById(R.id.btn_agree));
        until(() -> {
            Phone.layOut(audit.getWindow().getDecorView());
            return Phone.find(asks, "13900000003 申请加入群") == null;
        });
        Phone.tap(asks.findContainingItemView(Phone.find(asks, "13900000004 申请加入群")).findViewById(R.id.btn_reject));
        until(() -> asks.getAdapter().getItemCount() == 0);
        TextView members = settings(g).findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        until(() -> "群成员（2/20）".equals(members.getText().toString()));
    }

    /** The owner takes a member out on the members' screen, then dissolves the group, which leaves the list. */
    @Test
    public void memberRemovedThenGroupDissolved() throws Exception {
        Group g = newGroup("家人");
        AppSession.server.addUser("13900000007", "secret7");
        AppSession.server.joinGroup("13900000007", g.groupID);
        com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings = settings(g);
        Phone.tap(settings.findViewById(R.id.ll_group_share_setting_group_member_grid_view_arrow));   // the members' screen
        Activity supervisor = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.setting.membersupervisor.MemberSupervisorActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView members = supervisor.findViewById(R.id.rv_group_share_setting_member_supervisor_member_content);
        until(() -> {
            Phone.layOut(supervisor.getWindow().getDecorView());
            return Phone.find(members, "139****0007") != null;
        });
        Phone.tap(members.findContainingItemView(Phone.find(members, "139****0007")).findViewById(R.id.fl_group_share_setting_member_supervisor_item_select));
        Phone.tap(supervisor.findViewById(R.id.tv_group_share_setting_member_supervisor_remove));
        Phone.tap(Phone.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        until(() -> {
            Phone.layOut(supervisor.getWindow().getDecorView());
            return Phone.find(members, "139****0007") == null;
        });
        Phone.tap(settings.findViewById(R.id.tv_group_share_setting_quit));   // 解散群组
        Phone.tap(Phone.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        until(settings::isFinishing);
        Groups groups = new Groups();
        new GroupDataManager(app, groups).queryGroup(true);
        until(() -> groups.listed != null);
        assertTrue(groups.listed.isEmpty());
    }

    /** A folder hidden from all but one member: its row reads hidden, and its setting screen has the one who sees it picked. */
    @Test
    public void folderHiddenSaveFromOneMember() throws Exception {
        Group g = newGroup("家人");
        for (String who : new String[]{"13900000005", "13900000006"}) {
            AppSession.server.addUser(who, "secret5");
            AppSession.server.joinGroup(who, g.groupID);
        }
        folder(g, "日记");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g, GroupShareDetailActivity.FROM_TRANSFER_UPLOAD_PATH_TYPE);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView files = detail.findViewById(R.id.recycler_group_file);
        until(() -> ((GroupFileAdapter) files.getAdapter()).getData().size() == 1);
        CloudFileInfoModel diary = ((GroupFileAdapter) files.getAdapter()).getData().get(0);
        com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity.launchForResult(detail, 0, g, diary.getFileID(), diary.getName());   // as the row's 隐藏 opens it
        Activity hide = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView who = hide.findViewById(R.id.rv_group_hide_catalog_content);
        until(() -> {
            Phone.layOut(hide.getWindow().getDecorView());
            return Phone.find(who, "139****0005") != null;
        });
        Phone.tap(who.findContainingItemView(Phone.find(who, "139****0005")));
        Phone.tap(hide.findViewById(R.id.rl_group_hide_catalog_btn));
        Phone.tap(Phone.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        until(hide::isFinishing);
        com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity.launchForResult(detail, 1, g, diary.getFileID(), diary.getName());   // 隐藏设置
        Activity setting = Robolectric.buildActivity(com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView count = setting.findViewById(R.id.tv_group_hide_catalog_count);
        until(() -> "成员（2/3）".equals(count.getText().toString()));   // the owner and the one picked
    }

    /** Whether a toast the app showed (its own view) reads this; a later one may follow it at once. */
    private static boolean toasted(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && Phone.find(t.getView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The group's settings as its detail screen's settings icon opens them. */
    private com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity settings(Group g) throws Exception {
        return settingsOf(g).get();
    }

    private org.robolectric.android.controller.ActivityController<com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity> settingsOf(Group g) throws Exception {
        android.app.ActivityManager.RunningAppProcessInfo p = new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        p.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;   // the app on the screen: its toasts show
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(p));
        Groups listed = new Groups();
        new GroupDataManager(app, listed).queryGroup(true);   // the group list it is opened from (kept for the settings' pages)
        until(() -> listed.listed != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupShareDetailActivity.launch(host, g);
        GroupShareDetailActivity detail = Robolectric.buildActivity(GroupShareDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Phone.tap(detail.findViewById(R.id.transfer_list_layout));
        org.robolectric.android.controller.ActivityController<com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity> c = Robolectric.buildActivity(
                com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        TextView members = c.get().findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        until(() -> members.getText().toString().startsWith("群成员（"));
        return c;
    }

    /** A finger drawn on the window from the list's foot to its head, twice (the first scrolls, the second pulls on past the end). */
    private static void dragUp(View list) {
        Phone.layOut(list);
        int[] xy = new int[2];
        list.getLocationInWindow(xy);
        for (int k = 0; k < 2; k++) {
            long t = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 20; i++) {
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 20 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, action, xy[0] + list.getWidth() / 2f,
                        xy[1] + list.getHeight() * (0.9f - 0.8f * Math.min(i, 19) / 19), 0));
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** A file of my drive shared into the group's top folder, as the "+" → 个人云 picker's 共享 sends it. */
    private void put(Group g, String name) throws Exception {
        put(g, name, new byte[2048]);
    }

    private void put(Group g, String name, byte[] data) throws Exception {
        List<String> ids = java.util.Collections.singletonList(AppSession.server.addFile(AppSession.PHONE, CloudServer.ROOT_ID, name, data));
        AccountInfo me = new AccountInfo();
        me.accountName = AppSession.PHONE;
        me.accountType = "1";
        AtomicBoolean done = new AtomicBoolean();
        new com.chinamobile.mcloud.client.groupshare.requestOperator.CreateBatchOprTaskOperator(app, new BaseFileOperation.BaseFileCallBack() {
            public void onSuccess(Object o) {
                done.set(true);
            }

            public void onError(Object o) {
            }

            public void onWeakNetError(Object o) {
            }
        }).create(me, g.groupID, new ArrayList<>(), ids, 318767214, "00019700101000000001/00019700101000000216/" + g.groupID);
        until(done::get);
    }

    /** A folder made in the group, as the detail screen's new-folder dialog makes it. */
    private void folder(Group g, String name) throws Exception {
        folder(g, g.groupID, name);
    }

    private void folder(Group g, String parent, String name) throws Exception {
        CreateGroupCatalogInput in = new CreateGroupCatalogInput();   // as the detail screen's new-folder dialog sends it
        in.setCatalogName(name);
        in.setGroupId(g.groupID);
        in.setPath("00019700101000000001/00019700101000000216/" + g.groupID + (parent.equals(g.groupID) ? "" : "/" + parent));
        in.setParentCatalogID(parent);
        in.setManualRename(0);
        AccountInfo me = new AccountInfo();
        me.setAccountName(AppSession.PHONE);
        me.setAccountType("1");
        in.setAccountInfo(me);
        final AtomicBoolean made = new AtomicBoolean();
        new CreateGroupCatalogOperation(app, in, new BaseFileOperation.BaseFileCallBack() {
            public void onSuccess(Object o) {
                made.set(true);
            }

            public void onError(Object o) {
            }

            public void onWeakNetError(Object o) {
            }
        }).doRequest();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return made.get();
            }
        });
    }

    /** A number typed into the invite screen's "by number" dialog is sent the group's invitation. */
    @Test
    public void memberInvitedByNumber() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupInviteFriendsActivity.launch(host, newGroup("家人"), GroupShareDetailActivity.class.getName());
        GroupInviteFriendsActivity invite = Robolectric.buildActivity(GroupInviteFriendsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AtomicBoolean invited = new AtomicBoolean();   // the screen tells the others once the server took the invitation
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context c, Intent i) {
                invited.set(true);
            }
        }, new android.content.IntentFilter(GroupInviteFriendsActivity.INTENT_FILTER));
        com.chinamobile.mcloud.client.Phone.tap(invite.findViewById(R.id.recyclerView).findViewWithTag("invitePhone"));   // the header's number row (input_num shows once the header has scrolled away)
        android.app.Dialog number = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.et_dialog_input_content)).setText("13900000002");
        com.chinamobile.mcloud.client.Phone.tap(number.findViewById(R.id.btn_dialog_confirm));
        until(invited::get);
    }

    private Group newGroup(String name) throws Exception {
        final Groups groups = new Groups();
        Group g = new Group();
        g.groupName = name;
        g.accountInfo = new AccountInfo();
        g.accountInfo.accountName = AppSession.PHONE;
        g.accountInfo.accountType = "1";
        new GroupDataManager(app, groups).createGroup(g);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return groups.created != null;
            }
        });
        return groups.created;
    }

    /** What GroupDataManager reports. */
    static class Groups implements GroupDataManager.DataCallback {
        volatile Group created;
        volatile ArrayList listed;

        public void onQuerySuccess(boolean isRefresh, boolean postEvent, boolean cacheSuccess, boolean isFinal, ArrayList groups) {
            listed = groups;
        }

        public void onFail(GroupRequestTag tag) {
        }

        public void onWeakNet(GroupRequestTag tag) {
        }

        public void onCreateSuccess(Group groupInfo) {
            created = groupInfo;
        }
    }

    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;   // a loaded machine
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
