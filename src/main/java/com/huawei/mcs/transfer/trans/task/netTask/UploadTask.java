/*
 * Uploads one local file to the cloud for a transfer node through a PutFile operation, and screens
 * that operation's callbacks before passing them to the caller. runTask presets the remote parent
 * folder, and setPresetSuccess then runs runTaskContinue. That method builds or re-inits the
 * operation, adds the photo capture time to the node's fields and executes it. The node in
 * taskInfo and mCloudUploadOperation are shared by every method.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import android.media.ExifInterface;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.PutFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UploadTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener{

    private static final String TAG = "UploadTask";

    /**
     * The task's single upload operation, null until the first preset success; later runs re-seed
     * this same object through init, so the callback's identity check still matches it.
     */
    private PutFile mCloudUploadOperation;
    
    /**
     * Screens each event before the caller sees it; returns -1 only when there is no caller
     * callback, otherwise 0.
     */
    private TransCallback mTransCallback = new TransCallback(){
        @Override
        public int transCallback(Object userData, McsOperation oper, McsEvent event, McsParam param,
                TransNode[] outNodeList) {
            if (callbackToInvoker == null) {
                Logger.e(TAG, "transCallback, callbackToInvoker is null");
                return -1;
            }
            // Events from no operation or from any operation but the current one are dropped, so
            // stray events never reach the caller.
            if(oper == null || mCloudUploadOperation == null || oper != mCloudUploadOperation) {
                Logger.w(TAG, "transCallback, event = " + event + ", operation =  "
                        + oper + ", mPutFile = " + mCloudUploadOperation);
                return 0;
            }
            if ((event == McsEvent.error) && (oper.result.mcsError == McsError.stateError)) {
                Logger.e(TAG, "transCallback, event = error, mcsError = stateError");
                return 0;
            }
            // Cancel and pause are applied lazily: a status change alone does not stop the upload,
            // but the next progress event does, and that event is not forwarded.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                mCloudUploadOperation.cancel();
                return 0;
            }
            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                mCloudUploadOperation.pause();
                return 0;
            }
           
            // Only events passing every filter above get here, and the caller's return value is
            // ignored.
            callbackToInvoker.transCallback(userData, oper, event, param, outNodeList);
            return 0;
        }
    };
    
    private TransCallback callbackToInvoker;
    
    /**
     * 任务对象存储任务信息
     */
    public UploadTask(TransNode transNode, TransCallback cback) {
        taskInfo = transNode;
        callbackToInvoker = cback;
    }
    
    /**
     * Returns a fourteen-digit yyyyMMddHHmmss time for photo nodes, or null for other types or a
     * null file; EXIF DateTime is tried first, then the file's last-modified time.
     */
    private String getPhotoCreateTime() {
        FileNode nodeinfo = taskInfo.file;
        String exifdatetime = null;
        if (null != nodeinfo && nodeinfo.type == FileNode.Type.photo) {
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(taskInfo.localPath);
                exifdatetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                if (!StringUtil.isNullOrEmpty(exifdatetime)) {
                    // EXIF writes DateTime as "yyyy:MM:dd HH:mm:ss", so removing the colons and
                    // the space leaves the same fourteen digits as the fallback pattern.
                    exifdatetime = exifdatetime.replace(":", "");
                    exifdatetime = exifdatetime.replace(" ", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //若未获取到照片拍摄时间，使用文件最后修改时间
            if (null == exifdatetime || "".equals(exifdatetime)) {
                File file = new File(taskInfo.localPath);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                // File.lastModified returns 0 for a missing file, so the fallback then formats the
                // epoch in the default time zone rather than giving null.
                exifdatetime = formatter.format(file.lastModified());
            }
        }
        return exifdatetime;
    }

    /**
     * Never overwrites an existing ExifCreateTime, and a new map is made only when a time was
     * found, so non-photo nodes without fields keep fields null.
     */
    private void initCreateTime() {
        if (taskInfo.fields != null) {
            if (!taskInfo.fields.containsKey("ExifCreateTime")) {
                String datetime = getPhotoCreateTime();
                if (!StringUtil.isNullOrEmpty(datetime)) {
                    taskInfo.fields.put("ExifCreateTime", datetime);
                }
            }
        } else {
            String datetime = getPhotoCreateTime();
            if (!StringUtil.isNullOrEmpty(datetime)) {
                Map<String, String> fields = new HashMap<>();
                fields.put("ExifCreateTime", datetime);
                taskInfo.fields = fields;
            }
        }
    }

    /**
     * Sets the operation's mode to RESUME, NEW or OVER_WRITE. A stored upload record, found by the
     * cached parent node's id and the local path, decides whether to resume.
     */
    private void initPutFile() {
        String remotePath = taskInfo.file.parentID;
        String localPath = taskInfo.localPath;
        // Keeps the text up to and including the last slash, e.g. "/a/b/c" gives "/a/b/"; with no
        // slash, lastIndexOf is -1 and the result is empty.
        String parentPath = remotePath.substring(0, remotePath.lastIndexOf("/") + 1);
        FileNode parentNode = CacheDbUtil.getFileNodeByRemotePath(parentPath, true);
        boolean autoResume = false;
        //查询任务是否存在，根据情况决定恢复与新建
        if (null != parentNode) {
            HiCloudSdkUploadTaskModel model = HiCloudSdkUploadTaskDb.
                    queryByIDIgnoreRemove(McsRuntime.getContext(), parentNode.id, localPath);
            if (null != model) {
                //上传任务存在且已完成，不需要恢复
                if (model.state == 10000) {
                    // State 10000 marks a finished upload; its record is deleted and the file is
                    // sent again as new instead of resumed.
                    HiCloudSdkUploadTaskDb.
                            deleteByRemotePath(McsRuntime.getContext(), model.remotePath, model.localPath);
                    autoResume = false;
                } else if (null != model.localPath && model.localPath.equals(localPath)) {
                    // Resume only when the stored local path equals this node's path exactly; a
                    // null or different path falls through to a new upload.
                    autoResume = true;
                }
            }
        }
        if (autoResume) {
            // An existing operation is only re-initialised; upload name, event id and share id are
            // set once, when it is created.
            if (mCloudUploadOperation != null) {
                mCloudUploadOperation.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
            } else {
                mCloudUploadOperation = new PutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mCloudUploadOperation.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mCloudUploadOperation.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String eventID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID)) {
                            mCloudUploadOperation.setEventID(eventID);
                        }
                    }
                }
                mCloudUploadOperation.setShareID(taskInfo.file.fullPathInID);
            }
        } else {
            int overWriteFlag = 0;
            if (TransNode.Type.backup == taskInfo.type) {
                // The overwrite flag is read from configuration by node type, and other types keep
                // 0. Then 0 maps to NEW and 1 to OVER_WRITE. A non-integer value makes parseInt
                // throw NumberFormatException.
                overWriteFlag = Integer.parseInt(McsConfig.get("HiCloud_BakTask_Overwrite"));
            } else if (TransNode.Type.upload == taskInfo.type) {
                overWriteFlag = Integer.parseInt(McsConfig.get("HiCloud_FileTask_Overwrite"));
            }
            TransNode.Oper oper = null;
            if (0 == overWriteFlag) {
                oper = TransNode.Oper.NEW;
            } else if (1 == overWriteFlag) {
                oper = TransNode.Oper.OVER_WRITE;
            }
            if (mCloudUploadOperation != null) {
                mCloudUploadOperation.init(taskInfo.id, mTransCallback, taskInfo, oper);
            } else {
                mCloudUploadOperation = new PutFile(taskInfo.id, mTransCallback, taskInfo, oper);
                mCloudUploadOperation.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mCloudUploadOperation.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String eventID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID)) {
                            mCloudUploadOperation.setEventID(eventID);
                        }
                    }
                }
                mCloudUploadOperation.setShareID(taskInfo.file.fullPathInID);
            }
        }
    }

    /**
     * initPutFile must run first, since it creates the operation that option and exec use; the
     * create time is added before option so it is sent with the options.
     */
    private void runTaskContinue() {
        initPutFile();

        //初始化照片创建时间
        if (null != taskInfo) {
            initCreateTime();
            mCloudUploadOperation.option(taskInfo.fields);
        }

        mCloudUploadOperation.exec();
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        if (mCloudUploadOperation == null) {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
        } else {
            mCloudUploadOperation.cancel();
        }

    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mCloudUploadOperation == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
        } else {
            mCloudUploadOperation.pause();
        }
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mCloudUploadOperation == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
        } else {
            mCloudUploadOperation.pending();
        }
    }

    @Override
    public synchronized McsOperation runTask() {
        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
            return null;
        }
        // As in DownloadTask: an operation still under way is left to finish.
        if (mCloudUploadOperation != null && mCloudUploadOperation.status == McsStatus.running) {
            return mCloudUploadOperation;
        }

        // Every status but succeed starts the preset-then-upload sequence, including running when
        // the current operation is not itself running.
        switch (taskInfo.status) {
            case paused:
            case canceled:
            case failed:
            case waitting:
            case running:
                Logger.d(TAG, "transTask, runTask, transNode state is " + taskInfo.status
                        + ", transID is " + taskInfo.id);
                String taskKey = taskInfo.file.parentID;
                String remotePath = taskKey.substring(0, taskKey.lastIndexOf("/") + 1);
                SetFolderPreset sfpObj = new SetFolderPreset();
                // This task is the listener, so the upload starts only from setPresetSuccess, once
                // the folder preset reports success.
                sfpObj.saveFolderPreset(new String[] {remotePath}, this);
                break;
            case succeed:
                Logger.w(TAG, "transTask, runTask, transNode state is succeed");
                break;
            default:
                break;
        }
        // Returns the field as it is now: null on a first run unless the preset callback has
        // already built the operation.
        return mCloudUploadOperation;
    }

    @Override
    public void setPresetSuccess() {
        runTaskContinue();
    }
}
