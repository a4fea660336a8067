/*
 * Writes the device's SMS messages into one UTF-8 .vmsg text file and reports progress through a
 * LocalDataCallback. backup() checks the target location first: a document Uri on the
 * CompatUtil.iSAndroid_M() branch, a plain directory otherwise. getlocalSMS then pages through the
 * messages 50 at a time, and smsBackup turns each page into VMSG/VCARD/VBODY blocks and writes
 * them through one shared writer. callback() sends finishSize and totalSize to the listener, and
 * error or success latches isCancel, which stops the paging loop and mutes later events.
 * setLocalPath or setLocalPathUri, matching the branch, must be called before backup().
 */
package com.chinamobile.mcloud.client.localbackup.sms;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.LocalDBHandler;
import com.chinamobile.mcloud.client.localbackup.util.LocalFileUtil;
import com.chinamobile.mcloud.client.localbackup.util.QuotedEncode;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LocalSmsBackup {

    private String localPath;

    private Uri localPathUri;

    /**
     * Set by cancel() or by callback() on error or success; once true, callback() delivers nothing
     * more, so the listener sees only the first terminal event.
     */
    private boolean isCancel = false;

    /**
     * Message count from dbHandler.getTotalCount, sent as paramInt[1].
     */
    private int totalSize;

    /**
     * Sum of page array lengths written so far, including null slots, sent as paramInt[0].
     */
    private int finishSize;

    private String timeFlag;

    private DBHandler dbHandler;

    private LocalDBHandler localDBHandler;

    private LocalDataCallback callback;

    private Context context;

    private static String TAG = LocalSmsBackup.class.getSimpleName();


    /**
     * timeFlag becomes part of the output name, "sms_" + timeFlag + ".vmsg".
     */
    public LocalSmsBackup(String timeFlag, Context context, LocalDataCallback callback) {
        this.timeFlag = timeFlag;
        this.callback = callback;
        this.context = context;
        if (null == dbHandler) {
            dbHandler = new DBHandler(context);
        }
        if (null == localDBHandler) {
            localDBHandler = new LocalDBHandler(context);
        }

    }

    /**
     * On the M branch this only checks that a Uri was set. Otherwise it creates localPath with
     * mkdir, which makes one level, so the parent must already exist; false means neither worked.
     */
    private boolean createFileDecBySDKVersion() {
        boolean isCreateSuccess = false;
        if (CompatUtil.iSAndroid_M()) {
            if (localPathUri == null) {
                LogUtil.e(TAG, "start mms backup Uri ");
                return isCreateSuccess;
            }
        } else {
            File file = new File(localPath);
            if (!file.exists()) {
                if (!file.mkdir()) {
                    LogUtil.e(TAG, "mkdir error");

                    return isCreateSuccess;
                }
            }
        }
        isCreateSuccess = true;

        return isCreateSuccess;
    }

    /**
     * Returns null when DocumentUtil creates no document; the caller treats null as an error. On
     * the other branch FileOutputStream replaces any existing file with the same name.
     */
    private OutputStream getMmsOutputStreamBySdkVersion() throws FileNotFoundException {
        OutputStream out = null;
        String fileName = "sms" + "_" + timeFlag + ".vmsg";
        if (CompatUtil.iSAndroid_M()) {
            DocumentFile documentFile = DocumentUtil.createFileByUri(context, localPathUri, "application/octet-stream", fileName);
            if (documentFile != null) {
                out = context.getContentResolver().openOutputStream(documentFile.getUri());
            }
        } else {
            File file1 = new File(localPath + File.separator + fileName);
            out = new FileOutputStream(file1);
        }

        return out;
    }

    /**
     * Counts through dbHandler but reads pages through localDBHandler; loop k fetches 50 messages
     * from offset 50*k, so offsets run 0, 50, 100 and so on.
     */
    private void getlocalSMS(int type) {
        OutputStreamWriter streamWriter = null;
        try {
            //获取短信总数
            totalSize = dbHandler.getTotalCount(type);
            // An empty mailbox reports success before any file is opened, so no .vmsg file is
            // created.
            if (totalSize == 0) {
                callback(McsEvent.success);
                return;
            }
            int loopNum = dbHandler.getLoopNum(totalSize, 50);
            OutputStream outStream = getMmsOutputStreamBySdkVersion();
            // Sends error when no output stream can be opened.
            if (null == outStream) {
                callback(McsEvent.error);
                return;
            }
            streamWriter = new OutputStreamWriter(outStream, "UTF-8");

            for (int loop = 0; loop < loopNum; loop++) {
                // Cancel or a latched error stops at the next page boundary; the finally block
                // still closes the writer, leaving the pages already written.
                if (isCancel) {
                    return;
                }
                LogUtil.i(TAG, "begin get sms from db");
                MsgNode[] msgNodes = localDBHandler.getLimitMsg(type, 50 * loop, 50);
                LogUtil.i(TAG, "end get sms from db");

                LogUtil.i(TAG, "begin insert sms to file");
                smsBackup(msgNodes, streamWriter);
                LogUtil.i(TAG, "end insert sms to file");
                // One progress event per page, after it has been written.
                callback(McsEvent.progress);

            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "sms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "sms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } finally {
            FileUtil.closeStream(streamWriter);
        }
    }

    //写入文件
    private void smsBackup(MsgNode[] localUnis, OutputStreamWriter streamWriter) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < localUnis.length; i++) {
            MsgNode unit = localUnis[i];
            if (unit != null) {
                result.append("BEGIN:VMSG");//开始位置
                result.append("\r\n");
                result.append("VERSION:1.1");//版本1.1
                result.append("\r\n");
                result.append("BEGIN:VCARD");
                result.append("\r\n");
                result.append("TEL:");//电话号码
                // The single TEL line holds the receiver for outbox messages and the sender for
                // every other box.
                result.append(unit.boxType == MsgNode.BoxType.outbox ? unit.receiver : unit.sender);
                result.append("\r\n");
                result.append("END:VCARD");
                result.append("\r\n");
                result.append("BEGIN:VBODY");
                result.append("\r\n");
                result.append("X-BOX:");//短信类型
                // Every box other than inbox is written as SENDBOX.
                result.append(unit.boxType == MsgNode.BoxType.inbox ? "INBOX" : "SENDBOX");
                result.append("\r\n");
                result.append("X-READ:");//是否已读
                result.append(unit.isRead ? "READ" : "UNREAD");
                result.append("\r\n");
                Map<String, String> mapField = unit.fields;
                // SIM id falls back to "0" when fields is null or has no non-empty sim_id.
                String simId = "0";
                if (mapField != null && !StringUtil.isNullOrEmpty(mapField.get("sim_id"))) {
                    simId = unit.fields.get("sim_id");
                }
                result.append("X-SIMID:").append(simId);
                result.append("\r\n");
                result.append("X-LOCKED:");
                // locked 0 is written as UNLOCKED, any other value as LOCKED.
                result.append(unit.locked == 0 ? "UNLOCKED" : "LOCKED");
                result.append("\r\n");
                result.append("X-TYPE:SMS");
                result.append("\r\n");
                result.append("Date:");//时间
                result.append(unit.time);
                result.append("\r\n");
                result.append("Subject;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:");
                String content = unit.content;
                // The body goes through QuotedEncode in UTF-8, matching the ENCODING and CHARSET
                // parameters in the property name.
                result.append(QuotedEncode.encode(content, "UTF-8"));
                result.append("\r\n");
                result.append("END:VBODY");
                result.append("\r\n");
                result.append("END:VMSG");
                result.append("\r\n");
            }
        }

        try {
            String resultStr = result.toString();
            streamWriter.write(resultStr);
            // Advanced only after a successful write, and by the full array length, null entries
            // included.
            finishSize += localUnis.length;
        } catch (IOException e) {
            LogUtil.e(TAG, "sms backup error " + Log.getStackTraceString(e));
            // A write failure reports error, which latches isCancel so the page loop exits on its
            // next pass.
            callback(McsEvent.error);
        }
    }

    /**
     * Runs synchronously on the caller's thread and passes type 1 to getlocalSMS.
     */
    public void backup() {
        LogUtil.d(TAG, "start sms backup");
        if (isCancel) {
            return;
        }
        try {
            boolean isSuccess = createFileDecBySDKVersion();
            if (isSuccess) {
                getlocalSMS(1);
            } else {
                LogUtil.e(TAG, "sms backup error create SMS backup file faild");
                callback(McsEvent.error);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        }
        LogUtil.d(TAG, "end sms backup");
        // Always sent, but dropped if an earlier error or success already latched isCancel; an
        // empty mailbox, for example, has already reported success inside getlocalSMS.
        callback(McsEvent.success);
    }

    public void callback(McsEvent currentEvent) {
        if (isCancel) {
            return;
        }
        McsParam param = new McsParam();
        param.paramInt = new int[2];
        param.paramInt[0] = finishSize;
        param.paramInt[1] = totalSize;
        LogUtil.d(TAG, "LocalSmsBackup callback currentEvent = " + currentEvent);

        // isCancel is latched before the listener is invoked, so no event the listener triggers is
        // delivered; the Sms subfolder under localPath is deleted.
        if (McsEvent.error == currentEvent) {
            isCancel = true;
            String tempPath = localPath + File.separator + "Sms";
            LocalFileUtil.deleteFolder(tempPath);
        }
        if (McsEvent.success == currentEvent) {
            isCancel = true;
        }

        if (null != callback) {
            callback.localDataCallback(currentEvent, param);
        }
    }

    /**
     * Only the first call deletes the Sms subfolder; later calls just log.
     */
    public void cancel() {
        if (!isCancel) {
            isCancel = true;
            LogUtil.d(TAG, "sms backup cancel");

            String tempPath = localPath + File.separator + "Sms";
            LocalFileUtil.deleteFolder(tempPath);
        } else {
            LogUtil.d(TAG, "sms backup is already cancel");
        }
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalPathUri(Uri localPathUri) {
        this.localPathUri = localPathUri;
    }
}
