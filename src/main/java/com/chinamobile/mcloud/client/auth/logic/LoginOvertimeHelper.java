/*
 * Tracks whether the login screen has stayed open longer than 15 seconds. startRecordTime posts a
 * delayed message on a Handler; when it fires, the handler sets isOvertime and broadcasts
 * MSG_LOGIN_OVERTIME through MessageCenter. breakWhenOvertime later reads and consumes that flag.
 * stopRecord cancels a queued timeout, and destroy drops the handler entirely.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.lang.ref.WeakReference;

public class LoginOvertimeHelper {
    public static final String TAG = "LoginOvertimeHelper";
    public static final long DEFAULT_OVER_TIME = 1000 * 15;

    private static final int MSG_OVERTIME = 100;
    private Handler handler;
    /**
     * 判断登录页面停留时间是否超时
     */
    private boolean isOvertime = false;

    public static LoginOvertimeHelper getInstance() {
        // The single shared instance is created lazily by the holder class on the first call.
        return SingletonHolder.instance;
    }

    /**
     * 根据登录界面弹出的时间判断是否含时，可去启动其它页面
     */
    public boolean breakWhenOvertime() {
        LogUtil.i(TAG, "login breakWhenOvertime isOvertime:" + isOvertime);
        // Returns true once per timeout: the flag is reset and any queued timeout removed, so a
        // second call returns false until the timer fires again.
        if (isOvertime) {
            if(handler!=null) handler.removeMessages(MSG_OVERTIME);
            isOvertime = false;
            return true;
        }
        return false;
    }

    public void destroy() {
        if (handler != null) {
            // Removing every message and nulling the handler means a later startRecordTime builds
            // a new one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 记录启动时间
     */
    public void startRecordTime() {
        if (handler == null) {
            // Built with the no-argument Handler constructor, so it binds to the calling thread's
            // Looper, which must exist; each call queues another timeout message.
            handler = new InnerHandler(this);
        }
        handler.sendEmptyMessageDelayed(MSG_OVERTIME, DEFAULT_OVER_TIME);
        LogUtil.i(TAG, "login startRecordTime");
    }

    public void stopRecord() {
        if (handler != null) {
            handler.removeMessages(MSG_OVERTIME);
        }
    }

    private LoginOvertimeHelper() {
    }

    private static class InnerHandler extends Handler {
        private WeakReference<LoginOvertimeHelper> loginOvertimeHelperWeakReference;

        public InnerHandler(LoginOvertimeHelper loginOvertimeHelper) {
            this.loginOvertimeHelperWeakReference = new WeakReference<>(loginOvertimeHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OVERTIME:
                    LogUtil.i(TAG, "login MSG_OVERTIME 超时");
                    if (loginOvertimeHelperWeakReference.get() != null) {
                        loginOvertimeHelperWeakReference.get().isOvertime = true;
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.LoginMessageType.MSG_LOGIN_OVERTIME);
                    }
                    break;
            }
        }
    }

    private static class SingletonHolder {
        private static final LoginOvertimeHelper instance = new LoginOvertimeHelper();
    }

}
