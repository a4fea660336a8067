/*
 * Uploads the app's fault log in two stages and passes the outcome to registered listeners.
 * upload() compresses the log on a new thread, while upload(String) takes a ready file on the
 * calling thread. Either one hands the file to FeedbackUpload and turns its progress, success and
 * error events into messages for HelpHandler. A finished file upload posts what=1 with the file
 * id, which makes the handler send a Feedback request carrying that id; that request's result
 * comes back through the same handler as success or fail. The single shared instance holds the
 * listener list, the progress value (-1 when idle) and the mUploading flag.
 */
package com.chinamobile.mcloud.client.ui.log;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.component.log.ExceptionLogUtil;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.feedback.operation.FeedBackCallback;
import com.huawei.mcs.custom.feedback.operation.FeedbackUpload;
import com.huawei.mcs.custom.feedback.request.Feedback;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class HelpImproveUtils {

    /**
     * Listeners are called from HelpHandler.handleMessage, so on that handler's Looper thread;
     * fail receives true only for a socket error during the file upload.
     */
    interface UploadCallback {
        void fail(boolean isNetworkException);

        void progress(int progress);

        void success();
    }

    /**
     * Turns stage messages into work: what 0 is progress, 1 sends the Feedback request, 2 and 3
     * are file upload errors, and 100 and 101 are the Feedback result. The weak reference lets the
     * null checks skip listener updates once the outer object is gone.
     */
    private static class HelpHandler extends Handler {

        private WeakReference<HelpImproveUtils> mWeakRef;

        public HelpHandler(HelpImproveUtils outer) {
            // 静态内部类持有外部类的弱引用，避免内存泄露
            this.mWeakRef = new WeakReference<>(outer);
        }

        /**
         * 获取Feedback Title
         *
         * @return 标题 + 系统版本号 + 客户端版本号
         */
        private String getFeedbackTitle() {

            // Starts from the localized feedback title, then appends the SDK level and the version
            // name in brackets; if getting the version throws, the title keeps whatever was
            // appended before the failure.
            StringBuffer sValueBuffer = new StringBuffer(mWeakRef.get().mContext.getString(R.string.activity_feedback_title));

            try {
                sValueBuffer.append(Build.VERSION.SDK);
                sValueBuffer.append("[" + ActivityUtil.getVersionName(mWeakRef.get().mContext) + "]");
            } catch (Exception e) {
                LogUtil.e("FeedbackActivity", "Failed to get title.");
            }

            return sValueBuffer.toString();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Second stage: the Feedback request's callback reports back by posting 100 or
                    // 101 to this same handler, so listeners hear the final outcome only after
                    // this request ends, not when the file upload ends.
                    Feedback feedback = new Feedback(this, new CommonMcsCallback(new McsCallback() {
                        @Override
                        public int mcsCallback(Object userData, McsRequest request, McsEvent event, McsParam param) {
                            switch (event) {
                                case success:
                                    if (request instanceof Feedback) {
                                        // A missing code stays at -1 and counts as failure; only 0
                                        // is success, and every other code, 200000503 and 202
                                        // included, posts FEEDBACK_OBSERVABLE_FAIL.
                                        int resultcode = -1;
                                        String code = ((Feedback) request).output.code;
                                        if (code != null) {
                                            resultcode = Integer.parseInt(code);
                                        }
                                        if (resultcode == 0) {
                                            Message message = Message.obtain();
                                            message.what = FEEDBACK_OBSERVABLE_SUCCESS;
                                            sendMessage(message);
                                        } else if (200000503 == resultcode) {
                                            Message message = Message.obtain();
                                            message.what = FEEDBACK_OBSERVABLE_FAIL;
                                            sendMessage(message);
                                        } else if (resultcode == 202) {
                                            Message message = Message.obtain();
                                            message.what = FEEDBACK_OBSERVABLE_FAIL;
                                            sendMessage(message);
                                        } else {
                                            Message message = Message.obtain();
                                            message.what = FEEDBACK_OBSERVABLE_FAIL;
                                            sendMessage(message);
                                        }
                                        LogUtil.i(TAG, "resultcode = " + resultcode);

                                        // Feedback files are removed on both outcomes, with true
                                        // passed only when resultcode is 0.
                                        if (resultcode == 0) {
                                            ExceptionLogUtil.removeFeedbackFiles(true);
                                        } else {
                                            ExceptionLogUtil.removeFeedbackFiles(false);
                                        }
                                    }
                                    break;
                                // Any event other than success is reported to listeners as a plain
                                // failure, not a network one.
                                default:
                                    Message failMessage = Message.obtain();
                                    failMessage.what = FEEDBACK_OBSERVABLE_FAIL;
                                    sendMessage(failMessage);
                                    break;
                            }

                            return 0;
                        }
                    }));

                    // msg.obj carries the file id from the upload stage; when none was set (empty
                    // or missing file, or no paramString), String.valueOf turns the null into the
                    // text "null".
                    feedback.fileId = String.valueOf(msg.obj);
                    feedback.title = getFeedbackTitle();
                    feedback.content = mWeakRef.get().mContext.getString(R.string.exception_content);
                    feedback.product = "caiyun";
                    feedback.tokenType = "feixin";
                    feedback.token = McsConfig.get("user_token");
                    feedback.clientVersion = ActivityUtil.getVersionName(mWeakRef.get().mContext);
                    feedback.os = "android " + Build.VERSION.SDK;
                    feedback.clientType = "android";

                    String sModel = Build.MODEL;
                    feedback.device = (sModel == null) ? "" : sModel;

                    feedback.send();

                    break;
                case 0:
                    //日志上传进度条
                    if (mWeakRef.get() != null) {
                        // obj is the [current, total] pair from the progress event; a shorter
                        // array or a zero total is skipped, which keeps the division below from
                        // dividing by zero.
                        long[] progressLongs = (long[]) msg.obj;
                        if (progressLongs != null && progressLongs.length >= 2) {
                            if (progressLongs[1] != 0) {
                                // Multiplying by 100L before dividing keeps integer precision and
                                // stays in long range: 512 of 2048 gives 51200 / 2048 = 25. The
                                // value is also stored so a presenter that attaches later can
                                // restore the bar.
                                int progress = (int) (progressLongs[0] * 100L / progressLongs[1]);
                                mWeakRef.get().setProgress(progress);
                                List<UploadCallback> callbacks = mWeakRef.get()
                                        .getCallbacks();
                                for (int i = 0; i < callbacks.size(); i++) {
                                    callbacks.get(i).progress(progress);
                                }
                            }
                        }
                    }
                    break;
                // Cases 2 and 3 fall through to the FEEDBACK_OBSERVABLE_FAIL handling; only what
                // 2, a socket error, is passed as a network exception.
                case 2:
                case 3:
                    //日志上传失败
                case FEEDBACK_OBSERVABLE_FAIL:
                    if (mWeakRef.get() != null) {
                        // Resetting to -1 marks the upload idle, which ImprovePresenter.init()
                        // checks before restoring an in-progress view.
                        mWeakRef.get().setProgress(-1);
                        List<UploadCallback> callbacks = mWeakRef.get()
                                .getCallbacks();
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).fail(msg.what == 2);
                        }
                    }
                    break;
                case FEEDBACK_OBSERVABLE_SUCCESS:
                    //日志上传成功
                    if (mWeakRef.get() != null) {
                        mWeakRef.get().setProgress(-1);
                        List<UploadCallback> callbacks = mWeakRef.get()
                                .getCallbacks();
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).success();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Kept apart from the stage codes 0 to 3 so the final Feedback result gets its own cases in
     * handleMessage.
     */
    private static final int FEEDBACK_OBSERVABLE_SUCCESS = 100;
    private static final int FEEDBACK_OBSERVABLE_FAIL = 101;
    private static final String TAG = "HelpImproveUtils";
    /**
     * volatile so the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile HelpImproveUtils ourInstance;
    /**
     * Stops a second upload from starting. It turns true when upload() begins and is cleared by the
     * success and error branches of the upload callback, not by progress.
     */
    volatile boolean mUploading = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, which here
     * is whichever thread first calls getInstance(); every listener call runs there.
     */
    Handler mHandler = new HelpHandler(this);
    /**
     * -1 means no upload is in progress; otherwise it is the last percentage from 0 to 100
     * computed in handleMessage.
     */
    private int mProgress = -1;
    private Context mContext;
    /**
     * A plain ArrayList: adding the same listener twice makes it notified twice, and
     * removeCallbacks drops one occurrence.
     */
    private List<UploadCallback> mCallbacks;

    private HelpImproveUtils() {
        mContext = CCloudApplication.getContext();
        mCallbacks = new ArrayList<>();
    }


    /**
     * Double-checked locking: the unlocked check avoids synchronizing on every call, and the
     * second check inside the lock stops two threads from both creating an instance.
     */
    public static HelpImproveUtils getInstance() {
        if (ourInstance == null) {
            synchronized (HelpImproveUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new HelpImproveUtils();
                }
            }
        }
        return ourInstance;
    }

    public void addCallbacks(UploadCallback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Returns the live list, so handleMessage iterates the same list that add and remove change.
     */
    public List<UploadCallback> getCallbacks() {
        return mCallbacks;
    }

    public int getProgress() {
        return mProgress;
    }

    public void removeCallbacks(UploadCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * Returns at once while an upload is running; otherwise compression and the upload start run
     * off the calling thread.
     */
    public void upload() {
        if (mUploading) {
            return;
        }
        // Set before the thread starts so a second call made during compression is refused.
        mUploading = true;
        ThreadRunner.runInNewThread(() -> {
            String compressFileString = ExceptionLogUtil.compressionLogFile(mContext);

            if (StringUtils.isEmpty(compressFileString)) {
                LogUtil.e(TAG, "StringUtils.isEmpty(compressFileString)");
                // An empty path still goes straight to stage 1, which sends a Feedback request
                // with no file; mUploading is cleared.
                mUploading = false;
                mHandler.sendEmptyMessage(1);
                return;
            }
            File sCompressFile = new File(compressFileString);
            if (sCompressFile.isDirectory() || !sCompressFile.exists()) {
                LogUtil.e(TAG, "Feedback 故障收集文件不存在 & File = " + sCompressFile.getAbsolutePath());
                mUploading = false;
                mHandler.sendEmptyMessage(1);
                return;
            }
            LogUtil.i(TAG, "Feedback 故障收集文件路径：Path = " + sCompressFile.getAbsolutePath() + ", Name = "
                    + sCompressFile.getName());
            // FeedbackUpload events are only translated into handler messages here; all listener
            // and progress work happens in HelpHandler.
            FeedbackUpload upload = new FeedbackUpload(this, new FeedBackCallback() {

                @Override
                public int feedBackCallback(Object userData, McsOperation operation, McsEvent event, McsParam param) {
                    LogUtil.i(TAG, "FeedbackUpload: feedBackCallback & Event = " + event.name());
                    switch (event) {
                        case progress:
                            Message progressMsg = Message.obtain();
                            progressMsg.what = 0;
                            // The raw [current, total] array is passed on, and the handler turns
                            // it into a percentage.
                            progressMsg.obj = param.paramLong;
                            LogUtil.i(TAG, "progress current:" + param.paramLong[0]);
                            LogUtil.i(TAG, "progress total:" + param.paramLong[1]);
                            mHandler.sendMessage(progressMsg);
                            break;
                        case success:
                            // Success posts what 1 with the file id from paramString[0]; if that
                            // is absent, obj stays null and stage two still runs.
                            mUploading = false;
                            LogUtil.i(TAG, "---FeedbackUpload:success---");
                            Message msg = new Message();
                            msg.what = 1;
                            if (param != null) {
                                try {
                                    String[] paramString = param.paramString;
                                    if (paramString != null && paramString.length > 0) {
                                        msg.obj = param.paramString[0];
                                        LogUtil.i(TAG, "FeedbackUpload FileID = " + param.paramString[0]);
                                    }
                                } catch (Exception e) {
                                    LogUtil.e(TAG, "FeedbackUpload Failed to get upload file id & Error = " + e.getMessage());
                                }
                            }
                            mHandler.sendMessage(msg);
                            break;
                        default:
                            mUploading = false;
                            LogUtil.i(TAG, "---FeedbackUpload:error---");
                            // A SocketError posts what 2, which listeners see as a network
                            // exception; any other error posts what 3.
                            if (operation.result.mcsError == McsError.SocketError) {
                                Message msg_ = Message.obtain();
                                msg_.what = 2;
                                mHandler.sendMessage(msg_);
                                return 0;
                            }
                            Message messageFail = Message.obtain();
                            messageFail.what = 3;
                            mHandler.sendMessage(messageFail);
                    }

                    return 0;
                }
            }, sCompressFile.getAbsolutePath());

            upload.exec();
        });
    }

    /**
     * Same flow as upload() for a given file, but run on the calling thread; its empty or missing
     * path branches post stage 1 without touching mUploading.
     */
    public void upload(String filePath) {
        if (mUploading) {
            return;
        }
        if (StringUtils.isEmpty(filePath)) {
            LogUtil.e(TAG, "StringUtils.isEmpty(compressFileString)");
            mHandler.sendEmptyMessage(1);
            return;
        }
        File sCompressFile = new File(filePath);
        if (sCompressFile.isDirectory() || !sCompressFile.exists()) {
            LogUtil.e(TAG, "Feedback 故障收集文件不存在 & File = " + sCompressFile.getAbsolutePath());
            mHandler.sendEmptyMessage(1);
            return;
        }
        LogUtil.i(TAG, "Feedback 故障收集文件路径：Path = " + sCompressFile.getAbsolutePath() + ", Name = "
                + sCompressFile.getName());
        FeedbackUpload upload = new FeedbackUpload(this, new FeedBackCallback() {

            @Override
            public int feedBackCallback(Object userData, McsOperation operation, McsEvent event, McsParam param) {
                LogUtil.i(TAG, "FeedbackUpload: feedBackCallback & Event = " + event.name());
                switch (event) {
                    case progress:
                        Message progressMsg = Message.obtain();
                        progressMsg.what = 0;
                        progressMsg.obj = param.paramLong;
                        LogUtil.i(TAG, "progress current:" + param.paramLong[0]);
                        LogUtil.i(TAG, "progress total:" + param.paramLong[1]);
                        mHandler.sendMessage(progressMsg);
                        break;
                    case success:
                        mUploading = false;
                        LogUtil.i(TAG, "---FeedbackUpload:success---");
                        Message msg = new Message();
                        msg.what = 1;
                        if (param != null) {
                            try {
                                String[] paramString = param.paramString;
                                if (paramString != null && paramString.length > 0) {
                                    msg.obj = param.paramString[0];
                                    LogUtil.i(TAG, "FeedbackUpload FileID = " + param.paramString[0]);
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, "FeedbackUpload Failed to get upload file id & Error = " + e.getMessage());
                            }
                        }
                        mHandler.sendMessage(msg);
                        break;
                    default:
                        mUploading = false;
                        LogUtil.i(TAG, "---FeedbackUpload:error---");
                        if (operation.result.mcsError == McsError.SocketError) {
                            Message msg_ = Message.obtain();
                            msg_.what = 2;
                            mHandler.sendMessage(msg_);
                            return 0;
                        }
                        Message messageFail = Message.obtain();
                        messageFail.what = 3;
                        mHandler.sendMessage(messageFail);
                }

                return 0;
            }
        }, sCompressFile.getAbsolutePath());

        // Set only after the path checks, just before exec, so the early-return branches leave the
        // flag as it was.
        mUploading = true;
        upload.exec();
    }
}
