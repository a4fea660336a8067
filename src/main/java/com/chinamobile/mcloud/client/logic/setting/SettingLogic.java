/*
 * Asks the media scanner to scan external storage and relays its start and finish broadcasts as
 * messages. It keeps a single cache scan task alive and sends feedback requests, optionally with
 * an uploaded log attached. Log uploads run through UploadLogObserver, whose handler gets the
 * uploaded file id in msg.obj on success, and that id is put on a Feedback request as its
 * attachment. The four-argument sendFeedbackData retries by itself through retryFeedback, while
 * the six-argument one only reports outcomes through sendEmptyMessage, and only when sendUpToUm is
 * false. A VIP log upload tried while offline leaves a per-account flag that onNetChangeFromLogic
 * consumes when the network turns stable, which starts the upload again.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.log.ExceptionLogUtil;
import com.chinamobile.mcloud.client.component.log.manager.UploadLogObserver;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.feedback.request.Feedback;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;

/**
 * Extends NetLogic so that onNetChangeFromLogic is called on network changes, which is how a VIP
 * log upload postponed while offline gets resumed.
 */
public class SettingLogic extends NetLogic implements ISettingLogic {
    private static final String TAG = "SettingLogic";
    private Context mContext;
    /**
     * Shared by every call of the four-argument sendFeedbackData, including its own resends, and
     * reset to 0 only when a reply carries code 0, so the limit of 10 also spans separate
     * feedbacks.
     */
    private int retryFeedback = 0;
    /**
     * Counts failed VIP log uploads, is reset to 0 by a successful upload, and stops further
     * retries once it reaches 10.
     */
    private int vipUploadRetry = 0;
    /**
     * At most one cache scan task is kept here, and scanSdcardCache replaces it on each call.
     */
    private ScanCacheTask mScanCacheTask;
    /**
     * Non-null only while scanSdCard has a receiver registered, and cleared by
     * unregisterScanSdReceiver or by the receiver itself after the finished event.
     */
    private ScanSdReceiver mScanSdReceiver;//sd卡扫描结果的接收器

    /**
     * Key prefix for the weak-network flag, and the full key is this prefix followed by the phone
     * number from ConfigUtil, so each account keeps its own flag.
     */
    public static final String VIP_LOG_WEAK_NET_FLAG_PRE = "vip_weak_net";

    public SettingLogic(Context context) {
        mContext = context;
    }


    /**
     * Appends the SDK string and the bracketed version name to the title resource, and if reading
     * the version name throws, the text built so far, SDK included, is returned without the
     * bracket part.
     */
    private String getFeedbackTitle() {
        StringBuffer title = new StringBuffer(mContext.getString(R.string.activity_feedback_title));
        try {
            title.append(Build.VERSION.SDK);
            title.append("[" + ActivityUtil.getVersionName(mContext) + "]");
        } catch (Exception e) {
            LogUtil.e("FeedbackActivity", "Failed to get title.");
        }
        return title.toString();
    }

    /**
     * Builds a title from a fixed prefix, the SDK string and the bracketed version name, and
     * because title is replaced only after the whole buffer is built, any failure falls back to
     * the plain resource string rather than a partial title.
     */
    private String getFeedbackTitleByUM(Context context) {
        String title = context.getString(R.string.activity_feedback_title);
        try {
            StringBuffer titleBuffer = new StringBuffer("[caiyun]android");
            titleBuffer.append(Build.VERSION.SDK);
            titleBuffer.append("[" + ActivityUtil.getVersionName(context) + "]");
            title = titleBuffer.toString();
        } catch (Exception e) {
            LogUtil.e("FeedbackActivity", "Failed to get title.");
        }
        return title.toString();
    }

    //处理网络监听
    @Override
    protected void onNetChangeFromLogic(NetInfo netInfo) {
        super.onNetChangeFromLogic(netInfo);
        // Only the Stable state resumes a pending upload, and other states leave the flag set for
        // a later change.
        if (netInfo.netState == NetConstant.NetState.Stable) {
            String account = ConfigUtil.getPhoneNumber(mContext);
            boolean hasWeakNetFlag = ConfigUtil.LocalConfigUtil.getBoolean(mContext, VIP_LOG_WEAK_NET_FLAG_PRE + account, false);
            if (hasWeakNetFlag) {
                // The flag is cleared before uploading, and if the network check inside
                // uploadVipLog fails again it sets the flag back to true.
                ConfigUtil.LocalConfigUtil.putBoolean(mContext, VIP_LOG_WEAK_NET_FLAG_PRE + account, false);
                uploadVipLog(mContext);
            }
        }

    }

    //扫描sd卡
    @Override
    public void scanSdCard(Context context) {
        // Scanner start and finish broadcasts carry a data URI, and an IntentFilter with no data
        // scheme matches only intents without data, so the file scheme below is needed for these
        // to be received.
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addDataScheme("file");
        // Drops a receiver left from an earlier call so that only one is registered and the field
        // always refers to it.
        unregisterScanSdReceiver();
        mScanSdReceiver = new ScanSdReceiver();
        // Registered before the broadcast below so that started and finished events are not
        // missed. The scanner sends them for volume scans; a scan request for one path may end
        // without them.
        mContext.registerReceiver(mScanSdReceiver, intentFilter);
        // The scan target is the root of external storage, given as a file URI.
        Uri uri = Uri.parse("file://"
                + Environment.getExternalStorageDirectory().getAbsolutePath());
        try {
            // ACTION_MEDIA_MOUNTED is a protected broadcast that only the system may send, so the
            // scan is asked for with the public scan request.
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (RuntimeException e) {
            // Undoes the registration so that a failed request leaves no receiver waiting for
            // events, then passes the exception on to the caller.
            unregisterScanSdReceiver();
            throw e;
        }
    }

    /**
     * Does nothing when no receiver is held, and nulls the field after unregistering so that a
     * second call cannot unregister the same receiver twice.
     */
    private void unregisterScanSdReceiver() {
        if (mScanSdReceiver != null) {
            mContext.unregisterReceiver(mScanSdReceiver);
            mScanSdReceiver = null;
        }
    }
    @Override
    public void scanSdcardCache(Context context){
        // Only a task in RUNNING state is cancelled, while a pending or finished one is just
        // replaced by the new task.
        if(mScanCacheTask!=null){
            if(mScanCacheTask.getStatus()==AsyncTask.Status.RUNNING){
                mScanCacheTask.cancelScanCache();
            }
        }
        mScanCacheTask= new ScanCacheTask();
        mScanCacheTask.beginScanCache();
    }
    /**
     * Sends a feedback and handles failure by resending itself rather than by posting messages;
     * code 0 resets retryFeedback, code 202 ends without a resend, and any other code or error
     * resends while the counter allows.
     */
    public void sendFeedbackData(final String title, final String content, final boolean isAutoUploadLog, final String fileId) {
        Feedback feedback = new Feedback(this, new CommonMcsCallback(new McsCallback() {
            @Override
            public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
                boolean flag = true;
                switch (event) {
                    case success:
                        if (request instanceof Feedback) {
                            int resultCode = -1;
                            // A null code leaves resultCode at -1, which counts as a failure and
                            // is resent.
                            String resultCodeStr = ((Feedback) request).output.code;
                            if (resultCodeStr != null) {
                                resultCode = Integer
                                        .parseInt(((Feedback) request).output.code);
                            }
                            LogUtil.i(TAG, "Feedback success&result code:" + resultCode);
                            if (resultCode == 0) {
                                retryFeedback = 0;
                            }
                            // The limit is checked before the increment, so with retryFeedback at
                            // 9 one resend happens and the counter becomes 10, after which
                            // failures only raise the counter.
                            if (resultCode != 0 && resultCode != 202) {
                                if (retryFeedback < 10) {
                                    sendFeedbackData(title, content, isAutoUploadLog, fileId);
                                }
                                retryFeedback++;
                            }
                            // Feedback files are removed with true only for code 0, and every
                            // other reply, 202 included, passes false.
                            if (resultCode == 0) {
                                ExceptionLogUtil.removeFeedbackFiles(true);
                            } else {
                                ExceptionLogUtil.removeFeedbackFiles(false);
                            }
                        }
                        break;
                    default:
                        LogUtil.i(TAG, "---Feedback:error ");
                        McsResult result = request.result;
                        // The flag stays true for every error except an McsError whose code is
                        // 202, so the 200000503 case and SocketError, which take empty branches,
                        // are still resent.
                        if (result.mcsError == McsError.McsError) {
                            if (request.result.mcsCode != null
                                    && 200000503 == (Integer.parseInt(result.mcsCode))) {

                            } else {
                                String errorCode = request.result.mcsCode;
                                if (errorCode != null && Integer.parseInt(errorCode) == 202) {
                                    flag = false;
                                }

                            }
                        } else if (result.mcsError == McsError.SocketError) {

                        }
                        if (flag) {
                            // Here the counter rises before the resend, unlike in the success
                            // branch, but the limit is the same: resends happen only while it is
                            // below 10.
                            if (retryFeedback < 10) {
                                retryFeedback++;
                                sendFeedbackData(title, content, isAutoUploadLog, fileId);
                            }
                        }
                        // Runs on every error, whether or not a resend was started.
                        ExceptionLogUtil.removeFeedbackFiles(false);
                        break;

                }
                return 0;
            }

        }));
        feedback.title = title;
        feedback.content = content;
        LogUtil.i(TAG, "---HasAttachment = " + isAutoUploadLog + ", FileId = " + fileId + "---");
        // The file id is attached only when isAutoUploadLog is true, and otherwise the request
        // goes out without an attachment.
        if (isAutoUploadLog) {
            feedback.fileId = fileId;
        }
        // Fixed product, token type and client type strings go with every request, and the token
        // is read from McsConfig each time a feedback is built.
        feedback.product = "caiyun";
        feedback.tokenType = "feixin";
        feedback.token = McsConfig.get("user_token");
        feedback.clientVersion = ActivityUtil.getVersionName(mContext);
        feedback.os = "android " + android.os.Build.VERSION.SDK;
        feedback.clientType = "android";
        String deviceType = Build.MODEL;
        // Build.MODEL may be null, and an empty string is sent in that case.
        if (deviceType == null) {
            deviceType = "";
        }
        feedback.device = deviceType;
        feedback.send();
    }


    @Override
    public void sendFeedbackLog(final Context context, Handler exceptionHandler) {
        LogUtil.i(TAG, "sendFeedbackLog");
        // A caller-supplied handler is used unchanged and receives every upload message, and the
        // default handler below is built only when none is given.
        Handler h2 = exceptionHandler;
        if (h2 == null) {
            h2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_SUCESS:
                            LogUtil.i(TAG, "---Auto Feedback First step:success---");
                            String fileId = String.valueOf(msg.obj);
                            String title = getFeedbackTitle();
                            String context = SettingLogic.this.mContext.getString(R.string.exception_content);
                            // sendUpToUm is true, so this feedback's reply posts no message, and
                            // isAutoUploadLog is true, so the uploaded file id is attached.
                            sendFeedbackData(mContext, title, context, true, true, fileId);
                            // Removes the feedback files with true as soon as the send has
                            // started, before any reply arrives, and the reply callback then
                            // removes them again according to its code.
                            ExceptionLogUtil.removeFeedbackFiles(true);
                            break;
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_DATA_NONULL:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_FAIL:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_NUM_OUT:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_FALIED:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_WEAK_NET_FAILED:
                            // Upload failures on this path are only logged and never retried.
                            LogUtil.i(TAG, "---Auto Feedback First step:error---");
                            break;
                    }
                }
            };
        }

        // Starts the log upload, whose outcome arrives in h2 with the file id in msg.obj on
        // success.
        new UploadLogObserver(context, h2).execute(true);
    }

    @Override
    public void uploadLogAndText(final Context context, final String conetent, final boolean isUploadText) {
        LogUtil.i(TAG, "uploadLogAndText");

        Handler h2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When isUploadText is false every message is ignored, so the log is uploaded but
                // no feedback is sent.
                if (isUploadText) {
                    switch (msg.what) {
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_SUCESS:
                            LogUtil.i(TAG, "uploadLogAndText Auto Feedback First step:success");
                            String fileId = String.valueOf(msg.obj);
                            String title = getFeedbackTitleByUM(context);
                            // The user's text goes into the feedback content after a fixed prefix.
                            String text = "意见反馈：" + conetent;
                            // sendUpToUm is false, so the feedback outcome is posted through
                            // sendEmptyMessage, and the uploaded file id is attached.
                            sendFeedbackData(context, title, text, false, true, fileId);
                            break;
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_DATA_NONULL:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_FAIL:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_NUM_OUT:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_FALIED:
                        case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_WEAK_NET_FAILED:
                            LogUtil.i(TAG, "uploadLogAndText Auto Feedback First step:error---");
                            break;
                        default:
                            LogUtil.e(TAG, "uploadLogAndText switch to default");

                    }
                }
            }
        };


        new UploadLogObserver(context, h2).execute(true);

    }
    @Override
    public void uploadVipLog(final Context context) {
        // When offline, stores the per-account weak-network flag and returns without uploading,
        // and onNetChangeFromLogic starts the upload again once the network is stable.
        if (!NetworkUtil.checkNetwork(context)) {
            String accoutn = ConfigUtil.getPhoneNumber(context);
            ConfigUtil.LocalConfigUtil.putBoolean(context, VIP_LOG_WEAK_NET_FLAG_PRE + accoutn, true);
            return;
        }
        LogUtil.i(TAG, "uploadVipLog");
        Handler h2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS:
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_SUCESS:
                        // A successful upload resets the failure count, so a later series of
                        // failures starts again from 0.
                        vipUploadRetry = 0;
                        String fileId = String.valueOf(msg.obj);
                        String f = getFeedbackTitleByUM(context);
                        LogUtil.i(TAG, "uploadVipLog successFeedback First step:success---field:" + fileId);
                        String content = "友盟反馈：vip日志上报";
                        // Uses the four-argument sendFeedbackData, which resends by itself and
                        // posts no messages.
                        sendFeedbackData(f, content, true, fileId);
                        break;
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_DATA_NONULL:
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE:
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_FAIL:
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_UPLOAD_FALIED:
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_WEAK_NET_FAILED:
                        LogUtil.i(TAG, "uploadVipLog Auto Feedback First step:error vipUploadRetry---" + vipUploadRetry);
                        // Failures seen at counts 0 to 9 each start a new upload, so at most 10
                        // retries follow the first attempt, after which the counter reads 10 and
                        // no more are made; a retry that finds no network sets the weak-net flag
                        // instead of uploading.
                        if (vipUploadRetry < 10) {
                            uploadVipLog(context);
                        }
                        vipUploadRetry++;

                        break;
                    // SettingActionMessage.FEEDBACK_NUM_OUT is deliberately left out of the retry cases above.
                    case GlobalMessageType.SettingActionMessage.FEEDBACK_NUM_OUT:
                        break;

                    default:
                        LogUtil.e(TAG, "uploadVipLog switch to default");
                }
            }
        };


        // Passes false to execute, while sendFeedbackLog and uploadLogAndText pass true.
        new UploadLogObserver(context, h2).execute(false);

    }

    /**
     * Never resends: it reports the outcome through sendEmptyMessage when sendUpToUm is false and
     * removes feedback files only when isAutoUploadLog is true.
     */
    @Override
    public void sendFeedbackData(final Context context, final String title, final String content, final boolean sendUpToUm, final boolean isAutoUploadLog, final String fileId) {

        Feedback feedback = new Feedback(this, new CommonMcsCallback(new McsCallback() {
            @Override
            public int mcsCallback(Object sender, McsRequest request, McsEvent event, McsParam param) {
                switch (event) {
                    case success:
                        LogUtil.i(TAG, "---Feedback:success & AutoUplod:" + sendUpToUm + "---");
                        if (request instanceof Feedback) {
                            int resultCode = -1;
                            // A null code leaves -1, which falls through to the fail message.
                            String resultCodeStr = ((Feedback) request).output.code;
                            if (resultCodeStr != null) {
                                resultCode = Integer
                                        .parseInt(((Feedback) request).output.code);
                            }
                            if (!sendUpToUm) {
                                if (resultCode == 0) {
                                    // Posts messages only when sendUpToUm is false. The mapping is
                                    // 0 to SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS, 200000503 to SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE, 202 to SettingActionMessage.FEEDBACK_NUM_OUT and
                                    // any other code to 805306374. SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS is also the value the
                                    // upload handlers here treat as success.
                                    sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_SUCCESS);
                                } else if (200000503 == resultCode) {
                                    sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE);
                                } else if (resultCode == 202) {
                                    sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_NUM_OUT);
                                } else {

                                    sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_FAIL);
                                }
                            }
                            // File removal depends on isAutoUploadLog alone, not on sendUpToUm.
                            if (isAutoUploadLog) {
                                if (resultCode == 0) {
                                    ExceptionLogUtil.removeFeedbackFiles(true);
                                } else {
                                    ExceptionLogUtil.removeFeedbackFiles(false);
                                }
                            }

                        }
                        break;
                    default:
                        LogUtil.i(TAG, "---Feedback:error & AutoUplod:" + sendUpToUm + "---");
                        // An McsError maps to FEEDBACK_OBSERVABLE_OVERCHARGE for code 200000503,
                        // to FEEDBACK_NUM_OUT for 202, and to FEEDBACK_OBSERVABLE_FAIL otherwise;
                        // a SocketError maps to FEEDBACK_LOG_WEAK_NET_FAILED, and any other error
                        // to FEEDBACK_OBSERVABLE_DATA_NONULL.
                        if (!sendUpToUm) {
                            McsResult result = request.result;
                            if (result.mcsError == McsError.McsError) {
                                if (request.result.mcsCode != null
                                        && 200000503 == (Integer.parseInt(result.mcsCode))) {
                                    sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_OVERCHARGE);
                                } else {
                                    String errorCode = request.result.mcsCode;
                                    if (errorCode != null && Integer.parseInt(errorCode) == 202) {
                                        sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_NUM_OUT);
                                    } else {
                                        sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_FAIL);
                                    }
                                }
                            } else if (result.mcsError == McsError.SocketError) {
                                sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_LOG_WEAK_NET_FAILED);
                            } else {
                                sendEmptyMessage(GlobalMessageType.SettingActionMessage.FEEDBACK_OBSERVABLE_DATA_NONULL);
                            }
                        }
                        // Any error removes feedback files with false when a log was attached.
                        if (isAutoUploadLog) {
                            ExceptionLogUtil.removeFeedbackFiles(false);
                        }

                        break;

                }
                return 0;
            }

        }));
        feedback.title = title;
        feedback.content = content;
        LogUtil.i(TAG, "---HasAttachment = " + isAutoUploadLog + ", FileId = " + fileId + "---");
        if (isAutoUploadLog) {
            feedback.fileId = fileId;
        }
        feedback.product = "caiyun";
        feedback.tokenType = "feixin";
        feedback.token = McsConfig.get("user_token");
        // Fills the same request fields as the four-argument form, except that the version name is
        // read through the given context instead of mContext.
        feedback.clientVersion = ActivityUtil.getVersionName(context);
        feedback.os = "android " + Build.VERSION.SDK;
        feedback.clientType = "android";
        String deviceType = Build.MODEL;
        if (deviceType == null) {
            deviceType = "";
        }
        feedback.device = deviceType;
        feedback.send();
    }


    /**
     * An inner class, so it can call sendEmptyMessage and clear mScanSdReceiver on the enclosing
     * instance.
     */
    public class ScanSdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Intents without an action are ignored.
            if (StringUtils.isEmpty(action)) {
                return;
            }
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                // SettingActionMessage.MEDIA_SCANNER_FINISHED reports the end of the scan and SettingActionMessage.MEDIA_SCANNER_START its start. The receiver
                // unregisters itself after the finished event, so each registration serves one
                // scan.
                sendEmptyMessage(GlobalMessageType.SettingActionMessage.MEDIA_SCANNER_FINISHED);
                // The field is cleared only while it still refers to this receiver, so a newer
                // receiver from a later scanSdCard call stays tracked.
                if (mScanSdReceiver == this) {
                    mScanSdReceiver = null;
                }
                context.unregisterReceiver(this);
            } else if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                sendEmptyMessage(GlobalMessageType.SettingActionMessage.MEDIA_SCANNER_START);
            }
        }
    }

}
