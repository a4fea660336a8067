/*
 * Presenter for the music backup screen that turns posted messages into updates on the bound
 * MusicBackupActivity. Backup progress messages read their details from the
 * MusicBackupStatusManager singleton, while file-manager messages dismiss the loading dialog and
 * show toasts or open folders. dealScanMusicFile takes a scan result and either starts
 * MusicBackupManager or marks the backup stopped and posts the "nothing to back up" message.
 * Opening the backup location takes two steps: handleMusicBackupPath(String) stores catalogId and
 * requests the disk listing, then the 318767135 branch finds the matching folder and calls
 * handleMusicBackupPath(CloudFileInfoModel). init must run first, because it sets
 * mFileManagerLogic and mCurPhoneNumber.
 */
package com.chinamobile.mcloud.client.ui.backup.music;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.music.MusicBackupManager;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.util.List;

public class MusicBackupPresenter<V extends MusicBackupActivity> extends BasePresenter<V> {

    public static FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel;
    /**
     * 查看备份路径时需要查找的目录id
     */
    private String catalogId;
    /**
     * Phone number of the signed-in user, set in init; it scopes the disk request and the
     * SyncDirFileDataCenter lookups.
     */
    private String mCurPhoneNumber;
    private IFileManagerLogic mFileManagerLogic;
    /**
     * Last folder delivered by message 318767107, which is also opened right away.
     */
    protected CloudFileInfoModel musicFolder;
    private final String TAG = "MusicBackupPresenter";
    /**
     * Passed as the rename-mode argument of mkdirNDCatalog when the default folder is created.
     */
    private final int manualRename = 2;

    public MusicBackupPresenter() {
    }

    /**
     * 去除云盘id中的userId
     */
    private String removeUserIdInCatalogId(String catalogId) {
        // Strips every occurrence of the stored user id: with user id "u1", the id "u1abc" becomes
        // "abc", and an id without "u1" is returned unchanged.
        String userId = ConfigUtil.LocalConfigUtil.getString((Context) getV(), "user_nd_id");
        if (catalogId.contains(userId)) {
            return catalogId.replace(userId, "");
        } else {
            return catalogId;
        }
    }

    /**
     * Creates a folder named by the music_backup_defalut_folder_name string under the fixed parent
     * id, for the current phone number; it needs init to have set mFileManagerLogic.
     */
    public void createDefaultMusicBackupDir() {
        String udiskImg = "00019700101000000001";
        String imgName = ((MusicBackupActivity) getV()).getString(R.string.music_backup_defalut_folder_name);
        mFileManagerLogic.mkdirNDCatalog((Context) getV(), udiskImg, imgName, manualRename, 0, mCurPhoneNumber, null, null);
    }

    public void dealScanMusicFile(List<FileNode> videoPaths) {
        // A running task is reset before the new scan result is applied, so the new result
        // replaces the old run instead of running beside it.
        if (MusicBackupStatusManager.getInstance().getBackupStatus() == MusicBackupStatusManager.BACK_UP_TASK_RUNNING) {
            MusicBackupManager.getInstance().resetTask();
        }
        // Null and empty lists are treated alike: status becomes stop, and message 1459617797
        // makes handleStateMessage call showUnBackupTaskRun.
        if (null == videoPaths || videoPaths.size() == 0) {
            //没有需要备份的音乐
            MusicBackupStatusManager.getInstance().setBackupStatus(MusicBackupStatusManager.BACKUP_TASK_STOP);
            MessageCenter.getInstance().sendEmptyMessage(1459617797);
        } else {
            MusicBackupManager.getInstance().start();
        }
    }

    public void handleMusicBackupPath(String catalogId) {
        if (getV() == null) {
            return;
        }
        // Stored before the request so the 318767135 reply can match a folder against it; the
        // reply clears it again.
        this.catalogId = catalogId;
        new GetDiskLogic((Context) getV()).getDiskDefault("",
                mCurPhoneNumber, "00019700101000000001", null, 0);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The view can be gone when a message arrives; in that case the message is dropped before
        // BasePresenter's handling runs.
        if (getV() == null) {
            return;
        }
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1459617792:
                LogUtil.i(TAG, "MUSIC_BACKUP_START...............");
                ((MusicBackupActivity) getV()).showBackupProgress();
                break;
            case 1459617793:
                LogUtil.i(TAG, "MUSIC_BACKUP_PROGRESS:" + msg.arg1);
                ((MusicBackupActivity) getV()).updateBackupProgressTip();
                break;
            case 1459617795:
                LogUtil.i(TAG, "MUSIC_BACKUP_SUCCESS..................");
                String succeedInfo = MusicBackupStatusManager.getInstance().getBackupSucceedInfo();
                ((MusicBackupActivity) getV()).showBackupSucceed(succeedInfo);
                break;

            case 1459617797:

                LogUtil.i(TAG, "MUSIC_BACKUP_FILE_COUNT_IS_NULL...............");
                ((MusicBackupActivity) getV()).showUnBackupTaskRun();
                break;
            case 1459617800:
                LogUtil.i(TAG, "MUSIC_BACKUP_STOPPED..................");
                ((MusicBackupActivity) getV()).setCloseAutoBackupViewStatus();
                ((MusicBackupActivity) getV()).showDefault();
                break;
            // The tip is refreshed only while the status is BACK_UP_TASK_RUNNING; in any other
            // state this message changes nothing on screen.
            case 1459617796:
                LogUtil.i(TAG, "MUSIC_BACKUP_TYPE_HAS_CHANGE...........");
                int currentBackupStatus = MusicBackupStatusManager.getInstance().getBackupStatus();
                if (currentBackupStatus == MusicBackupStatusManager.BACK_UP_TASK_RUNNING) {
                    ((MusicBackupActivity) getV()).updateBackupProgressTip();
                }
                break;
            case 1459617794:
                LogUtil.i(TAG, "MUSIC_BACKUP_PAUSE..............");
                String backupPauseInfo = MusicBackupStatusManager.getInstance().getBackupPauseInfo();
                ((MusicBackupActivity) getV()).showBackupException(backupPauseInfo);
                break;
            case 1459617798:
                ((MusicBackupActivity) getV()).showBackupException("备份失败，请稍后重新尝试");
                break;
            case 1459617801:
                ((MusicBackupActivity) getV()).showScanningProgress();
                break;
            case 1459617799:
                LogUtil.i(TAG, "MUSIC_BACKUP_STOPPING..................");
                ((MusicBackupActivity) getV()).showBackupStopping();
                break;

            // These four codes share one path: close the dialog, then let FileManager.doToastTips
            // choose the toast text from the code.
            case 318767108:
            case 318767139:
            case 318767150:
            case 318767176:
                ((MusicBackupActivity) getV()).dissmissLoadingDialog();
                FileManager.doToastTips(msg.what);
                break;

            case 318767120:
            case 318767137:
                ((MusicBackupActivity) getV()).dissmissLoadingDialog();
                ToastUtil.showDefaultToast((Context) getV(), "网络异常");
                break;

            // The folder in msg.obj is kept in musicFolder and then opened in the file manager.
            case 318767107:
                ((MusicBackupActivity) getV()).dissmissLoadingDialog();
                musicFolder = (CloudFileInfoModel) msg.obj;
                handleMusicBackupPath(musicFolder);
                break;

            case 318767135:
                // With no pending lookup the message is ignored; return is used, so nothing after
                // the switch runs.
                if (TextUtils.isEmpty(catalogId)) {
                    return;
                }
                // msg.obj is an Object array whose first element is the path string used in the
                // fallback lookup below.
                Object[] obj11 = (Object[]) msg.obj;
                String thirdPhotoPath = (String) obj11[0];
                List<CloudFileInfoModel> cloudList = SyncDirFileDataCenter.getInstance(mCurPhoneNumber)
                        .getCloudFileList("00019700101000000001");
                // Falls back only when the list for the fixed root is empty but not null: the path
                // from the message, with the user id removed, is looked up instead.
                if (cloudList != null && cloudList.size() == 0) {
                    String photoPath = removeUserIdInCatalogId(thirdPhotoPath);
                    cloudList = SyncDirFileDataCenter.getInstance(mCurPhoneNumber).getCloudFileList(photoPath);
                }
                if (cloudList != null) {
                    CloudFileInfoModel sysFolder = null;
                    // The first entry whose file id contains catalogId wins; this is a substring
                    // match, not an equality check.
                    for (int i = 0; i < cloudList.size(); i++) {
                        if (cloudList.get(i).getFileID().contains(catalogId)) {
                            sysFolder = cloudList.get(i);
                            break;
                        }
                    }
                    ((MusicBackupActivity) getV()).dissmissLoadingDialog();
                    if (sysFolder != null) {
                        handleMusicBackupPath(sysFolder);
                    } else {
                        ToastUtil.showDefaultToast((Context) getV(), "请先备份音乐");
                    }
                }
                // Cleared so later 318767135 messages are ignored until
                // handleMusicBackupPath(String) sets a new id.
                catalogId = null;
                break;
            case 318767134:
                //no need handle
                break;
            default:
                LogUtil.i(TAG, "handleStateMessage default..................");
                break;
        }
    }

    @Override
    public void init() {
        super.init();
        // Both fields are set here, and createDefaultMusicBackupDir and the path lookups use them,
        // so init must come before those calls.
        mFileManagerLogic = (IFileManagerLogic) getLogicByInterfaceClass(IFileManagerLogic.class);
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    /**
     * Opens AllFileManagerActivity on the given folder; the extras mark it as a music folder shown
     * by hierarchy and hide the upload menu.
     */
    public void handleMusicBackupPath(CloudFileInfoModel cloudFile) {
        if (getV() == null) {
            return;
        }
        Intent intent = new Intent((Context) getV(), AllFileManagerActivity.class);
        intent.putExtra("intent_bean", cloudFile);
        intent.putExtra("intent_is_show_upload_menu", false);
        intent.putExtra("IS_MUSIC_FOLDER", true);
        intent.putExtra("IS_HIERARCHY_FOLDER", true);
        ((MusicBackupActivity) getV()).startActivity(intent);
    }
}
