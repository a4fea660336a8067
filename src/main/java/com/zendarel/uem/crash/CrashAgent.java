/*
 * Entry point for crash and event collection. init configures AppConfig and runs
 * AppConfig.initialize once per process, and only in the main process. onEvent queues an EventTask
 * on TaskExecutor when both upload flags are non-zero, so storage runs off the calling thread.
 */
package com.zendarel.uem.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashAgent {
    /**
     * Set only after the main-process branch runs initialize, whatever that returns; once set,
     * every later init returns false without doing any work.
     */
    private static AtomicBoolean mCrashInitStarted = new AtomicBoolean(false);

    public static boolean init(Application application, String appKey, String channel) {
        // Assumes user agreement, so IMEI and IMSI may be stored when READ_PHONE_STATE is granted.
        return init(application, appKey, channel, true);
    }

    public static boolean init(Application application, String appKey, String channel, boolean mUserAgree) {
        try {
            if (mCrashInitStarted.get()) {
                CrashStore.debugLog("crash has init");
                return false;
            } else if (application != null && !TextUtils.isEmpty(appKey)) {
                // Stays null when the process list is null or holds no entry for this pid, and a
                // null name is treated as the main process.
                String processName = null;
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) application.getSystemService("activity");
                List<ActivityManager.RunningAppProcessInfo> runningProcs = am.getRunningAppProcesses();
                if (runningProcs != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcs.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        if (info.pid == pid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }

                // Only the main process initialises crash reporting
                if (processName != null && (processName.contains(":") || !application.getPackageName().equals(processName))) {
                    // Example: for package com.example, a process named com.example:push returns
                    // true without setup and without setting the flag, so a later call there
                    // repeats this check.
                    return true;
                } else {
                    // The key and channel are set before initialize because reportDeviceInfo reads
                    // them back from AppConfig.
                    AppConfig.getInstance().setAppKey(appKey);
                    AppConfig.getInstance().resolveChannel(application, channel);
                    boolean result = AppConfig.initialize(application, mUserAgree);
                    mCrashInitStarted.set(true);
                    return result;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static void onEvent(String event, String uuid, Context ctx) {
        try {
            if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(uuid) && ctx != null) {
                EventManager manager = EventManager.getInstance();
                if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(uuid) && ctx != null) {
                    int uploadCrash = CrashPrefs.getDataUploadCrash(ctx);
                    int uploadControl = CrashPrefs.getDataUploadControl(ctx);
                    // Any non-zero pair of flags queues the task, and EventTask reads both flags
                    // again when it runs.
                    if (uploadCrash != 0 && uploadControl != 0) {
                        TaskExecutor.execute(new EventTask(manager, ctx, event, uuid));
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
