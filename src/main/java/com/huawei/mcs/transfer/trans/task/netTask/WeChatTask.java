/*
 * Uploads one local file for a transfer node through a WeChatPutFile operation, and forwards the
 * operation's callbacks to the caller after filtering them. runTask presets the remote parent
 * folder with this task as listener, and setPresetSuccess then builds or re-inits mPutFile, adds
 * the photo time to fields and executes it. The upload-task database and configuration decide
 * between resuming, a new upload and overwriting.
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
import com.huawei.mcs.transfer.trans.operation.WeChatPutFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeChatTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener{

    private static final String TAG = "WeChatTask";

    /**
     * Created on the first preset success and re-initialised in place afterwards; stays null
     * before that, which the cancel, pause and pending methods check.
     */
    private WeChatPutFile mPutFile;
    
    private TransCallback mTransCallback = new TransCallback(){
        @Override
        public int transCallback(Object userData, McsOperation oper, McsEvent event, McsParam param,
                TransNode[] outNodeList) {
            if (callbackToInvoker == null) {
                Logger.e(TAG, "wechat transCallback, callbackToInvoker is null");
                return -1;
            }
            // Only events from the current mPutFile pass; others are logged and answered with 0.
            if(oper == null || mPutFile == null || oper != mPutFile) {
                Logger.w(TAG, "wechat transCallback, event = " + event + ", operation =  "
                        + oper + ", mPutFile = " + mPutFile);
                return 0;
            }
            // A stateError error is logged and kept from the caller.
            if ((event == McsEvent.error) && (oper.result.mcsError == McsError.stateError)) {
                Logger.e(TAG, "wechat transCallback, event = error, mcsError = stateError");
                return 0;
            }
            // Cancel or pause set on the node take effect at the next progress event, which stops
            // mPutFile and is itself swallowed.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress) {
                mPutFile.cancel();
                return 0;
            }
            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress) {
                mPutFile.pause();
                return 0;
            }
           
            callbackToInvoker.transCallback(userData, oper, event, param, outNodeList);
            return 0;
        }
    };
    
    /**
     * The caller's callback; without it every event is answered with -1 and nothing is forwarded.
     */
    private TransCallback callbackToInvoker;
    
    /**
     * 任务对象存储任务信息
     */
    public WeChatTask(TransNode transNode, TransCallback cback) {
        taskInfo = transNode;
        callbackToInvoker = cback;
    }

    /**
     * Gives a yyyyMMddHHmmss string for photo nodes and null otherwise; an IOException from
     * ExifInterface is only printed, and the code falls back to the file time.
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
                    // Stripping colons and the space turns EXIF "yyyy:MM:dd HH:mm:ss" into the
                    // same fourteen-digit form used by the fallback.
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
                // A missing file has lastModified 0, which still formats to a non-empty string.
                exifdatetime = formatter.format(file.lastModified());
            }
        }
        return exifdatetime;
    }

    /**
     * An ExifCreateTime already in fields is kept; fields is created only when a time exists.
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
     * Chooses RESUME when a stored, unfinished record for the parent node and this exact local
     * path exists; otherwise it chooses NEW or OVER_WRITE from configuration.
     */
    private void initPutFile() {
        String remotePath = taskInfo.file.parentID;
        String localPath = taskInfo.localPath;
        // Keeps text through the last slash, "/x/y/z" becoming "/x/y/"; without a slash the folder
        // path is empty.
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
                    // A record in state 10000 is finished, so it is removed and the file is
                    // uploaded anew.
                    HiCloudSdkUploadTaskDb.
                            deleteByRemotePath(McsRuntime.getContext(), model.remotePath, model.localPath);
                    autoResume = false;
                } else if (null != model.localPath && model.localPath.equals(localPath)) {
                    autoResume = true;
                }
            }
        }
        if (autoResume) {
            // Reuse keeps the upload name, event id and share id from creation; only id, callback,
            // node and mode are refreshed.
            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
            } else {
                mPutFile = new WeChatPutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mPutFile.setUploadName(taskInfo.file.name);
                // Batched nodes use the literal IGNORE_EVENT; otherwise a non-empty EventID from
                // fields is applied, and with none no event id is set.
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String eventID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID)) {
                            mPutFile.setEventID(eventID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        } else {
            int overWriteFlag = 0;
            if (TransNode.Type.backup == taskInfo.type) {
                // Backup and upload nodes read separate config flags, and other types stay at 0; a
                // flag other than 0 or 1 leaves oper null.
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
            if (mPutFile != null) {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, oper);
            } else {
                mPutFile = new WeChatPutFile(taskInfo.id, mTransCallback, taskInfo, oper);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null) {
                    mPutFile.setEventID("IGNORE_EVENT");
                } else {
                    if (taskInfo.fields != null) {
                        String eventID = taskInfo.fields.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID)) {
                            mPutFile.setEventID(eventID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        }
    }

    /**
     * mPutFile exists only after initPutFile, so it comes first; the create time is added before
     * option passes fields, which may be null.
     */
    private void runTaskContinue() {
        initPutFile();

        //初始化照片创建时间
        if (null != taskInfo) {
            initCreateTime();
            mPutFile.option(taskInfo.fields);
        }

        mPutFile.exec();
    }

    @Override
    public void cancelTask() {
        Logger.i(TAG, "transTask, cancelTask");
        // Before the first preset success there is no operation, so this only logs.
        if (mPutFile == null) {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
        } else {
            mPutFile.cancel();
        }

    }

    @Override
    public void pauseTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
        } else {
            mPutFile.pause();
        }
    }

    @Override
    public void pendingTask() {
        Logger.i(TAG, "transTask, pauseTask");
        if (mPutFile == null) {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
        } else {
            // Passes pending on the same way as cancel and pause.
            mPutFile.pending();
        }
    }

    /**
     * Synchronized; each call with a status other than succeed presets the folder again, and on
     * success re-inits the existing mPutFile.
     */
    @Override
    public synchronized McsOperation runTask() {
        if (taskInfo == null) {
            Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        switch (taskInfo.status) {
            case paused:
            case canceled:
            case failed:
            case waitting:
            case running:
                Logger.d(TAG, "wechat transTask, runTask, transNode state is " + taskInfo.status
                        + ", transID is " + taskInfo.id);
                String taskKey = taskInfo.file.parentID;
                String remotePath = taskKey.substring(0, taskKey.lastIndexOf("/") + 1);
                SetFolderPreset sfpObj = new SetFolderPreset();
                // The upload starts only after the preset succeeds, through the setPresetSuccess
                // callback on this task.
                sfpObj.saveFolderPreset(new String[] {remotePath}, this);
                break;
            case succeed:
                Logger.w(TAG, "transTask, runTask, transNode state is succeed");
                break;
            default:
                break;
        }
        // Returns the current field, null on a first run unless the preset has already completed.
        return mPutFile;
    }

    /**
     * The only route into runTaskContinue, so every start or restart goes through the folder
     * preset.
     */
    @Override
    public void setPresetSuccess() {
        runTaskContinue();
    }

}
