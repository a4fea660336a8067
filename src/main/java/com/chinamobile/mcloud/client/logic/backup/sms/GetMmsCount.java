/*
 * Counts SMS/MMS messages through MsgAPI.sumMsg on a background thread, either locally or in the
 * cloud depending on the constructor flag, and reports the result to the caller's Handler.
 * getMsgCountMsc starts the thread, and the SumMsg operation then reports back through
 * msgCallback. On success the callback reads the first int parameter into totalCount and posts it
 * as the message object. On error it posts a failure message, and other events are ignored. Local
 * and cloud use different message codes, so one Handler can tell all four outcomes apart.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.SumMsg;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.Observable;
import java.util.Observer;

public class GetMmsCount implements Observer {
    private static final String TAG = "GetMmsCount";
    /**
     * Chooses between the local and the cloud count, and between the two pairs of message codes
     * sent to the Handler.
     */
    private boolean isLoacl;
    /**
     * Holds the last count read by getIntParam. If a success event arrives with a null paramInt,
     * the previous value is sent again, which is 0 before any count has been read.
     */
    private int totalCount;

    private Handler mHandler;
    /**
     * Called by the SumMsg operation for each event it raises. It returns 0 in every case.
     */
    private MsgCallback msgCallback = new MsgCallback() {
        @Override
        public int msgCallback(Object data, McsOperation operation, McsEvent event,
                               McsParam param, MsgNode[] list) {
            switch (event) {
                case success:
                    // This must run before getCloudSucc, because getCloudSucc sends the totalCount
                    // field rather than reading the parameter itself.
                    getIntParam(param);
                    getCloudSucc(totalCount);
                    break;
                case error:
                    getCloudFail();
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    public GetMmsCount(Context context, String commid, Handler hander, boolean isLoacl) {
        this.mHandler = hander;
        this.isLoacl = isLoacl;
    }

    /**
     * obtainMessage binds the message to mHandler, so sendToTarget delivers it there. The count
     * travels boxed as an Integer in obj.
     */
    private void getCloudSucc(int sum) {
        Message msg = mHandler.obtainMessage();
        if (isLoacl) {
            msg.what = -2147483643;
        } else {
            msg.what = -2147483639;
        }

        msg.obj = sum;
        msg.sendToTarget();
    }

    /**
     * Only index 0 is read. A non-null but empty array would throw ArrayIndexOutOfBoundsException
     * here.
     */
    private void getIntParam(McsParam param) {
        int[] p = param.paramInt;
        if (p != null) {
            totalCount = param.paramInt[0];
        }
    }

    /**
     * The failure message carries no obj, so the receiver can tell the outcome only from what.
     */
    private void getCloudFail() {
        Message msg = mHandler.obtainMessage();
        if (isLoacl) {
            msg.what = -2147483642;
        } else {
            msg.what = -2147483640;
        }

        msg.sendToTarget();
    }

    /**
     * exec runs on a new thread so the caller isn't blocked. The Thread instance itself is passed
     * as the operation's data, and results arrive only through msgCallback.
     */
    public void getMsgCountMsc() {
        new Thread() {
            @Override
            public void run() {
                SumMsg operation;
                // 1 counts local messages, 0 counts cloud messages
                if (isLoacl) {
                    operation = (SumMsg) MsgAPI.sumMsg(this, msgCallback, 1);
                } else {
                    operation = (SumMsg) MsgAPI.sumMsg(this, msgCallback, 0);
                }

                operation.exec();

                LogUtil.d(TAG, "getMsgCountMsc GetMmsCount was called");
                super.run();
            }

        }.start();

    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
