/*
 * Backs up and restores the device call log through the CallLog content provider. loadCallLogs
 * reads rows newest first into CallLogInfo objects. loadCallLogsAndWriteSync runs that read on a
 * new thread, writes the list as Gson JSON to a fresh file named by getNewBackupFile and reports
 * through CallLogListener. restoreCallLogsAsync reads such a file back and hands the records to
 * restoreCallLogs, which inserts them in batches after either wiping the call log or skipping
 * records already present. backupFolder and lastBuckUpFile are static state that getNewBackupFile
 * creates and updates.
 */
package com.chinamobile.mcloud.client.ui.backup.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.util.Log;

import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.migrate.utils.JsonUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallLogUtils {

    /**
     * Restore modes passed from the recovery dialog to restoreCallLogs: ALL replaces the whole
     * call log and MIGRATE merges into it.
     */
    public static final int RESTORE_TYPE_ALL = 0;
    public static final int RESTORE_TYPE_MIGRATE =  1;
    private static final String TAG = "CallLogUtils";
    public static File backupFolder = new File(GlobalConstants.DisplayConstants.BUCKUP_CALLLOG_PATH);
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
    /**
     * Updated by every call to getNewBackupFile, whether or not a file is later written to that
     * path.
     */
    public static String lastBuckUpFile = "";

    /**
     * Parses time as epoch milliseconds and formats it as yyyy/MM/dd HH:mm in the default time
     * zone. A non-numeric value such as "abc" makes parseLong throw; it is logged and returned
     * unchanged.
     */
    public static String convertDisplayTime(String time) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (Exception e) {
            LogUtil.i(TAG, "convert time format error");
        }
        return time;
    }

    /**
     * 删除备份缓存通话记录
     */
    public static void decleteCallLogCacheFile(String path){
        // Does nothing when the path does not exist; exceptions are printed instead of thrown, and
        // the result of delete() is discarded.
        try {
            File file = new File(path);
            if(file.exists()){
                file.delete();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 删除所有通话记录
     */
    public static void deleteAllCallLog(Context mContext) {
        // A null selection and null arguments match every row, so this clears the entire call log;
        // the returned row count is only logged.
        int deleted = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        if (deleted > 0)
            Log.d(TAG, "deleted success:" + deleted);
        else
            Log.d(TAG, "deleted fail:" + deleted);
    }


    public static String getNewBackupFile(int totalItem) {

        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!backupFolder.exists()) {
            backupFolder.mkdirs();
        }
        StringBuilder backFileName = new StringBuilder();
        // Builds model_count_millis.callLog; for example, model "A 1/2" with 5 records becomes
        // "A12_5_", then the current milliseconds, then ".callLog", after spaces, commas and
        // slashes are stripped so the model cannot add path separators.
        backFileName.append(Build.MODEL).append("_").append(totalItem).append("_").append(System.currentTimeMillis()).append(".callLog");
        String backFileNameFinal;
        if (backFileName.toString().contains(" ") || backFileName.toString().contains(",") || backFileName.toString().contains("/")) {
            backFileNameFinal = backFileName.toString().replace(" ", "");
            backFileNameFinal = backFileNameFinal.replace(",", "");
            backFileNameFinal = backFileNameFinal.replace("/", "");
        } else
            backFileNameFinal = backFileName.toString();
        File file = new File(backupFolder, backFileNameFinal);
        // Only the path is produced and recorded here; the file itself is not created.
        lastBuckUpFile = file.getAbsolutePath();
        return file.getAbsolutePath();
    }

    /**
     * 加载通话信息
     */
    private static List<CallLogInfo> loadCallLogs(Context mContext) {
        String[] projection;
        // VIA_NUMBER and POST_DIAL_DIGITS exist only from Android N, and DATA_USAGE and FEATURES
        // only from Lollipop, so older devices query a shorter projection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            projection = new String[]{
                    CallLog.Calls.TYPE,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls.DATA_USAGE,
                    CallLog.Calls.NUMBER_PRESENTATION,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls._ID,
                    CallLog.Calls.FEATURES,
                    CallLog.Calls.VIA_NUMBER,
                    CallLog.Calls.POST_DIAL_DIGITS,
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projection = new String[]{
                    CallLog.Calls.TYPE,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls._ID,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.DATA_USAGE,
                    CallLog.Calls.NUMBER_PRESENTATION,
                    CallLog.Calls.FEATURES
            };
        } else {
            projection = new String[]{
                    CallLog.Calls.TYPE,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls._ID,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.NUMBER_PRESENTATION
            };
        }

        // Sorting by DATE descending puts the newest calls first in the returned list.
        final Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                projection
                , null, null, CallLog.Calls.DATE + " DESC");

        List<CallLogInfo> callLogInfos = new ArrayList<CallLogInfo>();
        // A null cursor yields an empty list; the cursor is closed only after all rows have been
        // read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                // Fields not available at the device's SDK level keep these defaults: 0 for data
                // usage, presentation and features, and an empty string for the via number and
                // post-dial digits.
                long dataUsage = 0L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dataUsage = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATA_USAGE));
                }
                String viaNumber = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viaNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.VIA_NUMBER));
                }
                int presentation = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    presentation = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION));
                }
                String postDialDigits = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    postDialDigits = cursor.getString(cursor.getColumnIndex(CallLog.Calls.POST_DIAL_DIGITS));
                }
                int features = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    features = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.FEATURES));
                }
                CallLogInfo callLogInfo = new CallLogInfo(number, postDialDigits, viaNumber, presentation, callType, features,
                        date, duration, dataUsage);

                callLogInfos.add(callLogInfo);
            }

            cursor.close();
        }
        return callLogInfos;
    }

    /**
     * In the async methods below, these callbacks run on the new worker thread, not on the
     * caller's thread.
     */
    public interface CallLogListener {

        void onLoadComplete(List<CallLogInfo> callLogInfos);

        void onRestoreComplete(int restoreCount);

        void onWriteFileComplete(String filePath, int totalItems);
    }

    public static void loadCallLogsAndWriteSync(final Context context, final CallLogListener callLogListener) {

        // Loading and writing both happen on one new thread. onLoadComplete fires before the file
        // is written and onWriteFileComplete fires after, both with the same record count.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<CallLogInfo> callLogs = loadCallLogs(context);
                // callback
                if (callLogListener != null) {
                    callLogListener.onLoadComplete(callLogs);
                }
                String file = getNewBackupFile(callLogs.size());
                // 保存通话记录
                FileUtils.saveString(file, NBSGsonInstrumentation.toJson(new Gson(), callLogs));
                LogUtil.i(TAG, "callLog:count " + callLogs.size() + " save path " + file);
                if (callLogListener != null) {
                    callLogListener.onWriteFileComplete(file, callLogs.size());
                }
            }
        });
    }


    /**
     * Reads back the JSON list written by loadCallLogsAndWriteSync; the parsing is done by
     * JsonUtils.
     */
    public static List<CallLogInfo> loadCallLogsFromJson(String json) {
        return JsonUtils.parseListFromJson(json,CallLogInfo.class);
    }

    /**
     * Empty implementations of all three callbacks, so callers can override only the ones they
     * need.
     */
    public static class WrapCallLogListener implements CallLogListener {

        @Override
        public void onLoadComplete(List<CallLogInfo> callLogInfos) {

        }

        @Override
        public void onRestoreComplete(int restoreCount) {

        }

        @Override
        public void onWriteFileComplete(String filePath, int callLogCount) {

        }
    }

    /**
     * The load step of loadCallLogsAndWriteSync alone, without writing a backup file.
     */
    public static void loadCallLogsSync(final Context context, final CallLogListener callLogListener) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                List<CallLogInfo> callLogs = loadCallLogs(context);
                if (callLogListener != null) {
                    callLogListener.onLoadComplete(callLogs);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and returns the sum of the bulkInsert results. ALL
     * first deletes the whole call log and inserts every record. MIGRATE reads the current log and
     * inserts only records not found in it by CallLogInfo.equals. Any other type value skips every
     * record and returns 0.
     */
    public static int restoreCallLogs(Context context, List<CallLogInfo> migrateCallLogs,int restoreType) {
        if(restoreType == RESTORE_TYPE_ALL){
            deleteAllCallLog(context);
        }
        int callLogSize = 0;

        // Rows are flushed every 1000 values; for example, 2500 records give two inserts of 1000
        // inside the loop and one of the remaining 500 after it.
        final int bulkSize = 1000;
        List<CallLogInfo> callLogInfos = null;
        if(restoreType == RESTORE_TYPE_MIGRATE){
            callLogInfos = loadCallLogs(context);
        }

        List<ContentValues> contentValuesList = new ArrayList<ContentValues>();
        for (CallLogInfo callLogInfo : migrateCallLogs) {
            // migrate mode skips records already on the device
            if(restoreType != RESTORE_TYPE_ALL && (restoreType != RESTORE_TYPE_MIGRATE|| callLogInfos.contains(callLogInfo))){
                continue;
            }

            ContentValues contentValues = new ContentValues();
            // Columns are written under the same SDK checks used when reading, so on a device
            // below a given level those fields are left out of the insert.
            contentValues.put(CallLog.Calls.NUMBER, callLogInfo.number);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentValues.put(CallLog.Calls.NUMBER_PRESENTATION, callLogInfo.numberPresentation);
            }
            contentValues.put(CallLog.Calls.TYPE, callLogInfo.callType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentValues.put(CallLog.Calls.FEATURES, callLogInfo.features);
            }
            contentValues.put(CallLog.Calls.DATE, callLogInfo.date);
            contentValues.put(CallLog.Calls.DURATION, callLogInfo.duration);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentValues.put(CallLog.Calls.DATA_USAGE, callLogInfo.dataUsage);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentValues.put(CallLog.Calls.POST_DIAL_DIGITS, callLogInfo.postDialDigits);
                contentValues.put(CallLog.Calls.VIA_NUMBER, callLogInfo.viaNumber);
            }
            contentValuesList.add(contentValues);
            if (contentValuesList.size() >= bulkSize) {
                callLogSize += context.getContentResolver().bulkInsert(CallLog.Calls.CONTENT_URI, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
                contentValuesList.clear();
            }
        }

        if (contentValuesList.size() > 0) {
            callLogSize += context.getContentResolver().bulkInsert(CallLog.Calls.CONTENT_URI, contentValuesList.toArray(new ContentValues[contentValuesList.size()]));
        }

        return callLogSize;
    }


    /**
     * Worker-thread wrapper around restoreCallLogs. A missing, non-file or unreadable path, or any
     * exception while reading, parsing or inserting, yields a count of 0.
     */
    public static void restoreCallLogsAsync(final Context context, final String path, final int restoreType, final CallLogListener callLogListener) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                int restoreCallLogCount = 0;
                File callLogFile = new File(path);
                if (callLogFile.exists() && callLogFile.isFile() && callLogFile.canRead()) {
                    try {
                        String callLogJson = FileUtils.loadString(path);
                        List<CallLogInfo> callLogInfos = loadCallLogsFromJson(callLogJson);
                        restoreCallLogCount = restoreCallLogs(context, callLogInfos,restoreType);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Reached on every path, so the listener gets exactly one callback; unlike the
                // other async methods there is no null check, so a listener is required.
                callLogListener.onRestoreComplete(restoreCallLogCount);
            }
        });
    }

}
