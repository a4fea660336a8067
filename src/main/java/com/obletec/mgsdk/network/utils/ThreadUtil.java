/*
 * Thread helpers: one checks whether the caller runs on the Android main looper and returns false
 * if that check throws; the other posts a Runnable to the main queue without waiting for it.
 */
package com.obletec.mgsdk.network.utils;

import android.os.Looper;

import com.taobao.android.dispatchqueue.DispatchUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 线程工具类
 */
public final class ThreadUtil {
    /**
     * 是否在主线程中执行
     *
     * @return true表示是在主线程中执行
     */
    public static boolean isRunInUiThread() {
        try {
            return Looper.myLooper() == Looper.getMainLooper();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 将Runnable放到主线程中执行
     *
     * @param r Runnable任务
     */
    public static void runOnUiThread(@NotNull Runnable r) {
        DispatchUtil.getMainQueue().async(r);
    }
}
