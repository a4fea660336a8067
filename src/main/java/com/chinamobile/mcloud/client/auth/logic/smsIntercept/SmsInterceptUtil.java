package com.chinamobile.mcloud.client.auth.logic.smsIntercept;

import android.os.Handler;
import android.os.Looper;

/**
 * 等待验证码短信：开始后在限定时间内收到验证码则回调验证码，否则回调超时
 */
public class SmsInterceptUtil {

    /** 等待验证码短信的时长 */
    private static final long TIMEOUT = 60 * 1000L;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static MsgListener sListener;

    private static boolean sIntercepting;

    private static final Runnable TIMEOUT_TASK = new Runnable() {
        @Override
        public void run() {
            MsgListener listener = sListener;
            sIntercepting = false;
            if (listener != null) {
                listener.onMsg(null, false);
            }
        }
    };

    public static synchronized void setListener(MsgListener listener) {
        sListener = listener;
    }

    public static synchronized void startIntercept() {
        HANDLER.removeCallbacks(TIMEOUT_TASK);
        sIntercepting = true;
        HANDLER.postDelayed(TIMEOUT_TASK, TIMEOUT);
    }

    public static synchronized void stopIntercept() {
        HANDLER.removeCallbacks(TIMEOUT_TASK);
        if (sIntercepting && sListener != null) {
            sListener.onCancel();
        }
        sIntercepting = false;
        sListener = null;
    }

    /**
     * 收到验证码：仍在等待时回调给监听者
     */
    static void onCode(final String code) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SmsInterceptUtil.class) {
                    if (!sIntercepting || sListener == null) {
                        return;
                    }
                    HANDLER.removeCallbacks(TIMEOUT_TASK);
                    sIntercepting = false;
                    sListener.onMsg(code, true);
                }
            }
        });
    }
}
