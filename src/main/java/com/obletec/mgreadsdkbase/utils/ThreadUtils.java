package com.obletec.mgreadsdkbase.utils;

public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtil.runOnUiThread(runnable);
    }

    public static void doBackground(Runnable runnable) {
        BackgroundThread.getInstance().post(runnable);
    }
}
