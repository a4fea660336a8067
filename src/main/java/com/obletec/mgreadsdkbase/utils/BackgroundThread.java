package com.obletec.mgreadsdkbase.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared worker thread of the reader SDK; getInstance() gives the handler that posts to it.
 */
public class BackgroundThread extends HandlerThread {
    private static Handler sHandler;

    private BackgroundThread() {
        super("MgReadSdkBackground");
    }

    public static synchronized Handler getInstance() {
        if (sHandler == null) {
            BackgroundThread thread = new BackgroundThread();
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
