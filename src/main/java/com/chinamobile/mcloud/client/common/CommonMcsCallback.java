/*
 * Wraps an MCS callback so every response first goes through handle, which turns certain result
 * codes into global MessageCenter messages. It then forwards the event either to a plain
 * McsCallback, passing its return value back, or to a safe-box callback. For the safe box, the
 * event becomes onSuccess or onError, with flags for a socket error and an expired safe-box login
 * code, and that expiry is handled globally first.
 */
package com.chinamobile.mcloud.client.common;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxGlobalManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class CommonMcsCallback implements McsCallback {
    private static final String TAG = "CommonMcsCallback";
    private McsCallback mcsCallback;
    private ISafeBoxMcsCallback iSafeBoxMcsCallback;

    /**
     * Each constructor sets only one delegate and leaves the other null; mcsCallback prefers the
     * plain one.
     */
    public CommonMcsCallback(McsCallback mcsCallback) {
        this.mcsCallback = mcsCallback;
    }

    public CommonMcsCallback(ISafeBoxMcsCallback iSafeBoxMcsCallback) {
        this.iSafeBoxMcsCallback = iSafeBoxMcsCallback;
    }

    /**
     * 我们自己定义的全局处理
     */
    public static void handle(Object object, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        // A null request or result throws inside the try, and that exception is only logged, so
        // such responses just skip the global handling.
        try {
            String code = mcsRequest.result.mcsCode;
            // Codes are checked in order, and a match sends one message and returns, so at most
            // one global message goes out per response.
            if ("200000401".equals(code)) {
                //登陆信息异常
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_USER_TOKEN_EXPIRES);
                return;
            }
            if ("200050432".equals(code)) {
                //token 过期，需要重新登录
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_MCLOUD_CLOSE);
                return;
            }

            if ("200000413".equals(code)) {
                //容量不足
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_HAND_VERTIFY_FAIL);
                return;
            }
            if ("200000415".equals(code)) {
                //家庭云容量不足
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_USER_TARGET_TOKEN_EXPIRES);
                return;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "处理200000401返回码出现异常:" + e.getMessage());
        }

    }

    @Override
    public int mcsCallback(Object object, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
        // Runs on every event, success included, and never stops the delegate from being called
        // afterwards.
        handle(object, mcsRequest, mcsEvent, mcsParam);

        if (mcsCallback != null) {
            return mcsCallback.mcsCallback(object, mcsRequest, mcsEvent, mcsParam);
        } else if (iSafeBoxMcsCallback != null) {
            boolean isSafeBoxError = false;
            boolean isSidExpired = false;

            switch (mcsEvent) {
                case success:
                    iSafeBoxMcsCallback.onSuccess(mcsRequest);
                    break;

                case error:
                    // The null checks let a missing request or result reach onError with the flag
                    // still false.
                    if (mcsRequest != null && mcsRequest.result != null && "200000409".equals(mcsRequest.result.mcsCode)) {
                        isSidExpired = true;//保险箱的登录凭证不合法，需要重新登录
                    }
                    if (mcsRequest != null && mcsRequest.result != null && mcsRequest.result.mcsError == McsError.SocketError) {
                        isSafeBoxError = true;//mcs 链接错误
                    }
                    // Global expiry handling runs before the caller's onError sees isSidExpired as
                    // true.
                    if (isSidExpired) {
                        SafeBoxGlobalManager.getInstance().handleSafeBoxSidExpired();
                    }
                    iSafeBoxMcsCallback.onError(mcsRequest, isSafeBoxError, isSidExpired);
                    break;
                // Any event other than success or error is reported as an error with both flags
                // false.
                default:
                    iSafeBoxMcsCallback.onError(mcsRequest, false, false);
                    break;
            }
        }

        // Returned on the safe-box path and when neither delegate was set.
        return 0;
    }
}
