package com.chinamobile.mcloud.client.localbackup.mms;

import android.content.Context;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.chinamobile.mcloud.client.localbackup.LocalBackupConstant;
import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.MmsXMLParser;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.base.mms.pdu.PduPersister;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Restores MMS from the first .xml backup under localPath plus one .pdu attachment file per
 * message. Messages whose digest already exists on the device are skipped.
 */
public class LocalMMsRestore
{
    private static String TAG = LocalMMsRestore.class.getSimpleName();

    private LocalDataCallback callback;

    private String    localPath;

    private boolean   isCancel      = false;

    private Context   context;

    private DBHandler dbHandler;

    private int       finishSize;

    private int       totalSize;

    /**
     * Set by getPduStreamByPath and used to size the attachment array. A call that matches nothing
     * leaves the previous value in place.
     */
    private long      fileLength          = 0;

    public LocalMMsRestore(String localpath, Context context, LocalDataCallback callback)
    {
        this.localPath = localpath;
        this.callback = callback;
        this.context = context;
        if (dbHandler == null)
        {
            dbHandler = new DBHandler(this.context);
        }
    }

    private boolean checkFileIsExists()
    {
        boolean fileIsExists = false;
        if (CompatUtil.iSAndroid_M())
        {
            ArrayList<DocumentFile> documentFileArrayList = DocumentUtil.getDocumentFileByType(localPath, ".xml");
            if (documentFileArrayList != null && documentFileArrayList.size() > 0)
            {
                DocumentFile documentFile = documentFileArrayList.get(0);
                if (documentFile != null && documentFile.exists() && documentFile.isFile())
                {
                    fileIsExists = true;
                }
            }
        }
        else
        {
            ArrayList<String> stringArrayList = DocumentUtil.getFilePathByType(localPath, ".xml");
            if (stringArrayList != null && stringArrayList.size() > 0)
            {
                String filePath = stringArrayList.get(0);
                File file = new File(filePath);
                fileIsExists = file.exists();
            }
        }
        return fileIsExists;
    }

    /**
     * On M, opens the entry whose display name equals pduPath. Otherwise opens pduPath itself once
     * any listed .xml path contains localPath. Returns null when nothing matches or the file can't
     * be opened.
     */
    private InputStream getPduStreamByPath(String pduPath)
    {
        InputStream stream = null;
        try
        {
            if (CompatUtil.iSAndroid_M())
            {
                ArrayList<DocumentFile> documentFileArrayList = DocumentUtil.getDocumentFileByType(localPath, ".xml");
                for (DocumentFile documentFile : documentFileArrayList)
                {
                    if (pduPath.equals(documentFile.getName()))
                    {
                        fileLength = documentFile.length();
                        stream = context.getContentResolver().openInputStream(documentFile.getUri());
                        break;
                    }
                }
            }
            else
            {
                ArrayList<String> filePathArrayList = DocumentUtil.getFilePathByType(localPath, ".xml");
                for (String filePath : filePathArrayList)
                {
                    if (filePath.contains(localPath))
                    {
                        File file = new File(pduPath);
                        fileLength = file.length();
                        stream = new FileInputStream(file);
                        break;
                    }
                }
            }
        }
        catch (FileNotFoundException e)
        {
            LogUtil.e(TAG, "readFile FileNotFoundException", e);
        }
        return stream;
    }

    /**
     * Opens the first .xml match. restore() checks that a match exists first; with an empty list,
     * get(0) throws past this method.
     */
    private InputStream getStreamByPath()
    {
        InputStream stream = null;
        try
        {
            if (CompatUtil.iSAndroid_M())
            {
                ArrayList<DocumentFile> documentFileArrayList = DocumentUtil.getDocumentFileByType(localPath, ".xml");
                stream = context.getContentResolver().openInputStream(documentFileArrayList.get(0).getUri());
            }
            else
            {
                ArrayList<String> fileList = DocumentUtil.getFilePathByType(localPath, ".xml");
                File file = new File(fileList.get(0));
                stream = new FileInputStream(file);
            }
        }
        catch (FileNotFoundException e)
        {
            LogUtil.e(TAG, "readFile FileNotFoundException", e);
        }
        return stream;
    }

    private List<UniMsg> mmsString2UniMsgNode(String content)
    {
        final MmsXMLParser handler = new MmsXMLParser();
        content = content.trim();
        return handler.doParse(content);
    }

    /**
     * Returns null when the path leaves the backup folder, the file is missing, or the recorded
     * length is 0. A read error returns the partly filled array.
     */
    private byte[] readAttachmentFromFile(String fileName)
    {
        byte[] tempBuff = new byte[10240];// 10k buf
        // For example, oID "m1" with localPath "x" gives <SDCARD><DEFAULTPATH>/m1_x.pdu.
        String localPathName = SDCardUtils.SDCARD + LocalBackupConstant.DEFAULTPATH + "/" + fileName + "_" + localPath + ".pdu";
        // Checked before any file is opened, so an oID holding ".." or a link cannot reach files
        // outside the backup folder.
        if (!isInsideFolder(new File(SDCardUtils.SDCARD + LocalBackupConstant.DEFAULTPATH), new File(localPathName)))
        {
            LogUtil.d(TAG, localPathName + " is outside the backup folder");
            return null;
        }
        InputStream stream = getPduStreamByPath(localPathName);
        LogUtil.d(TAG, "pdu file path " + localPathName);
        BufferedInputStream bis = null;
        int len;
        if (!new File(localPathName).exists())
        {
            LogUtil.d(TAG, localPathName + " is not exist");
            return null;
        }

        // Sized from fileLength and filled in 10k chunks; a 25,000-byte file arrives as 10240 +
        // 10240 + 4520 bytes.
        byte[] attachment = new byte[(int) fileLength];
        if (attachment.length == 0)
        {
            return null;
        }
        int baseLen = 0;
        try
        {
            bis = new BufferedInputStream(stream);
            while ((len = bis.read(tempBuff)) != -1)
            {
                System.arraycopy(tempBuff, 0, attachment, baseLen, len);
                baseLen += len;
            }
            LogUtil.d(TAG, "read pdu from file success");
        }
        catch (FileNotFoundException e)
        {
            LogUtil.e(TAG, "mms restore error " + Log.getStackTraceString(e));
        }
        catch (IOException e)
        {
            LogUtil.e(TAG, "mms restore error " + Log.getStackTraceString(e));
        }
        finally
        {
            StreamUtils.closeStream(bis);
        }
        return attachment;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * keeps a sibling such as ".../backup2" from matching ".../backup". An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file)
    {
        try
        {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Returns false (skip) when the digest is already on the device. A skipped message still
     * counts toward finishSize, so progress can reach totalSize. A null digest always allows the
     * insert.
     */
    private boolean removeUnimsgExisted(UniMsg uniMsg, HashMap<String, Integer> msgMd5)
    {
        String md5 = dbHandler.getUniMsgMD5(uniMsg);
        if (md5 != null && msgMd5.containsKey(md5))
        {
            LogUtil.d(TAG, "getMsgMD5 to remove exist msg : " + uniMsg.toString());
            finishSize++;
            return false;
        }
        return true;
    }

    private void saveMMS2DB(List<UniMsg> mmsList, HashMap<String, Integer> msgMd5)
    {
        int size = mmsList.size();
        for (int i = 0; i < size; i++)
        {

            // Checked before each message, so a cancel stops the loop between inserts.
            if (isCancel)
            {
                return;
            }

            UniMsg uniMsg = mmsList.get(i);
            if (uniMsg == null)
            {
                continue;
            }
            LogUtil.i(TAG,"begin get single pdu");
            byte[] result = readAttachmentFromFile(uniMsg.oID);
            LogUtil.i(TAG,"end get single pdu");
            if (result != null)
            {
                LogUtil.i(TAG,"begin insert single mms");
                PduPersister pduPersister = PduPersister.getPduPersister(context);
                pduPersister.getMmsTtl(uniMsg, result);
                LogUtil.d(TAG, "restore UniMsg " + uniMsg.toString());
                if (removeUnimsgExisted(uniMsg, msgMd5))
                {
                    // Adds whatever saveMms2DB returns rather than a fixed 1.
                    finishSize += dbHandler.saveMms2DB(uniMsg, result);
                }
                LogUtil.i(TAG,"end insert single mms");
            }
            // Sent for every entry, including one whose attachment could not be read.
            callback(McsEvent.progress);
        }

    }

    public void callback(McsEvent currentEvent)
    {

        if (isCancel) // 一键备份逻辑，cancel之后不再回调界面
        {
            return;
        }
        McsParam param = new McsParam();
        param.paramInt = new int[2];
        param.paramInt[0] = finishSize;
        param.paramInt[1] = totalSize;

        LogUtil.d(TAG, "currentEvent = " + currentEvent);
        if (callback != null)
        {
            callback.localDataCallback(currentEvent, param);
        }
        // This is set after notifying, so the error itself is delivered. Every later event is
        // dropped, including the final success in restore().
        if (McsEvent.error == currentEvent)
        {
            isCancel = true;
        }
    }

    public void cancel()
    {
        LogUtil.d(TAG, "sms backup cancel");
        isCancel = true;
    }

    public void readVMMSToDB()
    {
        LogUtil.i(TAG,"begin get mms_backup");
        String fileName = FileUtil.getFileContent(getStreamByPath());
        LogUtil.i(TAG, "end get mms_backup");
        // Empty or unreadable backup content is treated as nothing to restore.
        if(!StringUtils.isNotEmpty(fileName)){
            callback(McsEvent.success);
            return;
        }
        LogUtil.i(TAG,"begin calculate local md5");
        HashMap<String,Integer> msgMd5s = dbHandler.getMsgMD5(true);
        LogUtil.i(TAG,"end calculate local md5");
        LogUtil.d(TAG,"local msgMd5 size : "+msgMd5s.size());

        // Checked after the local digests are gathered and before parsing.
        if (isCancel)
        {
            return;
        }
        LogUtil.i(TAG,"begin change UniMsg List");
        List<UniMsg> list = mmsString2UniMsgNode(fileName);
        LogUtil.i(TAG,"end change UniMsg List");

        // Content that parses to no messages is reported as an error.
        if (list == null || list.size() == 0)
        {
            callback(McsEvent.error);
            return;
        }
        // Set before the first progress event, so the listener starts from {0, total}.
        totalSize = list.size();
        callback(McsEvent.progress);
        LogUtil.i(TAG,"begin save UniMsg to DB");
        saveMMS2DB(list,msgMd5s);
        LogUtil.i(TAG,"end save UniMsg to DB");
    }

    public void restore()
    {
        LogUtil.d(TAG, "start mms restore");
        if (isCancel)
        {
            return;
        }
        try
        {
            if (!checkFileIsExists())
            {
                LogUtil.d(TAG, "can't find local file ");
                callback(McsEvent.success);
                return;
            }
            readVMMSToDB();
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "mms restore error " + Log.getStackTraceString(e));
            callback(McsEvent.error);
        }
        LogUtil.d(TAG, "end mms restore");
        // Runs on every path except the missing-file return. When an error or cancel has already
        // set isCancel, callback() drops it.
        callback(McsEvent.success);
    }
}
