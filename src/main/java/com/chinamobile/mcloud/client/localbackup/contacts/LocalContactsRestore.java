/*
 * Imports contacts from the first .vcf file found under localPath and reports progress and the
 * outcome through a LocalDataCallback. restore() first checks that the file exists. A missing file
 * is reported as success, with the progress counts left at their default values. When the file
 * exists, restore() builds its Uri and runs a VCardImportThread. That thread's listener stores the
 * counts and forwards events via callback(). The isCancel flag is shared: cancel() sets it, and so
 * does any forwarded error. Once it is set, callback() forwards nothing further.
 */
package com.chinamobile.mcloud.client.localbackup.contacts;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardExImport;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardImportThread;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.File;
import java.util.ArrayList;

public class LocalContactsRestore
{
    private static String                  TAG      = LocalContactsRestore.class.getSimpleName();

    private VCardImportThread importThread;
    private String localPath;
    private LocalDataCallback callback;
    private boolean                        isCancel      = false;
    private Context                        context;

    /**
     * Progress counts from the import listener, sent as paramInt[0] and paramInt[1] with every
     * event.
     */
    private int finishSize;

    private int totalSize;

    public LocalContactsRestore(String localPath, Context context, LocalDataCallback callback)
    {
        this.localPath = localPath;
        this.context = context;
        this.callback = callback;
    }

    public void setLocalPathUri(Uri treeUri, String TAG){

    }

    /**
     * Only the first match returned by the DocumentUtil lookup is checked. On Android M and later
     * it must be an existing regular file; otherwise File.exists() decides. A null or empty list
     * gives false.
     */
    private boolean checkFileIsExists(){
        boolean fileIsExists = false;
        if (CompatUtil.iSAndroid_M()) {
            ArrayList<DocumentFile> documentFileArrayList = DocumentUtil.getDocumentFileByType(localPath, ".vcf");
            if (documentFileArrayList != null && documentFileArrayList.size() > 0){
                DocumentFile documentFile = documentFileArrayList.get(0);
                if (documentFile != null && documentFile.exists() && documentFile.isFile()){
                    fileIsExists = true;
                }
            }
        }else{
            ArrayList<String> stringArrayList = DocumentUtil.getFilePathByType(localPath, ".vcf");
            if (stringArrayList != null && stringArrayList.size() > 0){
                String filePath = stringArrayList.get(0);
                File file = new File(filePath);
                fileIsExists = file.exists();
            }
        }
        return fileIsExists;
    }

    /**
     * Only sets the flag; the running import sees it on its next progress or result callback.
     */
    public void cancel()
    {
        LogUtil.d(TAG, "contacts backup cancel");
        isCancel = true;
    }

    /**
     * The event is forwarded before isCancel is set on error, so exactly one error reaches the
     * listener and later events are dropped. Success leaves the flag unchanged.
     */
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
        if (McsEvent.error == currentEvent)
        {
            isCancel = true;
        }
        
    }
    
    /**
     * Uses the same first-match lookup as checkFileIsExists. Any exception, such as an empty list,
     * is logged and null is returned.
     */
    private Uri getUriByPath(){
        Uri uri = null;
        try
        {
            if (CompatUtil.iSAndroid_M()) {
                ArrayList<DocumentFile> documentFileArrayList = DocumentUtil.getDocumentFileByType(localPath, ".vcf");
                uri = documentFileArrayList.get(0).getUri();
            }else{
                ArrayList<String> fileList = DocumentUtil.getFilePathByType(localPath, ".vcf");
                uri = Uri.parse("file://" + fileList.get(0));
            }
        }
        catch (Exception e)
        {
            LogUtil.e(TAG,"readFile FileNotFoundException",e);
        }
        return uri;
    }

    public void restore()
    {
        if (isCancel)
        {
            return;
        }
        // A missing file is reported as success rather than error, so the caller goes on as if
        // there was nothing to restore.
        if (!checkFileIsExists()){
            LogUtil.d(TAG, "can't find local file ");
            callback(McsEvent.success);
            return;
        }
        try
        {
            importThread = new VCardImportThread(context, getUriByPath(), new VCardExImport.Listener()
            {

                @Override
                public void onProgress(int cur, int total)
                {
                    LogUtil.d(TAG,"importing contact current = " + cur +";total = " + total);
                    // Once cancelled, callback(error) is dropped because isCancel is set; unbind()
                    // ends the import.
                    if (!isCancel)
                    {
                        finishSize = cur;
                        totalSize = total;
                        callback(McsEvent.progress);
                    }
                    else
                    {
                        callback(McsEvent.error);
                        importThread.unbind();
                    }
                }

                @Override
                public void onResult(boolean success, int count)
                {
                    LogUtil.d(TAG,"importContact success = " + success +";count = " + count);
                    // A success that arrives after a cancel is turned into error, which callback()
                    // then drops because isCancel is set.
                    if (success)
                    {
                        if (!isCancel)
                        {
                          callback(McsEvent.success);
                        }else{
                            callback(McsEvent.error);
                        }
                    }
                    else
                    {
                        callback(McsEvent.error);
                    }
                }
            });
            importThread.start();
        }
        catch (Exception e)
        {
            LogUtil.d(TAG, "import contact fail : " + e.getMessage());
            callback(McsEvent.error);
        }
    }

}
