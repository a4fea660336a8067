/*
 * Keeps two process-wide lists of activities so a group of screens can be finished together. add,
 * close and closeAll work on the first list; addTwo and closeAllTwo work on the second. Callers
 * register activities explicitly, and the lists hold them until they are closed.
 */
package com.chinamobile.mcloud.client.safebox.util;

import android.app.Activity;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityControl {
    private static final String TAG = "ActivityControl";
    private final List<Activity> mList = new ArrayList<>();
    private final List<Activity> mListTwo = new ArrayList<>();
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static ActivityControl sInstance;

    public static ActivityControl getInstance() {
        if (sInstance == null) {
            synchronized (ActivityControl.class) {
                if (sInstance == null) {
                    sInstance = new ActivityControl();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加 Activity
     */
    public void add(Activity activity) {
        LogUtil.i(TAG, "add:" + activity.toString());
        // There is no duplicate check: adding the same activity twice stores it twice, and close
        // removes only one entry.
        mList.add(activity);
    }

    public void addTwo(Activity activity) {
        LogUtil.i(TAG, "addTwo:" + activity.toString());
        mListTwo.add(activity);
    }

    /**
     * 关闭指定 Activity
     */
    public void close(Activity activity) {
        // Activities not in the first list, including any added only with addTwo, are left
        // running.
        if (mList.contains(activity)) {
            LogUtil.i(TAG, "close:" + activity.toString());
            mList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭所有 Activity
     */
    public void closeAll() {
        try {
            LogUtil.i(TAG, "mList.size() = " + mList.size());
            // Each removal shifts later entries down, so i-- keeps the index on the entry that
            // moved into slot i. Null entries are skipped without removal and stay in the list.
            for (int i = 0; i < mList.size(); i++) {
                Activity activity = mList.get(i);
                if (activity != null) {
                    LogUtil.i(TAG, "closeAll:" + activity.toString());
                    mList.remove(activity);
                    activity.finish();
                    i--;
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, leaving later entries registered.
            e.printStackTrace();
        }
    }

    public void closeAllTwo() {
        try {
            LogUtil.i(TAG, "mList.size() = " + mListTwo.size());
            // Same removal pattern as closeAll, applied to the second list only.
            for (int i = 0; i < mListTwo.size(); i++) {
                Activity activity = mListTwo.get(i);
                if (activity != null) {
                    LogUtil.i(TAG, "closeAll:" + activity.toString());
                    mListTwo.remove(activity);
                    activity.finish();
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
