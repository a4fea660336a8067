/*
 * Drives the local album backup screen, which lists the phone's photos and videos, lets the user
 * pick some and uploads them to cloud folders. The presenter creates a BaseMediaDataManager for
 * loading media and a BackupLocalAlbumViewController, which calls back into it through
 * BackupLocAlbumCallBack. initData fills the list. checkShowHeader and resume decide whether the
 * backup tip row shows: only while automatic image backup is off and the tip has not been
 * dismissed today. The filter checkbox swaps the shared infos list between all items and
 * not-uploaded items. onUploadClick sets cloud paths, runs network and size checks, then uploads
 * on a background thread.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.remind.RemindManager;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.ui.backup.image.BackupImageVideoMainActivity2;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaDataManager;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaPresenter;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BackupLocalAlbumPresenter extends BaseMediaPresenter<BackupLocalAlbumActivity> implements BackupLocAlbumCallBack {
    /**
     * True while the header checkbox limits the list to not-uploaded items; set in changeDatum and
     * read by callNoBackUp.
     */
    private boolean isHideUnbackupInfos;
    /**
     * Never reassigned here, so uploads are always started with source type 0.
     */
    private int sourceType = 0;
    private BackupLocalAlbumViewController viewController;

    @Override
    public String getAllEmptyViewTip() {
        return "手机里还没有图片和视频哦";
    }

    @Override
    protected int getEmptyState() {
        return 0;
    }

    @Override
    public String getEmptyTitleContent() {
        return "选择备份文件";
    }

    @Override
    public String getEmptyViewTip() {
        return "这里还没有图片和视频哦";
    }

    @Override
    public void updateUnBackupInfos(List<BackupLocInfo> datum) {
    }

    public BackupLocalAlbumPresenter(Context context, int handleId) {
        super(context, handleId);
        baseMediaDataManager = new BaseMediaDataManager(context, getHandler());
        baseMediaViewController = new BackupLocalAlbumViewController(context, this);
        // The same object as baseMediaViewController, kept under its concrete type so
        // backup-specific methods need no cast; the cast cannot fail because the line above
        // creates it.
        viewController = (BackupLocalAlbumViewController) baseMediaViewController;
    }

    /**
     * initHeadView runs first so the header exists before setHeaderContent looks up its text view;
     * states outside 1 to 4 leave the header text unchanged.
     */
    private void handleState(int state, int unbackupCount) {
        viewController.initHeadView();
        switch (state) {
            case 1:
                viewController.setHeaderContent(context.getString(R.string.not_back_up_img_count,
                        unbackupCount + ""));
                break;
            case 2:
                viewController.setHeaderContent(context.getString(R.string.open_pic_auto_backup));
                break;
            case 3:
            case 4:
                viewController.setHeaderContent(context.getString(R.string.storage_nearly_full_backup_pic_tip));
                break;
            default:
                break;
        }
    }

    private boolean isShowHeader() {
        // Reloads the stored settings before reading them, so a change made on another screen is
        // seen here.
        AutoSyncSetting.getInstance().reloadSetting(context);
        boolean isOpenAutoImgBackup = AutoSyncSetting.getInstance()
                .isSyncEnabledByID("00019700101000000043");
        boolean isNoRemined = isTodayHasNotShowed();

        // True only when both hold: auto backup for this ID is off and the tip was not dismissed
        // today.
        if (!isOpenAutoImgBackup && isNoRemined) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares calendar days rather than elapsed time: a dismissal at 23:59 and a check at 00:01
     * the next day give different date strings, so the tip may show again. Locale.US keeps the
     * digits ASCII, and both times use the default time zone.
     */
    private boolean isTodayHasNotShowed() {
        long time = ConfigUtil.getBackupLocImgTime(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String format = sdf.format(System.currentTimeMillis());
        String timeFormat = sdf.format(time);
        return !format.equals(timeFormat);
    }

    @Override
    public void checkShowHeader() {
        if (isShowHeader()) {
            // The device state lookup runs off the UI thread, and the header update is posted back
            // with runOnUiThread; the day is checked again inside the thread, and state 5 leaves
            // the header unchanged.
            ThreadRunner.runInNewThread(() -> {
                boolean isNoRemined = isTodayHasNotShowed();
                int state = RemindManager.getInstance(context).getDeviceState();
                if (state != 5) {
                    if (isNoRemined) {
                        // 状态不等于OK，显示备份的一些状态。
                        if(getV() == null){
                            // The view can be detached by the time the background work finishes;
                            // returning here avoids posting to a missing activity.
                            return;
                        }
                        getV()
                                .runOnUiThread(() -> handleState(state, RemindManager.getInstance(context).getCacheUnBackupCount()));
                    }
                }
            });
        } else {
            // initHeadView comes before hiding, so hideBackupView has a header to act on.
            viewController.initHeadView();
            viewController.hideBackupView();
        }
    }

    @Override
    public void initData(boolean refreshAll) {
        baseMediaViewController.showLoadingView();
        // Type 1 is used for the search, the id list and the directory map, so all three refer to
        // the same media set.
        baseMediaDataManager.searchLocMediaDir(1, refreshAll);

        idList = LocImagesAndVideosManager.getInstance().getIdList(1);

        if (!idList.isEmpty()) {
            directoryMap = LocImagesAndVideosManager.getInstance().getDirectoryMap(1);
            baseMediaViewController.onAlbumLoadFinish(idList, directoryMap);
            // 清空其它相册的选中的信息；
            clearAlbumSeletedNum();
            clearAlbumSeletedState();
        }
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        // After the base refresh, the bottom button text and its enabled state follow the current
        // viewType and allSelectCount.
        viewController.setBackupLayoutContent(getBackupLayoutContent(), allSelectCount);
    }

    @Override
    public void onCloseTip() {
        RecordPackageUtils.getInstance().get(getHeaderCloseRecord()).finishSimple(context, true);

        // Storing now as the dismissal time makes isTodayHasNotShowed return false until the date
        // changes.
        ConfigUtil.setBackupLocImgTime(context, System.currentTimeMillis());
        viewController.removeHeadView();
    }

    @Override
    public void onHideUnBackupCheck(final boolean isCheck) {
        // Switching lists would invalidate the current selection, so the user confirms first; with
        // nothing selected the switch happens at once.
        if (selectCount > 0) {
            AlertDialogFactory.createFactory(context).getAlertDialog("提示", "界面将要刷新，已选中的内容不做保留，是否继续？", "继续",
                    "取消", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            clearSelectedModes();
                            changeDatum(isCheck);
                        }
                    }, new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            // The checkbox has already toggled when this click arrives, so
                            // flipping it back restores the state it had before the cancelled
                            // change.
                            viewController.setUploadFilterStatus(!viewController.getUploadFilterStatus());
                        }
                    }).show();

        } else {
            changeDatum(isCheck);
        }
    }

    private void changeDatum(boolean isCheck) {
        isHideUnbackupInfos = isCheck;
        viewController.setCheckedChanged(isCheck);
        infos = isHideUnbackupInfos ? baseMediaDataManager.getNotUploadDatum() : baseMediaDataManager.getAllDatum();
        // In selection mode (viewType 1 or 2), updateDisplayData clears every selection and
        // returns to viewType 0 before the new list is shown.
        if (viewType == 1 || viewType == 2) {
            updateDisplayData();
        }
        viewController.updateDatum(infos);
    }

    @Override
    public void onItemPreviewClick(int p, FileBase fileBase) {
        super.onItemPreviewClick(p, fileBase);
        // The base handler runs before the fast-click guard, so only the preview launch is
        // throttled.
        if (ClickUtils.isFastClick()) {
            LogUtil.i(BaseMediaPresenter.TAG, "onItemClick too quick");
            return;
        }
        startActivityForResult(fileBase, "type_from_local_image_backup");
    }

    @Override
    public void onOpenBackup() {
        RecordPackageUtils.getInstance().get(getHeaderOpenBackupRecord()).finishSimple(context, true);

        Intent intent = new Intent(context, BackupImageVideoMainActivity2.class);
        // Opens the backup settings screen with a flag the target activity reads.
        intent.putExtra("auto_clicked_auto_backup", true);
        context.startActivity(intent);
    }

    @Override
    public void onUploadClick() {
        final List<FileBase> fileBases = getSelectItem();
        // Returns early when the selected count fails the upload limit check, before any path is
        // set.
        if (UploadErrorUtils
                .checkUploadOver(context, fileBases.size())) {

            return;
        }

        for (FileBase fileBase : fileBases) {
            if (fileBase == null) {
                continue;
            }

            // Videos go to the video folder; every other type, including images, goes to the image
            // folder.
            if ("local_video".equals(fileBase.getFileType())) {
                // 传到云端视频：自定义路径
                fileBase.setUploadFullPathName("个人云/手机视频");
            } else {
                fileBase.setUploadFullPathName("个人云/手机图片");
            }
        }

        CheckManager.with(context).addCheck(new CheckTransferNetForFileBase(fileBases))
                .addCheck(new CheckUploadSize(fileBases))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        ThreadRunner.runInNewThread(() -> {
                            // One source ID per file, in the same order as fileBases, so index i
                            // of sourceIds describes file i.
                            List<String> sourceIds = new ArrayList<>(fileBases.size());
                            for (FileBase item : fileBases) {
                                if ("local_video".equals(item.getFileType())) {
                                    sourceIds.add("00019700101000000044");
                                } else {
                                    sourceIds.add("00019700101000000043");
                                }
                            }
                            iScanLocalFileLogic.uploadLocalFiles(sourceType, fileBases, null, sourceIds);
                        });
                        // Runs right after the upload thread starts, so the screen closes without
                        // waiting for the upload to finish.
                        BackupLocalAlbumPresenter.this.goBack();
                    }
                });
        // Recorded as soon as the checks start, whether or not they pass.
        RecordPackageUtils.getInstance().get(getBackupRecord()).finishSimple(context, true);

    }

    @Override
    public void resume() {
        super.resume();

        // Hides the tip when its conditions no longer hold, for example after auto backup was
        // turned on elsewhere.
        if (!isShowHeader()) {
            viewController.hideBackupView();
        }
    }

    @Override
    protected boolean modeChangeLimit() {
        return true;
    }

    @Override
    protected boolean showNotUploadDatum() {
        // Reads the checkbox directly; before the header is inflated this is false.
        return viewController.getUploadFilterStatus();
    }

    private void updateDisplayData() {
        // Every group's state is reset to 0, including groups whose locList is null, and every
        // child's select mode is set to 0 so no item stays marked.
        for (BackupLocInfo info : infos) {
            info.state = 0;
            if (dataSelectModes != null) {
                dataSelectModes.clear();
            }
            List<FileBase> children = info.locList;
            if (children == null) {
                continue;
            }
            for (FileBase child : children) {
                setChildSelectMode(child, 0);
            }
        }
        // Setting viewType to 0 before notifyDataChanged makes the button text fall back to plain
        // "备份".
        viewType = 0;
        notifyDataChanged();
    }

    /**
     * For example, viewType 1 with 3 items selected gives "备份 (3)"; viewType 0, or a count of 0,
     * gives "备份".
     */
    private String getBackupLayoutContent() {
        String content = "";
        switch (viewType) {
            case 0:
                content = "备份";
                break;
            case 1:
            case 2:
                if (allSelectCount > 0) {
                    content = "备份" + " " + "(" + allSelectCount + ")";
                } else {
                    content = "备份";
                }
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                content = "备份";
                break;
        }
        return content;
    }

    @Override
    protected void callNoBackUp(List<BackupLocInfo> infos) {
        // Only while the not-uploaded filter is on is the selection reset and the view refreshed.
        if (isHideUnbackupInfos) {
            updateDisplayData();
        }
    }

    /**
     * 设定所有手机相册的字段
     */
    private static final String HOME_ALBUM_RECORD_PREFIX = "Android.LocalPhotosList";

    /**
     * Record keys are the prefix plus a suffix, for example
     * "Android.LocalPhotosList.BackupTips.Close".
     */
    private String getHeaderCloseRecord() {
        return HOME_ALBUM_RECORD_PREFIX + ".BackupTips.Close";
    }

    private String getHeaderOpenBackupRecord() {
        return HOME_ALBUM_RECORD_PREFIX + ".BackupTips.Backup";
    }

    private String getBackupRecord() {
        return HOME_ALBUM_RECORD_PREFIX + ".Backup";
    }

}
