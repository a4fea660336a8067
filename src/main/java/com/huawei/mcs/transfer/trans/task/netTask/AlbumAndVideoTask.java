/*
 * Runs one album or video upload as a BaseTask in two stages. runTask asks SetFolderPreset to
 * prepare the remote parent folder, with this object as listener. setPresetSuccess then builds or
 * re-initialises the AlbumAndVideoPutFile, fills in the Exif creation time and executes it. Events
 * from that operation pass through an internal callback that filters them before forwarding to the
 * invoker's callback. The taskInfo node is the one passed in by the caller, so status changes made
 * on it elsewhere steer the callback.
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

public class AlbumAndVideoTask extends BaseTask implements SetFolderPreset.SetFolderPresetListener
{
    private static final String TAG = "AlbumAndVideoTask";

    /**
     * Receives every event that passes the filter below; when null, every event is dropped with
     * -1.
     */
    private TransCallback callbackToInvoker;

    /**
     * 同步操作对象，相册、视频批量上传
     */
    private AlbumAndVideoPutFile mPutFile;

    private TransCallback mTransCallback = new TransCallback()
    {

        @Override
        public int transCallback(Object obj, McsOperation operation, McsEvent event, McsParam param,
                TransNode[] infoList)
        {
            if (callbackToInvoker == null)
            {
                Logger.e(TAG, "album an dvideo transCallback, callbackToInvoker is null");
                return -1;
            }

            // Events from any operation other than the current mPutFile are ignored and return 0.
            if (operation == null || mPutFile == null || operation != mPutFile)
            {
                Logger.w(TAG, "album an dvideo transCallback, event = " + event + ", operation =  " + operation
                        + ", mPutFile = " + mPutFile);
                return 0;
            }

            if (event == McsEvent.error)
            {
                // stateError errors are swallowed rather than reported to the invoker.
                if (operation.result.mcsError == McsError.stateError)
                {
                    Logger.e(TAG, "album an dvideo transCallback, event = " + "error" + ", mcsError = " + "stateError");
                    return 0;
                }
            }

            // Cancel and pause are applied lazily: the node's status is changed elsewhere, and the
            // next progress event turns it into a cancel or pause on the operation, which is not
            // forwarded.
            if (taskInfo.status == McsStatus.canceled && event == McsEvent.progress)
            {
                mPutFile.cancel();
                return 0;
            }

            if (taskInfo.status == McsStatus.paused && event == McsEvent.progress)
            {
                mPutFile.pause();
                return 0;
            }

            callbackToInvoker.transCallback(obj, operation, event, param, infoList);
            return 0;
        }
    };

    /**
     * Only stores the node and callback; no operation is built until the folder preset succeeds.
     */
    public AlbumAndVideoTask(TransNode transTaskInfo, TransCallback transCallback)
    {
        this.taskInfo = transTaskInfo;
        callbackToInvoker = transCallback;
    }

    /**
     * Returns null for nodes without a file or not of photo type. Exif DateTime is stored as
     * YYYY:MM:DD hh:mm:ss, so removing colons and spaces yields YYYYMMDDhhmmss, the same layout as
     * the fallback formatter. A read failure or a missing tag falls back to the file's
     * last-modified time.
     */
    private String getPhotoCreateTime()
    {
        // 照片优先取Exif中的拍摄时间，取不到时使用文件的修改时间
        if (null != taskInfo.file && taskInfo.file.type == FileNode.Type.photo)
        {
            String createTime = null;
            try
            {
                ExifInterface exifInterface = new ExifInterface(taskInfo.localPath);

                createTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

                if (!StringUtil.isNullOrEmpty(createTime))
                {
                    createTime = createTime.replace(":", "");
                    createTime = createTime.replace(" ", "");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if (createTime == null || "".equals(createTime))
            {
                File fileNode = new File(taskInfo.localPath);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                // File.lastModified returns 0 for a missing file, so the fallback then formats the
                // epoch in the default time zone.
                createTime = formatter.format(fileNode.lastModified());
            }

            return createTime;
        }

        return null;
    }

    /**
     * Ensures fields carries ExifCreateTime before the fields are handed to the operation as
     * options. A caller-supplied value wins, and a null fields map is created only when a time was
     * found.
     */
    private void initCreateTime()
    {
        Map<String, String> params = taskInfo.fields;
        if (null != params)
        {
            if (params.containsKey("ExifCreateTime"))
            {
                // 已传入创建时间时，使用传入的创建时间
                return;
            }

            String createTimeStr = getPhotoCreateTime();
            if (!StringUtil.isNullOrEmpty(createTimeStr))
            {
                taskInfo.fields.put("ExifCreateTime", createTimeStr);
            }
        }
        else
        {
            String createTimeStr = getPhotoCreateTime();
            if (!StringUtil.isNullOrEmpty(createTimeStr))
            {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("ExifCreateTime", createTimeStr);
                taskInfo.fields = params1;
            }
        }
    }

    /**
     * Chooses between resuming a recorded upload and starting afresh, then either re-initialises
     * the existing operation or builds a new one.
     */
    private void initPutFile()
    {
        String parentFilePath = taskInfo.file.parentID;
        String localPath = taskInfo.localPath;
        // Cuts parentID after its last slash, so a/b/c gives a/b/, and a value without a slash
        // gives an empty string.
        String remoteFolder = parentFilePath.substring(0, parentFilePath.lastIndexOf("/") + 1);
        // A resume is considered only when the remote folder is found in the local cache;
        // otherwise the upload starts fresh.
        FileNode remoteDirNode = CacheDbUtil.getFileNodeByRemotePath(remoteFolder, true);

        boolean isNeedResumed = false; // 是否需要断点续传
        if (remoteDirNode != null)
        {
            // Looks up an upload record by the folder's id and the local path, including records
            // flagged as removed.
            HiCloudSdkUploadTaskModel uploadTaskModel = HiCloudSdkUploadTaskDb.queryByIDIgnoreRemove(
                    McsRuntime.getContext(), remoteDirNode.id, localPath);
            if (uploadTaskModel != null)
            {
                // A record with state 10000 is purged from the database and not resumed; any other
                // record resumes only when its stored local path equals this one.
                if (uploadTaskModel.state == 10000)
                {
                    isNeedResumed = false;
                    // 这里把被删除上传文件的上传任务彻底删除
                    HiCloudSdkUploadTaskDb.deleteByRemotePath(McsRuntime.getContext(), uploadTaskModel.remotePath,
                            uploadTaskModel.localPath);
                }
                else if (uploadTaskModel.localPath != null && uploadTaskModel.localPath.equals(localPath))
                { // 本地路径一致时续传
                    isNeedResumed = true;
                }
            }
        }

        if (isNeedResumed)
        {
            if (mPutFile != null)
            {
                // Reuse re-inits the id, callback, node and RESUME; the upload name, event id and
                // share id are not set again here.
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
            }
            else
            {
                mPutFile = new AlbumAndVideoPutFile(taskInfo.id, mTransCallback, taskInfo, TransNode.Oper.RESUME);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null)
                {
                    // Batch members get IGNORE_EVENT; single uploads use the caller's EventID
                    // field when one is present.
                    mPutFile.setEventID("IGNORE_EVENT");
                }
                else
                {
                    Map<String, String> params = taskInfo.fields;
                    if (params != null)
                    {
                        String eventID = params.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID))
                        {
                            mPutFile.setEventID(eventID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }
        }
        else
        {
            TransNode.Oper oper = null;

            int overWrite = 0;
            // Only backup and plain upload types read an overwrite setting, and Integer.parseInt
            // throws on a non-numeric value; every other type keeps 0 and so starts as NEW.
            if (TransNode.Type.backup == taskInfo.type)
            {
                // 备份文件是否覆盖
                String overWriteStr = McsConfig.get("HiCloud_BakTask_Overwrite");
                overWrite = Integer.parseInt(overWriteStr);
            }
            else if (TransNode.Type.upload == taskInfo.type)
            {
                // 普通上传的覆盖类型由配置决定
                String overWriteStr = McsConfig.get("HiCloud_FileTask_Overwrite");
                overWrite = Integer.parseInt(overWriteStr);
            }

            // 0 maps to NEW and 1 to OVER_WRITE; any other configured value leaves oper null, and
            // it is passed on as is.
            if (0 == overWrite)
            {
                oper = TransNode.Oper.NEW;
            }
            else if (1 == overWrite)
            {
                oper = TransNode.Oper.OVER_WRITE;

            }

            if (mPutFile != null)
            {
                mPutFile.init(taskInfo.id, mTransCallback, taskInfo, oper);
            }
            else
            {
                mPutFile = new AlbumAndVideoPutFile(taskInfo.id, mTransCallback, taskInfo, oper);
                mPutFile.setUploadName(taskInfo.file.name);
                if (taskInfo.batchID != null)
                {
                    mPutFile.setEventID("IGNORE_EVENT");
                }
                else
                {
                    Map<String, String> params = taskInfo.fields;
                    if (params != null)
                    {
                        String eventID = params.get("EventID");
                        if (!StringUtil.isNullOrEmpty(eventID))
                        {
                            mPutFile.setEventID(eventID);
                        }
                    }
                }
                mPutFile.setShareID(taskInfo.file.fullPathInID);
            }

        }
    }

    private void runTaskContinue()
    {
        // Order matters: the operation must exist before options are set, and initCreateTime runs
        // first so that ExifCreateTime is among the fields passed to option before exec starts the
        // transfer.
        initPutFile();

        if (taskInfo != null)
        {
            initCreateTime();
            mPutFile.option(taskInfo.fields);
        }

        mPutFile.exec();
    }

    @Override
    public void cancelTask()
    {
        Logger.i(TAG, "transTask, cancelTask");
        // Before the preset completes, mPutFile is null, so an early cancel, pause or pending
        // request only logs.
        if (mPutFile == null)
        {
            Logger.i(TAG, "transTask, cancelTask, mPutFile is null");
            return;
        }
        mPutFile.cancel();
    }

    @Override
    public void pauseTask()
    {
        Logger.i(TAG, "transTask, pauseTask");
        if (mPutFile == null)
        {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }
        mPutFile.pause();
    }

    @Override
    public void pendingTask()
    {
        Logger.i(TAG, "transTask, pauseTask");
        if (mPutFile == null)
        {
            Logger.i(TAG, "transTask, pauseTask, mPutFile is null");
            return;
        }
        mPutFile.pending();
    }

    @Override
    synchronized public McsOperation runTask()
    {
        if (taskInfo == null)
        {
            Logger.e(TAG, "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        // Pendding nodes fall to the default branch and are not started; the five listed states,
        // including canceled and failed, each trigger a new folder preset and upload.
        switch (taskInfo.status)
        {
            case waitting:
            case running:
            case paused:
            case canceled:
            case failed:

                Logger.d(TAG, "album an dvideo transTask, runTask, transNode state is " + taskInfo.status
                        + ", transID is " + taskInfo.id);

                String parentFilePath = taskInfo.file.parentID;
                String remoteFolder = parentFilePath.substring(0, parentFilePath.lastIndexOf("/") + 1);

                String[] remoteDirs = new String[]
                { remoteFolder };

                SetFolderPreset setFolderPreset = new SetFolderPreset();
                // The upload continues only when the listener reports success through
                // setPresetSuccess.
                setFolderPreset.saveFolderPreset(remoteDirs, this);

                break;
            case succeed:
                Logger.w(TAG, "transTask, runTask, transNode state is succeed");
                break;
            default:
                // 其余的不用处理
                break;
        }

        // Returns whatever mPutFile holds now: null on a first run unless the preset listener was
        // already invoked, otherwise the operation from an earlier run.
        return mPutFile;
    }

    @Override
    public void setPresetSuccess()
    {
        // Not synchronized, so runTaskContinue runs on whichever thread the preset reports from.
        runTaskContinue();
    }
}
