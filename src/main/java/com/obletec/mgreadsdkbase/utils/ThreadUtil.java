package com.obletec.mgreadsdkbase.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void start(Runnable runnable) {
        new Thread(runnable).start();
    }
}
