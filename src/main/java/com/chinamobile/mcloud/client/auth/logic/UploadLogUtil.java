package com.chinamobile.mcloud.client.auth.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.log.manager.UploadLogObserver;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 压缩并上传诊断日志，结果在主线程回调
 */
public class UploadLogUtil {
    private static final String TAG = "UploadLogUtil";

    /** UploadLogObserver 的结果消息 */
    private static final int MSG_UPLOAD_SUCCESS = 805306380;

    public interface UploadCallback {
        void success();

        void fail();
    }

    private final UploadCallback mCallback;

    public UploadLogUtil(UploadCallback callback) {
        mCallback = callback;
    }

    /**
     * 上传当前日志；account 只记入日志
     */
    public void uploadForUrl(String account) {
        LogUtil.i(TAG, "upload log for account " + account);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCallback == null) {
                    return;
                }
                if (msg.what == MSG_UPLOAD_SUCCESS) {
                    mCallback.success();
                } else {
                    mCallback.fail();
                }
            }
        };
        new UploadLogObserver(CCloudApplication.getContext(), handler).execute(true);
    }
}
