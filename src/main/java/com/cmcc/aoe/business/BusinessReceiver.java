/*
 * Handles business-report broadcasts: with the key "report" it sends the stored logs at once, and
 * with other keys it builds a "|"-joined record, stores it in a per-app log file through
 * ReportDataUtil and LogFileUtil, and sends the logs once ReportDataUtil returns 2. Sending turns
 * the collected log text into a request, converts it to a binary message, puts it on the shared
 * AoiGlobals queue and, if needed, moves the shared status machine so the queue gets served. Both
 * paths share the log index and the log files on external storage.
 */
package com.cmcc.aoe.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cmcc.aoe.data.AppDao;
import com.cmcc.aoe.data.AppInfo2;
import com.cmcc.aoe.data.AoiRequestInfo;
import com.cmcc.aoe.processor.MsgConverter;
import com.cmcc.aoe.session.AoeStatus;
import com.cmcc.aoe.session.AoiGlobals;
import com.cmcc.aoe.session.QueuedAoiMessage;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil2;
import com.synolor.gegw.aoi.protocol.IAoiMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessReceiver extends BroadcastReceiver {

    static String TAG = "BusinessReceiver";

    /**
     * Same business.txt path that LogFlushThread builds; this class never reads or writes it.
     */
    public static final String BUSINESS_FILE_PATH = Environment.getExternalStorageDirectory()
        .getPath() + "/business.txt";

    /**
     * Gives a 14-digit local timestamp from year down to seconds, which becomes the second field
     * of every stored record.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Does nothing when LogFileUtil.getLogContent returns null or "", which happens when there is
     * no index or it lists no files; otherwise it sends all stored log lines as one request.
     */
    private static void reportLogs(Context context) {
        String strReportLogs = LogFileUtil.getLogContent();
        if (strReportLogs != null && !"".equals(strReportLogs)) {

            AoiRequestInfo request = new AoiRequestInfo();

            request.mseq = "99";
            request.appId = "999999999998";
            // The text becomes bytes in the platform default charset.
            request.content = strReportLogs.getBytes();
            request.type = "log";
            request.expireTime = AoeUtil.futureTimeString();
            request.pkgName = AoeUtil.getOwnPackageName(context);

            QueuedAoiMessage queuedMessage = new QueuedAoiMessage();
            // The queued entry uses the request sequence as its transaction id and the expire-time
            // string as its call id.
            queuedMessage.transactionId = request.mseq;
            queuedMessage.callId = request.expireTime;
            queuedMessage.request = request;

            // Convert the request into a message.
            MsgConverter converter = new MsgConverter();
            IAoiMessage binaryMsg = converter.convert(request, context);
            queuedMessage.message = binaryMsg;

            // The message is enqueued before the connection check, so it stays in the global queue
            // even when no send is started here.
            AoiGlobals.messageQueue.enqueue(queuedMessage);

            // then send the same.
            if (AoiGlobals.statusMachine.getState().getSessionState() != AoeStatus.AOI_GW_DATA_CONNECTION_OPEN) {

                boolean isConnected = NetworkUtil2.isNetworkConnected(context);
                if (isConnected) {
                    // Setting not-available and then available, in that order, moves the status
                    // machine through a network change; this happens only when a network
                    // connection is reported.
                    AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_NOT_AVAILABLE);
                    AoiGlobals.statusMachine.setAoeStatus(AoeStatus.NETWORK_AVAILABLE);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)
            return;

        Log.showTestInfo(TAG,
            "onRecieve:" + (intent.getAction() == null ? "" : intent.getAction()));

        // Broadcasts with any other action, or with no action, are ignored after the log line.
        if ("com.cmcc.aoe.business.report".equals(intent.getAction())) {
            String optKey = intent.getStringExtra("key");

            // Returns right after sending, so no record is stored for a "report" request.
            if ("report".equals(optKey)) {
                reportLogs(context);
                return;
            }

            String operator = intent.getStringExtra("value");
            String appid = intent.getStringExtra("appId");
            String taskId = intent.getStringExtra("taskId");
            String msgId = intent.getStringExtra("msgId");
            try {
                // A missing taskId becomes an empty field, not a missing one.
                if (null == taskId)
                    taskId = "";
                String sbTime = DATE_FORMAT.format(new Date(System.currentTimeMillis()));

                AppInfo2 app = AppDao.getInstance(context).findByAppId(appid);
                String token = "";
                // If the app is not found, the token stays empty and the record is still stored.
                if (null != app) {
                    token = app.token;
                }

                String formatStr = "";
                // Record layouts by key: "01" gives key|time|taskId|msgId; "02", "04" and "06"
                // give key|time; "03" gives key|time|value. "05" and any other key leave formatStr
                // empty, so nothing is stored. A missing key makes optKey null, so these equals
                // calls throw and the catch below only logs it.
                if (optKey.equals("01") || optKey.equals("02") || optKey.equals("06")) {
                    if (optKey.equals("02") || optKey.equals("06")) {
                        formatStr = ReportDataUtil.joinFields(optKey, sbTime);
                    } else {
                        formatStr = ReportDataUtil.joinFields(optKey, sbTime, taskId, msgId);
                    }

                } else if (optKey.equals("03")) {
                    formatStr = ReportDataUtil.joinFields(optKey, sbTime, operator);

                } else if (optKey.equals("04")) {
                    formatStr = ReportDataUtil.joinFields(optKey, sbTime);
                } else if (optKey.equals("05")) {
                    // nothing is recorded for 05
                }

                // Runs before every append, even when no record follows: once all indexed logs
                // reach 4096 bytes, every log file and the index are deleted.
                LogFileUtil.clearIfOverLimit();

                if (formatStr != null && formatStr.length() > 0) {
                    int ret = ReportDataUtil.appendReport(appid, token, formatStr);
                    // A result of 2 means the logs crossed 2048 bytes or the store step failed, so
                    // they are sent right away.
                    if (ret == 2) {
                        reportLogs(context);
                    }
                }
            } catch (Exception e) {
                Log.showTestInfo(TAG, "formatUploadData Exception:" + e.getMessage());
            }
        }
    }
}
