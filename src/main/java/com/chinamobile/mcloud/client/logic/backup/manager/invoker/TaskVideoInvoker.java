/*
 * Runs video backup and restore tasks for the task manager by handing file lists to
 * BackupTaskManager, taken either from the task item's own data or from a discovery step. One-key
 * backup walks the DCIM folder of each mounted SD card on the calling thread. One-key restore asks
 * CloudFilesHelper to look up cloud files and continues later through the filesHandler callback,
 * which converts the results and then starts the restore or posts an error. Outcomes that start no
 * transfer are reported as messages through MessageCenter, and pause, resume and delete act on
 * BackupTaskManager with the same constant 3 that is given to CloudFilesHelper.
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
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskVideoInvoker implements ITaskInvoker {
    private Context context;
    /**
     * Resolved once in the constructor through LogicBuilder and used only by invokeBackupAuto.
     */
    private AutoSyncLogic autoLogic;
    private CloudFilesHelper fileHelper;
    /**
     * Callback for CloudFilesHelper: onSucess continues a one-key restore, and onError either
     * reports it or leaves it pending, depending on the network state.
     */
    private ICommonCallBack filesHandler;

    public TaskVideoInvoker(Context context) {
        this.context = context;
        this.autoLogic = (AutoSyncLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IAutoSyncLogic.class);
        filesHandler = new ICommonCallBack() {
            @Override
            public void onError(String msg) {
                NetInfo netInfo = NetMgr.getInstance().getCurNetInfo();
                // A null network info is treated like a stable network, so the find error is
                // reported instead of the task being left pending.
                if (netInfo == null || NetConstant.NetState.Stable == netInfo.netState) {
                    Message errorMsg = new Message();
                    errorMsg.what = GlobalMessageType.AKeyBackUpMessage.AKEY_ACTION_VIDEO_FIND_ERROR;
                    errorMsg.arg2 = -104;
                    MessageCenter.getInstance().sendMessage(errorMsg);

                } else {
                    // Network is unstable: keep the task pending so it can be retried later
                    ITasksManagerLogic tmLogic = (ITasksManagerLogic)
                        LogicBuilder.getInstance(context).getLogicByInterfaceClass(ITasksManagerLogic.class);
                    tmLogic.recordPendding(TaskEnum.TaskActionType.VIDEO);
                }
            }

            @Override
            public void onSucess() {
                // fileHelper is read from the field when the callback fires, so it refers to the
                // helper created below even though that assignment comes after this callback is
                // built.
                List<ContentInfo> contentInfos = fileHelper.getFiles();
                invokeRestore(contentInfos);
            }

        };
        // Created after filesHandler so that the helper receives a non-null callback.
        fileHelper = new CloudFilesHelper(context, filesHandler, 3);
    }

    @Override
    public void deleteInvoke(TaskItem taskItem) {
        // Clears BackupTaskManager tasks for key 3, then stores a fixed status value in
        // GlobalConfig; both steps run on the caller's thread.
        BackupTaskManager.getInstance(context).clearTaskSync(3);
        GlobalConfig.getInstance().setVideoBackupStatus(587202565);

    }

    @Override
    public void invokeBackup(TaskItem taskItem) {
        // The status is stored on the caller's thread before the backup starts; the task item's
        // data must be a List of FileBase, and because the cast only checks for a List, wrong
        // element types fail later when the elements are used.
        GlobalConfig.getInstance().setVideoBackupStatus(587202568);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                BackupTaskManager.getInstance(context).backupVideo((List<FileBase>) taskItem.getDatas());
            }
        });
    }

    @Override
    public void invokeBackupAkey(TaskItem taskItem) {
        // Builds the backup list by scanning DCIM on each mounted SD card; a card without a DCIM
        // folder is skipped.
        List<FileBase> videoFileList = new ArrayList<FileBase>();
        for (String p : SDCardUtils.getMountedSdcards()) {
            String dcim = p + File.separator + "DCIM";
            if (FileUtil.isFileExist(dcim)) {
                File dcimDir = new File(dcim);
                List<File> videoFiles = new ArrayList<File>();
                searchVideoFiles(dcimDir, videoFiles);
                for (File f : videoFiles) {
                    // Empty and hidden files are dropped, but a file counts as hidden only by its
                    // own flag, so a non-hidden file inside a hidden folder is kept because
                    // searchVideoFiles descends into every directory.
                    if (f.length() > 0 && !f.isHidden()) {
                        FileBase fb = new FileBase();
                        fb.setPath(f.getPath());
                        videoFileList.add(fb);
                    }
                }
            }
        }

        // Example: two cards holding one qualifying video between them give a one-entry list and
        // start the backup; with none, an UPLOAD_SUCCEED message carrying arg1 1 and arg2 -100 is
        // posted instead.
        if (videoFileList.size() > 0) {
            // Unlike invokeBackup, this call and the whole scan run on the caller's thread.
            BackupTaskManager.getInstance(context).backupVideo(videoFileList);
        } else {
            Message dataMsg = new Message();
            dataMsg.what = GlobalMessageType.BackUpVideoMessage.UPLOAD_SUCCEED;
            dataMsg.arg1 = 1;
            dataMsg.arg2 = -100;
            MessageCenter.getInstance().sendMessage(dataMsg);
        }

    }

    @Override
    public void invokeBackupAuto(TaskItem taskItem) {
        // Delegates to AutoSyncLogic, passing the local path list that AutoSyncSetting returns for
        // the same identifier string that is given as the second argument.
        autoLogic.startPICAutoBackup(AutoSyncSetting.getInstance().
                getPICLocalPathList("00019700101000000044"), "00019700101000000044");
    }

    @Override
    public void invokeRestore(TaskItem taskItem) {
        // Follows the same pattern as invokeBackup: the status is stored first on the caller's
        // thread, then the restore runs on a new thread with the task item's data cast to a List
        // of FileBase.
        GlobalConfig.getInstance().setVideoBackupStatus(587202569);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                BackupTaskManager.getInstance(context).restoreVideo((List<FileBase>) taskItem.getDatas());
            }
        });

    }

    @Override
    public void invokeRestoreAkey(TaskItem taskItem) {
        // Only starts the lookup; the restore itself begins later from filesHandler.onSucess, or
        // onError reports or defers it.
        fileHelper.startFindFiles();
    }

    @Override
    public void pauseTask(TaskItem taskItem) {
        // pause and resume pass the same key 3 that deleteInvoke and the CloudFilesHelper use.
        BackupTaskManager.getInstance(context).pause(3);
    }

    @Override
    public void resumeTask(TaskItem taskItem) {
        BackupTaskManager.getInstance(context).resume(3);
    }

    /**
     * Depth-first walk that appends every non-directory whose absolute path FileUtil.isVideoType
     * accepts; a directory whose listFiles returns null is skipped without error.
     */
    protected void searchVideoFiles(File dir, List<File> videoFiles) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (null == files)
                return;
            for (File f : files) {
                searchVideoFiles(f, videoFiles);
            }
        } else if (FileUtil.isVideoType(dir.getAbsolutePath())) {
            videoFiles.add(dir);
        }
    }

    /**
     * Called from filesHandler.onSucess with the cloud file list, which must not be null; each
     * ContentInfo is converted to a FileBase, and the restore runs on the callback's thread rather
     * than a new one.
     */
    protected void invokeRestore(List<ContentInfo> lst) {
        List<FileBase> fileBases = new ArrayList<FileBase>();
        for (ContentInfo contentInfo : lst) {
            fileBases.add(TransferUtils.convertContentInfo2Base(contentInfo));
        }
        // Example: an empty cloud list posts RESTORE_SUCCEED with arg2 -103, and a non-empty list
        // that TransferUtils.canDownloadFiles rejects posts arg2 -102; both use arg1 0.
        if (fileBases.size() > 0) {
            if (TransferUtils.canDownloadFiles(fileBases)) {
                BackupTaskManager.getInstance(context).restoreVideo(fileBases);
            } else {
                Message dataMsg = new Message();
                dataMsg.what = GlobalMessageType.BackUpVideoMessage.RESTORE_SUCCEED;
                dataMsg.arg1 = 0;
                dataMsg.arg2 = -102;
                MessageCenter.getInstance().sendMessage(dataMsg);
            }
        } else {
            Message dataMsg = new Message();
            dataMsg.what = GlobalMessageType.BackUpVideoMessage.RESTORE_SUCCEED;
            dataMsg.arg1 = 0;
            dataMsg.arg2 = -103;
            MessageCenter.getInstance().sendMessage(dataMsg);
        }

    }
}
