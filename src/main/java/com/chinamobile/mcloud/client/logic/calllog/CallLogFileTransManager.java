/*
 * Moves a single call-log backup file between the device and the cloud, and restores call logs
 * from such a file. upload() sends a local file with PutFile into a fixed cloud catalog, and
 * download() fetches a cloud file with GetFile into the local backup folder. Both operations
 * report to the shared mTransCallBack, which turns transfer events into messages on mHandler. The
 * handler then updates mProgress and mCallLogStatus and forwards the result to the upload or
 * download callback, chosen by isUpload. Because the manager is one shared instance, the latest
 * upload() or download() call decides which callback receives events.
 */
package com.chinamobile.mcloud.client.logic.calllog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.backup.calllog.CallLogInfo;
import com.chinamobile.mcloud.client.ui.backup.calllog.CallLogUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.mcs.transfer.trans.operation.PutFile;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通话记录文件传输逻辑类
 */

public class CallLogFileTransManager {
    private static final String TAG = "CallLogFileTransManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile CallLogFileTransManager ourInstance = null;

    /**
     * Used as parentID of every uploaded file, so all uploads land in the same cloud catalog.
     */
    public final static String CALL_LOG_CATALOG_ID = "00019700101000000227";

    /**
     * These are the msg.what codes that mTransCallBack posts to mHandler; each one has a case in
     * CallLogFileTransHandler.handleMessage.
     */
    private static final int CLOUD_NOT_SPACE = 100;
    private static final int CALL_LOG_FILE_SUCCESS = 0;
    private static final int CALL_LOG_FILE_PROGRESS = 1;
    private static final int CALL_LOG_FILE_ERROR = 2;
    private static final int CALL_LOG_FILE_PENDDING = 3;

    /**
     * 云端文件实体类
     */
    private CloudFileInfoModel mCloudFileInfoModel;

    /**
     * 上传结束后的回调接口
     */
    private CallLogFileTransCallback mUpLoadTransCallBack;
    /**
     * 下载结束后的回调接口
     */
    private CallLogFileTransCallback mDownloadTransCallBack;

    /**
     * 文件传输状态
     */
    private boolean mFileTransing = false;
    /**
     * 备份的状态
     */
    private int mCallLogStatus;

    /**
     * 是否为上传文件
     */
    public boolean isUpload = true;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 上传接口对象
     */
    private PutFile mCloudUploadOperation;
    /**
     * 下载接口对象
     */
    private GetFile mGetFile;

    /**
     * Receives the restored record count from restoreCallLogsAsync; it is read when the background
     * task finishes, not when the task starts.
     */
    private CallLogUtils.CallLogListener callLogListener;

    public int recoverType;
    public int total;

    /**
     * 处理handler
     */
    private Handler mHandler = new CallLogFileTransHandler(this);

    /**
     * Holds the manager only weakly, so every case checks get() for null and skips all work once
     * the manager is gone. Messages are handled on the Looper of the thread that created the
     * manager.
     */
    private static class CallLogFileTransHandler extends Handler {
        private WeakReference<CallLogFileTransManager> mWeakRef;

        public CallLogFileTransHandler(CallLogFileTransManager manager) {
            mWeakRef = new WeakReference<CallLogFileTransManager>(manager);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case CALL_LOG_FILE_SUCCESS:
                    if (mWeakRef.get() != null) {
                        // Success sets the stored progress to 95 for a download and 100 for an
                        // upload, matching the cap applied in the progress case.
                        if (!mWeakRef.get().isUpload) {//上传置为100%,下载95%
                            mWeakRef.get().setProgress(95);
                        } else {
                            mWeakRef.get().setProgress(100);
                        }
                        // The callback is picked when the message is handled, so a later change to
                        // isUpload redirects messages that are still queued.
                        CallLogFileTransCallback callback = mWeakRef.get().getCallback();
                        if (callback != null) {
                            callback.success(mWeakRef.get().filePath);
                        }
                    }
                    break;
                case CALL_LOG_FILE_PROGRESS:
                    if (mWeakRef.get() != null) {
                        // The array is param.paramLong from the transfer event, holding the
                        // current byte count at index 0 and the total at index 1.
                        long[] obj = (long[]) msg.obj;
                        if (obj != null && obj.length >= 2) {
                            float current = obj[0];
                            float total = obj[1];
                            // Float division avoids truncation to zero, e.g. current 30 and total
                            // 200 give 0.15 * 100 = 15.
                            int percent = (int) (current / total * 100);
                            if (percent < 0) {
                                percent = 0;
                            }
                            // A download never reports more than 95 here, e.g. 99 becomes 95, so
                            // only the success case can end a download.
                            if (!mWeakRef.get().isUpload) {
                                int tmp = 95;//下载进度最高为95%
                                if (percent > tmp) {
                                    percent = 95;
                                }
                            }
                            // The stored progress only rises: with 40 stored and a new value of
                            // 35, mProgress stays 40, but the callback still gets 35.
                            if (percent > mWeakRef.get().getProgress()) {
                                mWeakRef.get().setProgress(percent);
                            }
                            CallLogFileTransCallback callback = mWeakRef.get().getCallback();
                            if (callback != null) {
                                callback.progress(percent);
                            }
                        }
                    }
                    break;
                case CALL_LOG_FILE_ERROR:
                    if (mWeakRef.get() != null) {
                        // A failure resets progress to 0 and reports pending=false, so the caller
                        // treats it as a final error rather than a pause.
                        mWeakRef.get().setProgress(0);
                        mWeakRef.get().setErrorStatus();
                        CallLogFileTransCallback callback = mWeakRef.get().getCallback();
                        if (callback != null) {
                            callback.fail(false, "请求失败，请稍后重试");
                        }
                    }
                    break;
                case CALL_LOG_FILE_PENDDING:
                    if (mWeakRef.get() != null) {
                        // A pause keeps the reached progress and reports pending=true with a
                        // network message.
                        mWeakRef.get().setPendingStatus();
                        LogUtil.i("knife", "我拿到了pending");
                        CallLogFileTransCallback callback = mWeakRef.get().getCallback();
                        if (callback != null) {
                            callback.fail(true, "网络异常，请稍后重试");
                        }
                    }
                    break;
                case CLOUD_NOT_SPACE:
                    if (mWeakRef.get() != null) {
                        // Lack of cloud space resets the status to the ready value instead of the
                        // error value, and clears progress.
                        mWeakRef.get().setReadyStatus();
                        mWeakRef.get().setProgress(0);
                        CallLogFileTransCallback callback = mWeakRef.get().getCallback();
                        if (callback != null)
                            callback.fail(false, "个人云盘存储空间不足");
                    }
                    break;
            }

        }
    }

    /**
     * The status value depends on direction; callers read it through getCallLogStatus.
     */
    private void setErrorStatus() {
        if (isUpload) {
            mCallLogStatus = 1442840600;
        } else {
            mCallLogStatus = 1442840601;
        }
    }

    private void setPendingStatus() {
        if (isUpload) {
            mCallLogStatus = 1442840592;
        } else {
            mCallLogStatus = 1442840599;
        }
    }

    private void setReadyStatus() {
        mCallLogStatus = 1442840587;
    }

    /**
     * Last reported percentage; it is reset to 0 at the start of each upload and download.
     */
    private int mProgress = 0;

    /**
     * 上传下载回调接口
     */
    public interface CallLogFileTransCallback {
        /**
         * 上传/下载进度
         *
         * @param percent 进度 0-100
         */
        void progress(int percent);

        /**
         * 上传/下载成功
         *
         * @param path 文件路径
         */
        void success(String path);

        /**
         * 上传/下载失败
         *
         * @param pending 是否为网络异常导致的暂停
         * @param msg     提示消息，可以直接用来显示
         */
        void fail(boolean pending, String msg);
    }

    /**
     * Takes the application context, so the singleton does not depend on any caller's context.
     */
    private CallLogFileTransManager() {
        mContext = CCloudApplication.getContext();
    }

    /**
     * 获取单例
     *
     * @return CallLogFileTransManager
     */
    public static CallLogFileTransManager getInstance() {
        // Checked again inside the lock so that two threads racing past the first check create
        // only one instance.
        if (ourInstance == null) {
            synchronized (CallLogFileTransManager.class) {
                if (ourInstance == null) {
                    ourInstance = new CallLogFileTransManager();
                }
            }
        }
        return ourInstance;
    }


    /**
     * One listener serves both PutFile and GetFile. It only clears mFileTransing and posts
     * messages, and all progress and status changes happen in the handler.
     */
    private TransCallback mTransCallBack = new TransCallback() {
        @Override
        public int transCallback(Object arg0, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes) {
            Message msg;
            String mcsCode = null;
            /**
             * mcsCode为9424时说明云盘空间不足
             */
            if (nodes[0].result != null) {
                mcsCode = nodes[0].result.mcsCode;
            }
            // This check runs before the event switch, so the no-space code ends the transfer
            // whatever the event type is, and no other message is sent for that event.
            if (!StringUtils.isEmpty(mcsCode) && Integer.valueOf(mcsCode) == 9424) {
                LogUtil.i(TAG, "---calllog cloud no space---");
                mHandler.sendEmptyMessage(CLOUD_NOT_SPACE);
                mFileTransing = false;
                return 0;
            }

            switch (event) {
                case progress:
                    if (param != null) {
                        // Events whose current and total are both 0 are dropped, so the handler
                        // never divides 0 by 0.
                        if (param.paramLong[0] == 0 && param.paramLong[1] == 0) {
                            return 0;
                        }
                        msg = new Message();
                        msg.what = CALL_LOG_FILE_PROGRESS;
                        msg.obj = param.paramLong;
                        LogUtil.i(TAG, "progress current:" + param.paramLong[0]);
                        LogUtil.i(TAG, "progress total:" + param.paramLong[1]);
                        mHandler.sendMessage(msg);
                    }
                    break;
                case success:
                    LogUtil.i(TAG, "---calllog file trans:success---");
                    mFileTransing = false;
                    // The returned file ID is only logged; the success message carries no payload.
                    try {
                        if (param != null && param.paramString != null && param.paramString.length > 0) {
                            msg = new Message();
                            msg.obj = param.paramString[0];
                            LogUtil.i(TAG, "calllog file FileID = " + param.paramString[0]);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "calllog file Failed to get upload file id & Error = " + e.getMessage());
                    }
                    // Success is posted even when no file ID came back.
                    mHandler.sendEmptyMessage(CALL_LOG_FILE_SUCCESS);
                    break;
                case error:
                    mFileTransing = false;
                    msg = new Message();
                    msg.what = CALL_LOG_FILE_ERROR;
                    // An error while the device has no network is reported as a pause
                    // (pending=true), not as a failure.
                    if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                        msg.what = CALL_LOG_FILE_PENDDING;
                    }
                    mHandler.sendMessage(msg);
                    break;
                case pendding:
                    mFileTransing = false;
                    // Only a socket error is forwarded as a pause; other pending causes just clear
                    // mFileTransing and send no message.
                    if (operation.result.mcsError == McsError.SocketError) {
                        msg = new Message();
                        msg.what = CALL_LOG_FILE_PENDDING;
                        mHandler.sendMessage(msg);
                    }
                    break;
            }
            return 0;
        }
    };

    /**
     * After this, handler messages still update progress and status but reach no caller.
     */
    public void clearUploadAndDownloadCallback() {
        mUpLoadTransCallBack = null;
        mDownloadTransCallBack = null;
    }

    /**
     * Replaces both callbacks at once, including with null.
     */
    public void setUploadAndDownloadCallback(CallLogFileTransCallback upLoadTransCallBack, CallLogFileTransCallback downloadTransCallBack) {
        this.mUpLoadTransCallBack = upLoadTransCallBack;
        this.mDownloadTransCallBack = downloadTransCallBack;
    }

    /**
     * isUpload is set by the most recent upload() or download() call.
     */
    public CallLogFileTransCallback getCallback() {
        if (isUpload) {
            return mUpLoadTransCallBack;
        } else {
            return mDownloadTransCallBack;
        }
    }

    /**
     * Passes null, so the callback registered earlier is kept.
     */
    public void download(CloudFileInfoModel cloudFileModel) {
        download(cloudFileModel, null);
    }

    /**
     * Passes null, so the callback registered earlier is kept.
     */
    public void upload(String path) {
        upload(path, null);
    }

    public int getCallLogStatus() {
        return mCallLogStatus;
    }

    public CloudFileInfoModel getCloudFile() {
        return this.mCloudFileInfoModel;
    }

    /**
     * Clamped so callers never see a negative value.
     */
    public int getProgress() {
        if (mProgress < 0) {
            return 0;
        }
        return mProgress;
    }

    public void setCallLogStatus(int status) {
        this.mCallLogStatus = status;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.mProgress = progress;
    }

    /**
     * 暂停操作
     */
    public void pendingTask() {
        // The task is paused only if the status still holds the value that upload() or download()
        // stored when starting, so a finished or failed transfer is not paused.
        if (mCallLogStatus == 1442840579) {
            if (mCloudUploadOperation != null) {
                mCloudUploadOperation.pending();
            }
        }
        if (mCallLogStatus == 1442840580) {
            if (mGetFile != null) {
                mGetFile.pending();
            }
        }
    }

    /**
     * The callback is stored before any check, so it is replaced even when the call returns early.
     */
    public void download(final CloudFileInfoModel cloudFileModel, CallLogFileTransCallback callback) {
        if (callback != null) {
            mDownloadTransCallBack = callback;
        }
        if (cloudFileModel == null) {
            return;
        }
        // Set only by upload(), so a download requested while an upload runs is dropped silently.
        if (mFileTransing) {
            return;
        }
        // isUpload turns false before validation, so the error below goes to the download
        // callback.
        mProgress = 0;
        this.mCloudFileInfoModel = cloudFileModel;
        isUpload = false;
        String contentID = cloudFileModel.getFileID();
        String fileName = cloudFileModel.getName();
        // A missing ID or name posts an error without starting a request and leaves the status
        // unchanged.
        if (StringUtils.isEmpty(contentID) || StringUtils.isEmpty(fileName)) {
            LogUtil.e(TAG, "StringUtils.isEmpty(contentID or fileName)");
            mHandler.sendEmptyMessage(CALL_LOG_FILE_ERROR);
            return;
        }
        mCallLogStatus = 1442840580;
        // The local copy is named after the cloud file inside the call-log backup folder.
        filePath = GlobalConstants.DisplayConstants.BUCKUP_CALLLOG_PATH + "/" + fileName;
        final File localCacheFile = new File(filePath);
        // If a local file with the same size as the cloud file exists, it counts as downloaded and
        // no request is made. A file of a different size is deleted before the transfer starts.
        if (localCacheFile.exists()) {//如果文件存在比较文件大小
            if (cloudFileModel.getSize() == localCacheFile.length()) {//大小一致则直接视为下载成功，进度置为95%
                setProgress(95);
                mHandler.sendEmptyMessage(CALL_LOG_FILE_SUCCESS);
                return;
            } else {
                try {
                    localCacheFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        FileNode file = new FileNode();
        file.localPath = filePath;
        file.groupID = "1";
        file.id = contentID;

        TransNode cloudNode = new TransNode();
        cloudNode.file = file;
        cloudNode.type = TransNode.Type.restore;
        LogUtil.d(TAG, "mLocalPath = " + file.localPath);
        // RESUME is used only if a file is still at the target path at this point, for example
        // when the delete above did not remove it.
        TransNode.Oper mTransOper = TransNode.Oper.NEW;
        File tempFile = new File(file.localPath);
        if (tempFile.exists()) {
            mTransOper = TransNode.Oper.RESUME;
        }
        LogUtil.d(TAG, "mTransOper = " + mTransOper);
        // The listener reports progress and completion on its own; this method returns once exec()
        // has started the transfer.
        mGetFile = new GetFile("", mTransCallBack, cloudNode, mTransOper);
        mGetFile.setEventID("IGNORE_EVENT");
        mGetFile.exec();
    }

    /**
     * 上传
     *
     * @param path     文件路径
     * @param callBack 回调接口
     */
    public void upload(String path, CallLogFileTransCallback callBack) {
        // Only upload sets mFileTransing, so an upload is ignored while a previous upload is in
        // flight. Downloads do not set this flag and are ignored while an upload is in flight.
        if (mFileTransing) {
            return;
        }
        // Progress and direction are reset before validation, so a bad path still reports to the
        // upload callback.
        mProgress = 0;
        isUpload = true;
        if (callBack != null) {
            mUpLoadTransCallBack = callBack;
        }
        if (StringUtils.isEmpty(path)) {
            LogUtil.e(TAG, "StringUtils.isEmpty(path)");
            mHandler.sendEmptyMessage(CALL_LOG_FILE_ERROR);
            return;
        }
        File uploadFile = new File(path);
        // A directory or a missing file fails at once, without reaching the cloud.
        if (uploadFile.isDirectory() || !uploadFile.exists()) {
            LogUtil.e(TAG, "通话记录文件不存在 & File = " + uploadFile.getAbsolutePath());
            mHandler.sendEmptyMessage(CALL_LOG_FILE_ERROR);
            return;
        }
        LogUtil.i(TAG, "通话记录文件路径：Path = " + uploadFile.getAbsolutePath() + ", Name = " + uploadFile.getName());

        // The flag is set only after validation, so a rejected upload never blocks later calls.
        mFileTransing = true;
        filePath = uploadFile.getPath();
        mCallLogStatus = 1442840579;
        FileNode fileNode = new FileNode();
        fileNode.localPath = filePath;
        // Uploads always go into the fixed call-log catalog.
        fileNode.parentID = CALL_LOG_CATALOG_ID;

        TransNode cloudNode = new TransNode();
        cloudNode.type = TransNode.Type.upload;
        cloudNode.localPath = filePath;
        cloudNode.file = fileNode;
        // OVER_WRITE, together with the file's own name, makes a new backup replace an existing
        // cloud file of the same name instead of adding a copy.
        mCloudUploadOperation = new PutFile(uploadFile.getName(), mTransCallBack, cloudNode, TransNode.Oper.OVER_WRITE);
        LogUtil.i(TAG, "uploadFile.getName():" + uploadFile.getName());
        mCloudUploadOperation.setUploadName(uploadFile.getName());
        mCloudUploadOperation.setEventID("IGNORE_EVENT");
        mCloudUploadOperation.exec();
    }

    public void setCallLogListener(CallLogUtils.CallLogListener listener) {
        callLogListener = listener;
    }

    /**
     * 还原通话记录，完成后通过CallLogListener.onRestoreComplete回调还原条数
     */
    public void restoreCallLogsAsync(final Context context, final String path, final int type) {
        // Runs on a new thread. The count stays 0 if the file is missing, unreadable or not a
        // regular file, or if loading, parsing or restoring throws.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int count = 0;
                File file = new File(path);
                if (file.exists() && file.isFile() && file.canRead()) {
                    try {
                        String json = FileUtils.loadString(path);
                        // The file content is parsed as JSON into CallLogInfo records before any
                        // of them is written back.
                        List<CallLogInfo> list = CallLogUtils.loadCallLogsFromJson(json);
                        count = CallLogUtils.restoreCallLogs(context, list, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The listener is called in every case, also with 0, and on the background thread,
                // so UI work must be switched to the main thread there.
                if (callLogListener != null) {
                    callLogListener.onRestoreComplete(count);
                }
            }
        };
        ThreadRunner.runInNewThread(task);
    }
}
