/*
 * Runs photo backup and restore tasks, mostly by handing file lists to the BackupTaskManager
 * singleton on a new thread. A one-key backup scans DCIM under every mounted SD card itself. A
 * one-key restore first asks CloudFilesHelper for the cloud file list, and that helper's callback
 * then converts the list and starts the restore or reports why it cannot. Automatic backup goes to
 * the auto-sync logic. Outcomes with nothing to do, or with too little space, are sent through
 * MessageCenter with negative arg2 codes instead of starting a task.
 */
package com.chinamobile.mcloud.client.logic.backup.manager.invoker;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncLogic;
import com.chinamobile.mcloud.client.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.backup.akey.helper.CloudFilesHelper;
import com.chinamobile.mcloud.client.logic.backup.application.ICommonCallBack;
import com.chinamobile.mcloud.client.logic.backup.auto.BackupTaskManager;
import com.chinamobile.mcloud.client.logic.backup.manager.ITasksManagerLogic;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskImagesInvoker implements ITaskInvoker {
    public static final String TAG = "TaskImagesInvoker";
    private Context context;
    private AutoSyncLogic autoLogic;
    /**
     * Callback given to fileHelper, so a finished cloud listing comes back here and a restore
     * begins.
     */
    private ICommonCallBack filesHandler;
    /**
     * Built after filesHandler so it can take the callback. The callback reads this field only
     * when it runs, after construction has finished.
     */
    private CloudFilesHelper fileHelper;

    public TaskImagesInvoker(Context context) {
        this.context = context;
        autoLogic = (AutoSyncLogic) LogicBuilder.getInstance(context)
                .getLogicByInterfaceClass(IAutoSyncLogic.class);

        filesHandler = new ICommonCallBack() {

            @Override
            public void onSucess() {

                // Hands the files the helper just listed to the list-based invokeRestore, which
                // converts them and starts the photo restore.
                invokeRestore(fileHelper.getFiles());

            }

            @Override
            public void onError(String err) {

                // If there is no current net info, the unstable-network branch is skipped and the
                // error message is sent.
                NetInfo netInfo = NetMgr.getInstance().getCurNetInfo();
                if (netInfo != null) {
                    if (NetConstant.NetState.Stable != netInfo.netState) {
                        // unstable network: keep the task pending instead of failing
                        ITasksManagerLogic mTasksManagerLogic = (ITasksManagerLogic) LogicBuilder
                                .getInstance(TaskImagesInvoker.this.context)
                                .getLogicByInterfaceClass(ITasksManagerLogic.class);

                        // The PICS task is marked pending and no error message goes out, so a
                        // network drop does not surface as a failure.
                        mTasksManagerLogic.recordPendding(TaskEnum.TaskActionType.PICS);
                        return;
                    }
                }

                Message msg = new Message();
                msg.what = GlobalMessageType.AKeyBackUpMessage.AKEY_ACTION_ERROR;
                // arg2 -104 is the code this error path sends along with AKEY_ACTION_ERROR.
                msg.arg2 = -104;
                MessageCenter.getInstance().sendMessage(msg);

            }

        };

        fileHelper = new CloudFilesHelper(this.context, filesHandler, 1);

    }

    @Override
    public void invokeBackup(final TaskItem item) {
        LogUtil.i(TAG, "backup invokeBackup");
        // Sets the global photo-backup status to a code before the worker starts. The restore and
        // delete paths each set their own code.
        GlobalConfig.getInstance().setPhotoBackupStatus(570425352);
        ThreadRunner.runInNewThread(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                BackupTaskManager manager = BackupTaskManager.getInstance(context);
                // The task's data is cast unchecked to a list of FileBase. The caller must have
                // filled the item with that type, or the cast fails inside the worker thread.
                manager.backupPhotos((List<FileBase>) item.getDatas());
            }

        });

    }

    @Override
    public void invokeRestore(final TaskItem item) {
        LogUtil.i(TAG, "backup invokeRestore");
        GlobalConfig.getInstance().setPhotoBackupStatus(570425353);
        ThreadRunner.runInNewThread(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                BackupTaskManager.getInstance(context)
                        .restorePhotos((List<FileBase>) item.getDatas());
            }

        });

    }

    @Override
    public void pauseTask(TaskItem item) {
        LogUtil.i(TAG, "backup pauseTask");
        // Passes 1 to pause, the same argument the photo resume and clear calls use.
        BackupTaskManager.getInstance(context).pause(1);
    }

    @Override
    public void resumeTask(TaskItem item) {
        LogUtil.i(TAG, "backup resumeTask");
        BackupTaskManager.getInstance(context).resume(1);
    }

    @Override
    public void deleteInvoke(TaskItem item) {
        LogUtil.i(TAG, "backup deleteInvoke");
        // Clears the manager's task through clearTaskSync and then sets the status code for a
        // cleared photo task.
        BackupTaskManager.getInstance(context).clearTaskSync(1);
        GlobalConfig.getInstance().setPhotoBackupStatus(570425345);
    }

    @Override
    public void invokeBackupAkey(TaskItem item) {
        LogUtil.i(TAG, "backup invokeBackupAkey");
        List<FileBase> backuplist = new ArrayList<FileBase>();
        // Copies the mounted SD card paths into a new list, so the loop below does not walk the
        // collection SDCardUtils returned.
        List<String> sdCardPathList = new ArrayList<String>(SDCardUtils.getMountedSdcards());

        for (String sdcard : sdCardPathList) {
            StringBuilder sdcardSb = new StringBuilder();
            // For example, a card mounted at /storage/sdcard0 is scanned at /storage/sdcard0/DCIM.
            // Cards with no DCIM folder are skipped.
            sdcardSb.append(sdcard).append(File.separator).append("DCIM");

            if (FileUtil.isFileExist(sdcardSb.toString())) {

                File file = new File(sdcardSb.toString());
                //递归遍历DCIM下所有图片文件
                List<File> picFils = new ArrayList<File>();
                searchImageFiles(file, picFils);
                for (File pic : picFils) {
                    // Empty files and hidden files are left out, so an image of zero bytes is
                    // never queued for upload.
                    if (pic.length() > 0 && pic.isHidden() == false) {
                        FileBase fb = new FileBase();
                        fb.setPath(pic.getPath());
                        backuplist.add(fb);
                    }

                }
            }

        }

        if (backuplist.size() > 0) { // 开始备份
            BackupTaskManager manager = BackupTaskManager.getInstance(context);
            manager.backupPhotos(backuplist);

        } else { // 图片目录不存在，就直接发消息完成

            Message msg = new Message();
            msg.what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
            // arg1 1 marks this message as a backup outcome. The restore outcomes further down
            // send 0.
            msg.arg1 = 1;
            msg.arg2 = -100;// 无图片需要备份
            MessageCenter.getInstance().sendMessage(msg);
        }

    }

    /**
     * Walks depth-first and appends every non-directory path that FileUtil treats as an image
     * type. listFiles returns null for an unreadable directory, and that subtree is then skipped
     * instead of throwing.
     */
    protected void searchImageFiles(File file, List<File> picFils) {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File e : files) {
                    searchImageFiles(e, picFils);
                }
            }
        } else {
            if (FileUtil.isImageType(file.getAbsolutePath())) {
                picFils.add(file);
            }
        }
    }

    @Override
    public void invokeBackupAuto(TaskItem item) {
        LogUtil.i(TAG, "backup invokeBackupAuto");
        // The same fixed identifier picks the local picture paths and names the target for the
        // automatic backup.
        autoLogic.startPICAutoBackup(
                AutoSyncSetting.getInstance().getPICLocalPathList("00019700101000000043"),
                "00019700101000000043");
    }

    @Override
    public void invokeRestoreAkey(TaskItem item) {
        LogUtil.i(TAG, "backup invokeRestoreAkey");
        // Returns at once. The restore itself starts later, from filesHandler, once the helper
        // reports the cloud file list.
        fileHelper.startFindFiles();

    }

    /**
     * Converts each ContentInfo to a FileBase, then either starts the restore or sends
     * UPLOAD_PHOTOS_SUCCEED with arg1 0 to report why not. arg2 -102 means canDownloadFiles
     * refused the list, and -103 means the list was empty.
     */
    protected void invokeRestore(List<ContentInfo> restorelist) {
        LogUtil.i(TAG, "backup invokeRestore");
        List<FileBase> files = new ArrayList<FileBase>();

        for (ContentInfo m : restorelist) {
            files.add(TransferUtils.convertContentInfo2Base(m));
        }

        if (files.size() > 0) {
            if (TransferUtils.canDownloadFiles(files)) {
                BackupTaskManager manager = BackupTaskManager.getInstance(context);
                manager.restorePhotos(files);
            } else {
                // 直接发制恢复，sdcard空间不够消息
                Message msg = new Message();
                msg.what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
                msg.arg1 = 0;// 恢复状态

                msg.arg2 = -102;// sdcard空间不够
                MessageCenter.getInstance().sendMessage(msg);
            }

        } else { // 图片不存在，就直接发消息完成

            Message msg = new Message();
            msg.what = GlobalMessageType.BackUpPhotosMessage.UPLOAD_PHOTOS_SUCCEED;
            msg.arg1 = 0;// 恢复状态

            msg.arg2 = -103;// 无图片需要恢复
            MessageCenter.getInstance().sendMessage(msg);
        }

    }
}
