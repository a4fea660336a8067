// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// the queue of the main thread; it cannot be destroyed.
package com.taobao.android.dispatchqueue.queue;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class MainQueue extends LooperQueue {
    private static volatile MainQueue mainQueue;

    private MainQueue() {
        super(Looper.getMainLooper());
    }

    public static MainQueue getMainQueue() {
        if (mainQueue == null) {
            synchronized (MainQueue.class) {
                if (mainQueue == null) {
                    mainQueue = new MainQueue();
                }
            }
        }
        return mainQueue;
    }

    @Override
    public void destroy(long timeout, TimeUnit timeUnit) {
        throw new RuntimeException("MainQueue not support destroy");
    }
}
