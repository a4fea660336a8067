/*
 * Sends already formatted record strings in one background request and reports the outcome through
 * Callback. doInBackground wraps the strings in a UserBehaviorLog, attaches it to a RecordOprLogEx
 * request and sends it. The request's callback maps a success event for that request to success()
 * and any other event to fail(). A thrown exception or a cancellation also calls fail().
 * RecordPackageQueue depends on this, because its in-progress flag is cleared only through these
 * callbacks.
 */
package com.chinamobile.mcloud.client.component.record.core;

import android.os.AsyncTask;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.recordOprLogEx.UserBehaviorLog;
import com.huawei.mcs.cloud.setting.request.RecordOprLogEx;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class RecordUpload extends AsyncTask<String, Void, Void> {
    private static final String TAG = "RecordUpload";
    
    /**
     * Implemented by RecordPackageQueue: success marks the uploaded rows sent, fail only clears
     * its upload flag.
     */
    interface Callback {
        
        void success();
        
        void fail();
    }
    
    private Callback callback;
    
    /**
     * 
     * @param callback
     */
    public RecordUpload(Callback callback) {
        this.callback = callback;
    }
    
    @Override
    protected void onCancelled() {
        // Cancellation is reported as failure so the caller's in-progress flag is released.
        if (null != callback) {
            callback.fail();
        }
        super.onCancelled();
    }
    
    @Override
    protected Void doInBackground(String... params) {
        // 上报数据
        LogUtil.d(TAG, "数据统计上报开始");
        try {
            RecordOprLogEx req = new RecordOprLogEx(this, new McsCallback() {
                @Override
                public int mcsCallback(Object caller, McsRequest req, McsEvent event, McsParam param) {
                    switch (event) {
                        case success:
                            // success() is called only when the finished request is a
                            // RecordOprLogEx.
                            if (req instanceof RecordOprLogEx) {
                                if (null != callback) {
                                    callback.success();
                                }
                                LogUtil.d(TAG, "数据统计上报成功");
                            }
                            break;
                        
                        default:
                            if (null != callback) {
                                callback.fail();
                            }
                            LogUtil.d(TAG, "数据统计上报失败");
                            break;
                    }
                    return 0;
                }
            });
            UserBehaviorLog log1 = new UserBehaviorLog();
            // params are the strings built by BaseRecord.format in RecordPackageQueue.
            log1.logs = params;
            req.input = log1;
            req.send();
        }
        catch (Exception e) {
            // A failure while building or sending the request is reported like a failed upload.
            if (null != callback) {
                callback.fail();
            }
        }
        return null;
    }
}
