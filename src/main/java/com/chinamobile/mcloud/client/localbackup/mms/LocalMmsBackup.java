/*
 * Backs up the device's MMS messages to a local folder, written either through a plain file path
 * or through a document-tree Uri, chosen by CompatUtil.iSAndroid_M(). backup() drives the run: it
 * prepares the target, pages message nodes out of the database, writes one XML index of message
 * metadata, then re-encodes each message as its own PDU file, reporting progress through
 * callback(). The counters finishSize and totalSize and the isCancel flag are shared across these
 * steps. isCancel is set by cancel(), by an error event and by a success event, and once it is set
 * every later callback() is dropped. setLocalPath or setLocalPathUri must be called before
 * backup(), matching the branch that applies.
 */
package com.chinamobile.mcloud.client.localbackup.mms;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.LocalDBHandler;
import com.chinamobile.mcloud.client.localbackup.util.LocalFileUtil;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduComposer;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduPersister;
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
import java.util.ArrayList;
import java.util.List;

public class LocalMmsBackup {
    private static String TAG = "LocalMmsBackup";
    private LocalDataCallback callback;
    private String localPath;
    private Uri localPathUri;
    private String timeFlag;
    private Context context;
    private LocalDBHandler localDBHandler;
    private DBHandler dbHandler;
    /**
     * Number of message nodes read, including null entries; it is sent as the second progress
     * value.
     */
    private int totalSize;
    private int finishSize;

    /**
     * Used both as a user cancel and as a terminal flag: error and success events also set it, so
     * the run stops and emits no further events.
     */
    private boolean isCancel = false;

    public LocalMmsBackup(String timeFlag, Context context, LocalDataCallback callback) {
        this.timeFlag = timeFlag;
        this.context = context;
        this.callback = callback;
        if (localDBHandler == null) {
            localDBHandler = new LocalDBHandler(context);
        }
        if (dbHandler == null) {
            dbHandler = new DBHandler(context);
        }
    }

    /**
     * Prepares the target. In the Uri branch it only checks that a Uri was set. Otherwise it
     * creates the folder with mkdir, which makes only the last path level, so the parent must
     * already exist.
     */
    private boolean createFileDecBySDKVersion() {
        if (CompatUtil.iSAndroid_M()) {
            if (localPathUri == null) {
                LogUtil.e(TAG, "start mms backup" + "localPath = " + localPath);
                return false;
            }
        } else {
            File fileMkdir = new File(localPath);
            if (!fileMkdir.exists()) {
                if (!fileMkdir.mkdir()) {
                    LogUtil.e(TAG, "mkdir error");
                    return false;
                }
            }
        }
        return true;
    }

    private byte[] getAttachment(Long id) {
        GenericPdu resultPdu = null;
        try {
            PduPersister pduPersister = PduPersister.getPduPersister(context);
            resultPdu = pduPersister.load(Uri.parse("content://mms/" + id));
        } catch (MmsException e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
        }
        if (resultPdu == null) {
            LogUtil.w(TAG, "DBHandler getAttachment pdu is null, id = " + id);
            return null;
        }

        return new PduComposer(context, resultPdu).make();
    }

    /**
     * Returns null if the document file can't be created under the tree Uri. The file branch opens
     * a FileOutputStream, which replaces any file of the same name.
     */
    private OutputStream getMmsOutputStreamBySdkVersion() throws FileNotFoundException {
        String mmsName = "mms_backup_" + timeFlag + ".xml";
        if (CompatUtil.iSAndroid_M()) {
            DocumentFile file = DocumentUtil.createFileByUri(context, localPathUri, "text/xml", mmsName);
            if (file == null) {
                return null;
            }
            return context.getContentResolver().openOutputStream(file.getUri());
        } else {
            File saveFile = new File(localPath + File.separator + mmsName);
            return new FileOutputStream(saveFile);
        }
    }

    /**
     * Names each file "<index>_<timeFlag>.pdu", so index 3 with flag T gives "3_T.pdu". Every file
     * of a run shares the flag, and deletePartialFiles matches on it.
     */
    private OutputStream getPduOutputStreamBySdkVersion(int advId) throws FileNotFoundException {
        String mmsPduName = advId + "_" + timeFlag + ".pdu";
        if (CompatUtil.iSAndroid_M()) {
            DocumentFile file = DocumentUtil.createFileByUri(context, localPathUri, "application/octet-stream", mmsPduName);
            if (file == null) {
                return null;
            }
            return context.getContentResolver().openOutputStream(file.getUri());
        } else {
            File mmsPduFile = new File(localPath + File.separator + mmsPduName);
            return new FileOutputStream(mmsPduFile);
        }
    }


    /**
     * Builds the whole index in memory, then writes it in one go as UTF-8. A failure raises an
     * error event, which sets isCancel, so backup() stops at its next check.
     */
    private void mmsBackup(List<MsgNode> mmsNodes) {
        StringBuffer mmsbuffer = new StringBuffer();
        mmsbuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>");
        mmsbuffer.append("<mms>");
        for (int i = 0; i < mmsNodes.size(); i++) {
            MsgNode msgNode = mmsNodes.get(i);
            if (msgNode == null) {
                continue;
            }
            // _id is the node's list index plus ".pdu" (e.g. "3.pdu"), the same index used to name
            // its PDU file. Null nodes are skipped but still use up their index.
            mmsbuffer.append("<record _id=\"");
            mmsbuffer.append(i);
            mmsbuffer.append(".pdu\" isread=\"");
            mmsbuffer.append(msgNode.isRead ? 1 : 0);
            mmsbuffer.append("\" msg_box=\"");
            // Inbox messages are written as 1, and every other box type as 2.
            mmsbuffer.append(msgNode.boxType == MsgNode.BoxType.inbox ? 1 : 2);
            mmsbuffer.append("\" date=\"");
            mmsbuffer.append(msgNode.time);
            mmsbuffer.append("\" m_size=\"");
            mmsbuffer.append(msgNode.size);
            // sim_id falls back to "0" when the node has no fields map or the value is null or
            // empty.
            String simId = "0";
            if (msgNode.fields != null) {
                if (!(StringUtil.isNullOrEmpty(msgNode.fields.get("sim_id")))) {
                    simId = msgNode.fields.get("sim_id");
                }
            }
            mmsbuffer.append("\" sim_id=\"");
            mmsbuffer.append(simId);
            mmsbuffer.append("\" islocked=\"");
            mmsbuffer.append(msgNode.locked);
            mmsbuffer.append("\"/>");
        }
        mmsbuffer.append("</mms>");
        OutputStream out = null;
        OutputStreamWriter ow = null;
        try {
            out = getMmsOutputStreamBySdkVersion();
            if (out != null) {
                ow = new OutputStreamWriter(out, "UTF-8");
                ow.write(mmsbuffer.toString());
                LogUtil.d(TAG, "save to mms_backup.xml success");
            } else {
                LogUtil.e(TAG, "mms backup error create mms File xml faild ");
                callback(McsEvent.error);
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } catch (IOException e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } finally {
            // Flushes before closing so buffered characters reach the stream. Only the writer is
            // closed here, and that closes the stream it wraps.
            try {
                if (ow != null) {
                    ow.flush();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileUtil.closeStream(ow);
        }
    }

    /**
     * A null PDU is skipped with no event, so finishSize can end below totalSize on a run that
     * still succeeds.
     */
    private void savePduToFile(byte[] temp, int n) {
        if (temp == null) {
            return;
        }
        OutputStream os = null;
        try {
            os = getPduOutputStreamBySdkVersion(n);
            if (os != null) {
                os.write(temp);
                LogUtil.w(TAG, "save single mms success");
                // Counted only after the bytes are written. Progress reports finished against
                // total, e.g. 4 of 10.
                finishSize++;
            } else {
                LogUtil.e(TAG, "mms backup error create pdu mimetype faild");
                callback(McsEvent.error);
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } catch (IOException e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        } finally {
            FileUtil.closeStream(os);
        }
    }

    /**
     * Each stage checks isCancel. An error event sets it inside callback(), which makes the checks
     * after the stages end the run early.
     */
    public void backup() {

        LogUtil.d(TAG, "start mms backup" + "localPath = " + localPath);
        if (isCancel) {
            return;
        }
        List<MsgNode> mmsNodes;
        try {
            boolean canContinue = createFileDecBySDKVersion();
            if (!canContinue) {
                LogUtil.e(TAG, "mms backup error ");
                callback(McsEvent.error);
                return;
            }
            LogUtil.i(TAG, "begin get local mms");
            mmsNodes = getlocalMMS();
            LogUtil.i(TAG, "end get local mms");
            // An empty mailbox reports success right away, and no index or PDU files are written.
            totalSize = mmsNodes.size();
            if (totalSize == 0) {
                callback(McsEvent.success);
                return;
            }
            LogUtil.i(TAG, "begin backup mms_backup");
            mmsBackup(mmsNodes);
            LogUtil.i(TAG, "end backup mms_backup");
            if (isCancel) {
                return;
            }
            callback(McsEvent.progress);

            LogUtil.i(TAG, "begin backup pdu");
            for (int i = 0; i < mmsNodes.size(); i++) {
                if (isCancel) {
                    return;
                }
                if (mmsNodes.get(i) == null) {
                    continue;
                }
                // Node ids are parsed as long values. A non-numeric id throws
                // NumberFormatException, which the outer catch turns into an error event.
                byte[] pdu = getAttachment(Long.parseLong((mmsNodes.get(i).id)));
                savePduToFile(pdu, i);
                callback(McsEvent.progress);
            }
            LogUtil.i(TAG, "end backup pdu");
        } catch (Exception e) {
            LogUtil.e(TAG, "mms backup error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        }
        // Also reached after an error event, since that set isCancel; this keeps success from
        // following error.
        if (isCancel) {
            return;
        }
        LogUtil.d(TAG, "end mms backup");
        callback(McsEvent.success);
    }

    /**
     * Bundles [finishSize, totalSize] with every event. Both error and success set isCancel first,
     * so the listener gets at most one of them.
     */
    public void callback(McsEvent event) {
        if (isCancel) {
            return;
        }
        McsParam para = new McsParam();
        para.paramInt = new int[2];
        para.paramInt[0] = finishSize;
        para.paramInt[1] = totalSize;
        LogUtil.d(TAG, "LocalMmsBackup callback currentEvent = " + event);
        // On error, deletes an "Mms" subfolder under localPath and the files of this run before
        // the listener is told.
        if (McsEvent.error == event) {
            isCancel = true;
            LocalFileUtil.deleteFolder(localPath + File.separator + "Mms");
            deletePartialFiles();
        }
        if (McsEvent.success == event) {
            isCancel = true;
        }
        if (callback != null) {
            callback.localDataCallback(event, para);
        }
    }

    /**
     * Cleans up like an error but sends no event. Because isCancel is now set, callbacks from a
     * backup() still running are dropped. A second call only logs.
     */
    public void cancel() {
        if (!isCancel) {
            isCancel = true;
            LogUtil.d(TAG, "mms backup cancel");

            LocalFileUtil.deleteFolder(localPath + File.separator + "Mms");
            deletePartialFiles();
        } else {
            LogUtil.d(TAG, "mms backup is already cancel");
        }
    }

    /**
     * Reads message nodes of type 2 in pages of 50. Page i starts at offset i * 50, so page 2
     * reads from 100. The page count comes from dbHandler for the total and the page size.
     */
    public List<MsgNode> getlocalMMS() {
        final int limit = 50;
        List<MsgNode> tmsgNodes = new ArrayList<MsgNode>();
        int totalCount = dbHandler.getTotalCount(2);
        int loopNum = dbHandler.getLoopNum(totalCount, limit);
        for (int i = 0; i < loopNum; i++) {
            MsgNode[] msgNodes = localDBHandler.getLimitMsg(2, i * limit, limit);
            for (MsgNode msgNode : msgNodes) {
                tmsgNodes.add(msgNode);
            }
        }
        LogUtil.d(TAG, " 本地彩信数量 " + tmsgNodes.size());
        return tmsgNodes;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Works only on a file path. In the Uri branch, with localPath null, it returns without
     * deleting. Only the index and PDU files carrying this run's timeFlag are removed.
     */
    private void deletePartialFiles() {
        if (localPath == null) {
            return;
        }
        File[] files = new File(localPath).listFiles();
        if (files == null) {
            return;
        }
        String mmsName = "mms_backup_" + timeFlag + ".xml";
        String pduSuffix = "_" + timeFlag + ".pdu";
        for (File f : files) {
            String name = f.getName();
            if (name.equals(mmsName) || name.endsWith(pduSuffix)) {
                f.delete();
            }
        }
    }


    /**
     * Used instead of localPath when CompatUtil.iSAndroid_M() is true, for both the folder check
     * and file creation.
     */
    public void setLocalPathUri(Uri localPathUri) {
        this.localPathUri = localPathUri;
    }
}
