/*
 * Reads the first .vmsg file found under localPath back into the SMS database and skips messages
 * whose MD5 is already stored. restore() checks that the file exists, then readVMsgToDB reads it
 * once as text, used only to test for emptiness. It loads the stored hashes, opens the file again
 * and parses it through VmsgXmlFactory into DOM documents, and converts each one into a MsgNode.
 * Duplicates are removed and the rest are inserted in batches of INSERT_NUM. Progress goes through
 * callback() as finishSize/totalSize; an error or cancel() sets isCancel, which stops the batches
 * and mutes later events.
 */
package com.chinamobile.mcloud.client.localbackup.sms;

import android.content.Context;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.QuotedEncode;
import com.chinamobile.mcloud.client.localbackup.util.VmsgXmlFactory;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class LocalSmsRestore {
    private String localPath;

    private boolean isCancel = false;

    private int totalSize;

    private int finishSize;

    /**
     * Layout written into MsgNode.time; its zone is set in the constructor.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Parses the Date property in the device's default zone.
     */
    private SimpleDateFormat smsDateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private DBHandler dbHandler;

    private LocalDataCallback callback;
    /**
     * Batch size for each dbHandler.saveSms2DB call.
     */
    private static final int INSERT_NUM = 20;

    private static String TAG = LocalSmsRestore.class.getSimpleName();

    private Context context;

    public LocalSmsRestore(String path, Context context, LocalDataCallback callback) {
        this.localPath = path;
        this.callback = callback;
        this.context = context;
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));   // the layout DBHandler reads, in its zone
        if (null == dbHandler) {
            dbHandler = new DBHandler(context);
        }
    }

    //判断文件是否存在
    private boolean checkFileIsExists() {
        // Checks only the first ".vmsg" match; on the M branch the match must also exist and be a
        // file.
        String messageFileDir = localPath;
        File messageFile = null;
        String messageFilePath = "";
        if (CompatUtil.iSAndroid_M()) {
            ArrayList<DocumentFile> messagePathList = DocumentUtil.getDocumentFileByType(messageFileDir, ".vmsg");
            if (messagePathList != null && messagePathList.size() > 0) {
                DocumentFile documentFile = messagePathList.get(0);
                if (null == documentFile || !documentFile.exists() || !documentFile.isFile()) {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            ArrayList<String> messagePathList = DocumentUtil.getFilePathByType(messageFileDir, ".vmsg");
            if (messagePathList != null && messagePathList.size() > 0) {
                messageFilePath = messagePathList.get(0);
                messageFile = new File(messageFilePath);
                if (!messageFile.exists()) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;

    }


    /**
     * Ignores names it does not list, such as X-SIMID and X-TYPE; the caller logs a ParseException
     * from Date and keeps the node.
     */
    private void domToMsgNode(MsgNode msgNode, String atttName, String attrValues) throws ParseException {
        if ("TEL".equals(atttName)) {
            // The backup stores one number per message, so it fills both sender and receiver.
            msgNode.sender = attrValues;
            msgNode.receiver = attrValues;
        } else if ("X-BOX".equals(atttName)) {
            //短信类型
            if (attrValues.equals("INBOX")) {
                msgNode.boxType = MsgNode.BoxType.inbox;
                msgNode.isSend = true;
            } else {
                // Every value other than INBOX, SENDBOX included, becomes outbox; isSend is set
                // only on the inbox path.
                msgNode.boxType = MsgNode.BoxType.outbox;
            }
        } else if ("X-READ".equals(atttName)) {
            //是否为未读
            if (attrValues.equals("UNREAD")) {
                msgNode.isRead = false;
            } else {
                msgNode.isRead = true;
            }
        } else if ("X-LOCKED".equals(atttName)) {
            //是否锁定
            if (attrValues.equals("LOCKED")) {
                // Any other value leaves locked at its default.
                msgNode.locked = 1;
            }
        } else if ("Date".equals(atttName)) {
            //时间格式转换

            Date smsDateTime = smsDateformat.parse(attrValues);
            // Parsed in the default zone and formatted in GMT+8, so the wall-clock digits shift
            // unless the device is already on GMT+8.
            msgNode.time = format.format(smsDateTime);
        }
    }

    /**
     * Opens the first ".vmsg" match on every call and returns null on FileNotFoundException;
     * readVMsgToDB calls it twice and gets two separate streams.
     */
    private InputStream getStreamByPath() {
        InputStream stream = null;
        try {
            if (CompatUtil.iSAndroid_M()) {
                ArrayList<DocumentFile> messagePathList = DocumentUtil.getDocumentFileByType(localPath, ".vmsg");
                stream = context.getContentResolver().openInputStream(messagePathList.get(0).getUri());
            } else {
                ArrayList<String> messagePathList = DocumentUtil.getFilePathByType(localPath, ".vmsg");
                File messageFile = new File(messagePathList.get(0));
                stream = new FileInputStream(messageFile);
            }
        } catch (FileNotFoundException fileNotFoundException) {
            LogUtil.e(TAG, "readFile FileNotFoundException", fileNotFoundException);
        }
        return stream;
    }


    /**
     * Returns the input unchanged when no hashes are stored, and null when the input is null or
     * empty.
     */
    private List<MsgNode> removeExisted(List<MsgNode> msgNodeList, HashMap<String, Integer> msgMd5) {
        if (msgMd5 == null || msgMd5.size() < 1) {
            return msgNodeList;
        }
        List<MsgNode> insertMsgNodeList = null;
        if (msgNodeList != null && msgNodeList.size() > 0) {
            insertMsgNodeList = new ArrayList<MsgNode>();
            for (MsgNode msgNode : msgNodeList) {
                UniMsg uniMsg = new UniMsg();
                dbHandler.msgNode2UniMsg(msgNode, uniMsg, false);
                String uniMsgMd5 = dbHandler.getUniMsgMD5(uniMsg);
                if (uniMsgMd5 != null && msgMd5.containsKey(uniMsgMd5)) {
                    LogUtil.d(TAG, "getMsgMD5 to remove exist msg : " + msgNode.toString());
                    // Skipped duplicates count as finished, so finishSize can still reach
                    // totalSize.
                    finishSize = finishSize + 1;
                    continue;
                }
                insertMsgNodeList.add(msgNode);
            }

        }
        return insertMsgNodeList;
    }

    /**
     * With 45 messages, batch i takes indices 20*i to 20*i+19, and the bound check trims the last
     * batch to 40..44.
     */
    private void saveSMS2DB(List<MsgNode> msgNodeList) {
        int listSize = msgNodeList.size();
        //每批插入20条
        int insertLoopNum = dbHandler.getLoopNum(listSize, INSERT_NUM);
        for (int i = 0; i < insertLoopNum; i++) {
            if (isCancel) {
                return;
            }
            List<MsgNode> msgNodesTemp = new ArrayList<MsgNode>();
            for (int j = 0; j < INSERT_NUM; j++) {
                if (i * INSERT_NUM + j < msgNodeList.size()) {
                    msgNodesTemp.add(msgNodeList.get(i * INSERT_NUM + j));
                }
            }
            int smsSize = dbHandler.saveSms2DB(msgNodesTemp);
            // Adds the count saveSms2DB reports, which can be less than the batch size.
            finishSize += smsSize;
            callback(McsEvent.progress);
        }
    }


    /**
     * fileStr only decides whether to parse; the messages are read from the stream, which is
     * closed on every path.
     */
    private List<MsgNode> vmsgString2MsgNode(String fileStr, InputStream stream) {
        List<MsgNode> msgNodeList = null;
        if (!StringUtils.isNotEmpty(fileStr)) {
            return msgNodeList;
        }
        msgNodeList = new ArrayList<MsgNode>();
        try {
            List<Document> domList = VmsgXmlFactory.buildDomFromMessage(stream);
            LogUtil.d(TAG, "domList " + domList.size());
            for (Document document : domList) {
                // Each document's first child holds one child node per property, carrying its name
                // and value as attributes.
                NodeList property = document.getFirstChild().getChildNodes();
                MsgNode msgNode = new MsgNode();
                for (int i = 0; i < property.getLength(); i++) {
                    msgNode.msgType = MsgNode.MsgType.sms;
                    String attrValues = property.item(i).getTextContent();

                    if (attrValues != null && !attrValues.equals("")) {
                        String attrValue = "";
                        int index = attrValues.indexOf(':');
                        if (index > -1) {
                            // Takes the text after the first colon minus its last two characters;
                            // with no colon it decodes an empty string.
                            attrValue = attrValues.substring(index + 1, attrValues.length() - 2);
                        }
                        //把解析到的内容解码
                        String content = QuotedEncode.decode(attrValue.getBytes(), "UTF-8");
                        // Overwritten by every property that has text, so the last such property
                        // sets the content.
                        msgNode.content = content;
                    }

                    NamedNodeMap map = property.item(i).getAttributes();
                    for (int j = 0; j < map.getLength(); j++) {
                        String atttName = map.item(j).getNodeName();
                        String nodeValue = map.item(j).getNodeValue();

                        if (nodeValue != null && !nodeValue.equals("")) {
                            try {
                                domToMsgNode(msgNode, atttName, nodeValue);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                LogUtil.d(TAG, "ParseException msgNode " + msgNode);
                            }
                        }
                    }


                }
                LogUtil.d(TAG, "msgNode " + msgNode);
                msgNodeList.add(msgNode);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "sms restore error " + Log.getStackTraceString(e));
            // Notifies the listener and latches isCancel, but the nodes parsed so far are still
            // returned; readVMsgToDB then stops at its isCancel check.
            callback(McsEvent.error);
        } finally {
            StreamUtils.closeStream(stream);
        }


        return msgNodeList;

    }

    /**
     * The listener is told first and isCancel is latched afterwards, and only on error; success
     * does not latch here, so more than one success can reach the listener.
     */
    public void callback(McsEvent currentEvent) {
        if (isCancel) {
            return;
        }
        McsParam param = new McsParam();
        param.paramInt = new int[2];
        param.paramInt[0] = finishSize;
        param.paramInt[1] = totalSize;
        LogUtil.d(TAG, "currentEvent = " + currentEvent);
        if (null != callback) {
            callback.localDataCallback(currentEvent, param);
        }
        if (McsEvent.error == currentEvent) {
            isCancel = true;
        }
    }

    /**
     * Only sets the flag; nothing already inserted is removed.
     */
    public void cancel() {
        LogUtil.d(TAG, "sms backup cancel");
        isCancel = true;
    }

    public void readVMsgToDB() {
        LogUtil.i(TAG, "begin read vmsg");
        String fileStr = FileUtil.getFileContent(getStreamByPath());
        LogUtil.i(TAG, "end read vmsg");

        LogUtil.i(TAG, "begin get local md5");
        // Loaded before parsing, so removeExisted compares against the database as it stood before
        // this restore.
        HashMap<String, Integer> msgMd5 = dbHandler.getMsgMD5(false);
        LogUtil.i(TAG, "end get local md5");
        LogUtil.d(TAG, "local msgMd5 size : " + msgMd5.size());

        if (isCancel) {
            return;
        }
        LogUtil.i(TAG, "begin change MsgNode List");
        List<MsgNode> msgList = vmsgString2MsgNode(fileStr, getStreamByPath());
        LogUtil.i(TAG, "end change MsgNode List");
        if (msgList != null) {
            // Counts every parsed message, including those removeExisted later drops.
            totalSize = msgList.size();
            callback(McsEvent.progress);
        } else {
            LogUtil.d(TAG, "smsList is null");
            // Reported when the file text is empty; restore() then sends a second success.
            callback(McsEvent.success);
            return;
        }

        List<MsgNode> insertMsgList = removeExisted(msgList, msgMd5);
        callback(McsEvent.progress);
        // Returns without an event of its own; restore() sends the final success.
        if (insertMsgList == null || insertMsgList.size() <= 0 || isCancel) {
            return;
        }
        LogUtil.i(TAG, "begin save MsgNode List");
        saveSMS2DB(insertMsgList);
        LogUtil.i(TAG, "end save MsgNode List");
    }

    public void restore() {
        LogUtil.d(TAG, "start sms restore");
        if (isCancel) {
            return;
        }
        try {
            boolean isExist = checkFileIsExists();
            if (!isExist) {
                LogUtil.d(TAG, "can't find local file ");
                // A missing file counts as success, not error.
                callback(McsEvent.success);
                return;
            }
            readVMsgToDB();

        } catch (Exception e) {
            LogUtil.e(TAG, "sms restore error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        }
        LogUtil.d(TAG, "end sms restore");
        // Also runs after an exception, but callback drops it there because the error already
        // latched isCancel.
        callback(McsEvent.success);
    }
}
