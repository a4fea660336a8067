/*
 * Writes the device contacts to a vCard file named contact_<timeFlag>.vcf and reports progress and
 * the outcome through a LocalDataCallback. The caller sets localPath, and on Android M and later
 * also the folder Uri, before calling backup(). backup() creates the target Uri and starts a
 * VCardExportThread. That thread's listener stores the progress counts and routes every event
 * through callback(). The shared isCancel flag is set by cancel() or by the first error or
 * success; after that, callback() drops every event. An error or a cancel also deletes the Contact
 * subfolder under localPath.
 */
package com.chinamobile.mcloud.client.localbackup.contacts;

import android.content.Context;
import android.net.Uri;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.LocalFileUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardExImport;
import com.chinamobile.mcloud.client.logic.backup.contacts.VCardExportThread;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.File;

public class LocalContactsBackup
{
    /**
     * Latest progress counts from the export listener; every event carries them as paramInt[0] and
     * paramInt[1].
     */
    private int finishSize;

    private int totalSize;

    private static String                  TAG       = LocalContactsBackup.class.getSimpleName();
    private String                timeFlag;
    private String localPath;
    private Uri localPathUri;
    private LocalDataCallback     callback;
    /**
     * Once true, backup() returns at once and callback() forwards nothing; only the first error or
     * success is forwarded.
     */
    private boolean                        isCancel  = false;
    private Context context;
    private VCardExportThread exportThread;

    public LocalContactsBackup(String timeFlag, Context context, LocalDataCallback callback)
    {
        this.timeFlag = timeFlag;
        this.context = context;
        this.callback = callback;

    }

    /**
     * Builds the name from timeFlag, e.g. "A1" gives contact_A1.vcf. On Android M and later the
     * document is created under localPathUri. Otherwise any existing file at that path is deleted
     * first so the export starts from an empty file.
     */
    private Uri createFileBackUri()
    {
        String backupFileName = "contact_" + timeFlag + ".vcf";
        Uri file = null;
        // The Android M and later branch needs setLocalPathUri to have been called; the other
        // branch needs setLocalPath.
        if (CompatUtil.iSAndroid_M()) {
            file = DocumentUtil.createFileByUri(context, localPathUri, "text/x-vcard", backupFileName).getUri();
        }else{
            String pathString = localPath + File.separator + backupFileName;
            File filePath = new File(pathString);
            if (filePath.exists())
            {
                filePath.delete();

            }
            file = Uri.parse("file://" + pathString);
        }
        return file;
    }

    public void backup()
    {
        System.out.println("backup开始执行。。。。。。");
        LogUtil.d(TAG, "start Contacts backup");
        if (isCancel)
        {
            return;
        }

        final Uri file = createFileBackUri();
        // A null target is reported as an error, which also sets isCancel and deletes the Contact
        // folder.
        if (file == null)
        {
            callback(McsEvent.error);
            LogUtil.d(TAG, "Contacts backup fail ...");
            return;
        }

        exportThread = new VCardExportThread(context, file, new VCardExImport.Listener()
        {

            @Override
            public void onProgress(int cur, int total)
            {

                // After cancel(), the next progress tick calls callback(error), which returns at
                // once because isCancel is already set. The unbind() call is what stops the
                // export.
                if (!isCancel)
                {
                    finishSize = cur;
                    totalSize = total;
                    callback(McsEvent.progress);
                }
                else
                {
                    callback(McsEvent.error);
                    exportThread.unbind();
                }
            }

            @Override
            public void onResult(boolean success, int count)
            {
                // A result that arrives after a cancel is ignored, so neither the item count nor
                // success is recorded.
                if (isCancel)
                {
                    return;
                }
                LogUtil.d(TAG, "Contacts backup success = " + success + ";count = " + count);
                if (success)
                {
                    if (!isCancel)
                    {
                        // The exported count is stored for the contact item before success is
                        // reported, so listeners can read it when they handle the success event.
                        MigrateDataCenter.getInstance().putItemCount(count, MigrateItem.Migrate_contact_id);
                        callback(McsEvent.success);
                        LogUtil.d(TAG, "end Contacts backup");
                        System.out.println("backup执行成功。。。。。。");
                    }

                }
                else
                {
                    if (!isCancel)
                    {
                        callback(McsEvent.error);
                        LogUtil.d(TAG, "Contacts backup fail ...");
                    }
                    System.out.println("backup执行失败。。。。。。");
                }
            }
        });
        exportThread.start();
        System.out.println("backup执行完毕  LocalContactsBackup。。。。。。");
    }

    /**
     * Packs the current progress into McsParam. Both success and error set isCancel, so later
     * events are dropped. An error also removes localPath/Contact. A null callback is tolerated.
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
        if (McsEvent.error == currentEvent)
        {

            isCancel = true;
            LocalFileUtil.deleteFolder(localPath + File.separator + "Contact");

        }

        if (McsEvent.success == currentEvent)
        {
            isCancel = true;
        }

        if (callback != null)
        {

            callback.localDataCallback(currentEvent, param);

        }

    }

    /**
     * A repeat call only logs; the first call sets the flag and deletes the Contact folder.
     */
    public void cancel()
    {
        if (!isCancel)
        {
            isCancel = true;
            LogUtil.d(TAG, "Contacts backup cancel");
            LocalFileUtil.deleteFolder(localPath + File.separator + "Contact");
        }
        else
        {
            LogUtil.d(TAG, "Contacts backup is already cancel");
        }

    }

    /**
     * localPath is needed on the pre-M path and for deleting the folder on error or cancel.
     */
    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setLocalPathUri(Uri uri){
        this.localPathUri = uri;
    }
}
