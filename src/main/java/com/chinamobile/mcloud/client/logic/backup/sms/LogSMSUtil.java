/*
 * Writes one row to the syncLog table for an SMS backup or restore. The row holds the current time
 * as year-month-day date-time text, log_type 1, the given status, and the two ids joined as
 * "id1,id2".
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.client.component.core.db.DBUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LogSMSUtil {
    /**
     * These are the accepted values of setDataToLog's type argument.
     */
    public static final int RESTORE = 2;
    public static final int BACKUP = 1;

    private LogSMSUtil() {
    }

    public static void setDataToLog(Context context, int status, int id1, int id2, int type) {
        ContentValues cv = new ContentValues();
        Calendar cal = Calendar.getInstance();
        long timestamp = cal.getTimeInMillis();
        Date d1 = new Date(timestamp);
        // A new formatter is made on each call, because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat dfda = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss", Locale.US);
        String timeStr = dfda.format(d1);
        cv.put("date", timeStr);
        cv.put("log_type", Integer.valueOf(1));
        cv.put("status", Integer.valueOf(status));

        // For example, id1 5 and id2 2 store operate "5,2". Any type other than RESTORE or BACKUP
        // leaves operate out of the row.
        if (type == LogSMSUtil.RESTORE) {
            cv.put("operate", id1 + "," + id2);
        } else if (type == LogSMSUtil.BACKUP) {
            cv.put("operate", id1 + "," + id2);
        }

        DBUtils.insert(context, "syncLog", cv);
    }
}
