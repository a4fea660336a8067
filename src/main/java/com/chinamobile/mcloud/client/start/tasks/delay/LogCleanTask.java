/*
 * Startup task that trims the full log directory. It acts only when there are more than 50
 * entries: it keeps the 50 most recently modified files and, of the rest, deletes those last
 * modified more than 14 days ago. All errors are caught and logged.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import android.util.Log;

import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

import java.io.File;
import java.util.Arrays;

/**
 * 删除多余日志 操作。
 */
public class LogCleanTask extends Task {
    private static final String TAG = "LogCleanTask";

    @Override
    public void run() {
        try {
            File logDir = new File(GlobalConstants.LogConstant.FULL_LOG_RECORDE_DIR);
            // isDirectory already implies existence; listFiles can still return null on an I/O
            // error, hence the null check.
            if (logDir.isDirectory() && logDir.exists()) {
                File[] logs = logDir.listFiles();
                        /*
                         * 日志文件超过 50 个时才清理。
                         */
                if (logs != null && logs.length > 50) {
                    // Compares file2 to file1, so the array is newest first and indices 0 to 49
                    // hold the 50 files that are always kept.
                    Arrays.sort(logs, (file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
                    // 保留最近修改的 50 个文件，其余超过 14 天的删除
                    long currentTime = System.currentTimeMillis();
                    // 14 days in milliseconds: 14 × 24 × 3600 × 1000 = 1,209,600,000.
                    long startMillis = 1209600000L;
                    // Example: with 60 files, indices 50 to 59 are checked, and any of them
                    // modified within the last 14 days survives, so more than 50 files can remain.
                    for (int i = 50; i < logs.length; i++) {
                        File file = logs[i];
                        if (file != null && file.exists() && (currentTime - file.lastModified() > startMillis)) {
                            Log.d(TAG, "delete:" + file.getCanonicalPath());
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an IOException from getCanonicalPath, ends the whole pass
            // and is only logged.
            LogUtil.d(TAG, "delete error:", e);
        }
    }
}
