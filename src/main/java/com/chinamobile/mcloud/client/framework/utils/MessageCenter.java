package com.chinamobile.mcloud.client.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内消息中心：把消息分发给所有已注册的 Handler
 */
public class MessageCenter {
    private static MessageCenter sInstance;

    private final List<Handler> mHandlers = new ArrayList<Handler>();

    /** 延时消息先投到主线程，到时再分发 */
    private final Handler mDelayHandler = new Handler(Looper.getMainLooper());

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    public void addHandler(Handler handler) {
        if (handler == null) {
            return;
        }
        synchronized (mHandlers) {
            if (!mHandlers.contains(handler)) {
                mHandlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (mHandlers) {
            mHandlers.remove(handler);
        }
    }

    public void sendMessage(Message message) {
        List<Handler> handlers;
        synchronized (mHandlers) {
            handlers = new ArrayList<Handler>(mHandlers);
        }
        for (Handler handler : handlers) {
            Message msg = Message.obtain();
            msg.copyFrom(message);
            handler.sendMessage(msg);
        }
    }

    public void sendMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        sendMessage(message);
    }

    public void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }

    public void sendMessageDelayed(final Message message, long delayMillis) {
        final Message copy = Message.obtain();
        copy.copyFrom(message);
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessage(copy);
            }
        }, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        sendMessageDelayed(message, delayMillis);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        sendMessageDelayed(what, null, delayMillis);
    }

    /**
     * 取消所有尚未分发的延时消息
     */
    public void cancelAll() {
        mDelayHandler.removeCallbacksAndMessages(null);
    }
}
