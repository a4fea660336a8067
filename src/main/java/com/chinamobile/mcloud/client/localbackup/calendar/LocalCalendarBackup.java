package com.chinamobile.mcloud.client.localbackup.calendar;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.localbackup.util.LocalFileUtil;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes all calendar events into one calendar_<timeFlag>.vcs file (CalendarExportHelper) and
 * reports progress to the LocalDataCallback. After the first error or success, no further event
 * is reported.
 */
public class LocalCalendarBackup
{
    private static String TAG = LocalCalendarBackup.class.getSimpleName();

    private String timeFlag;
    private String localPath;
    private Uri localPathUri;
    private LocalDataCallback callback;
    private boolean isCancel = false;
    private Context context;
    private CalendarExportHelper exportHelper;
    private boolean exportFailed;

    private int finishSize;

    private int totalSize;

    public LocalCalendarBackup(String timeFlag, Context context, LocalDataCallback callback)
    {
        this.timeFlag = timeFlag;
        this.context = context;
        this.callback = callback;
    }

    private OutputStream getOutputStream() throws Exception
    {
        String fileName = DocumentUtil.CALENDAE_FILE_NAME + timeFlag + DocumentUtil.CALENDAE_FILE_TYPE;
        if (CompatUtil.iSAndroid_M())
        {
            if (localPathUri == null)
            {
                return null;
            }
            DocumentFile documentFile = DocumentUtil.createFileByUri(context, localPathUri, "text/x-vcalendar", fileName);
            return documentFile == null ? null : context.getContentResolver().openOutputStream(documentFile.getUri());
        }
        File dir = new File(localPath);
        if (!dir.exists() && !dir.mkdirs())
        {
            return null;
        }
        return new FileOutputStream(new File(dir, fileName));
    }

    public void backup()
    {
        LogUtil.d(TAG, "start calendar backup");
        if (isCancel)
        {
            return;
        }
        OutputStream output;
        try
        {
            output = getOutputStream();
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "calendar backup create file failed", e);
            output = null;
        }
        if (output == null)
        {
            callback(McsEvent.error);
            return;
        }
        exportHelper = new CalendarExportHelper(context);
        exportHelper.setExportListener(new CalendarExportHelper.ExportListener()
        {
            @Override
            public void onProgress(int progress, int total)
            {
                finishSize = progress;
                totalSize = total;
                callback(McsEvent.progress);
            }

            @Override
            public void onExportComplete()
            {
            }

            @Override
            public void onError(Exception e)
            {
                LogUtil.e(TAG, "calendar backup error", e);
                exportFailed = true;
            }
        });
        exportHelper.export(output);
        LogUtil.d(TAG, "end calendar backup");
        callback(exportFailed ? McsEvent.error : McsEvent.success);
    }

    public void callback(McsEvent currentEvent)
    {
        if (isCancel)
        {
            return;
        }
        McsParam param = new McsParam();
        // Slot 0 holds the events done and slot 1 the total.
        param.paramInt = new int[2];
        param.paramInt[0] = finishSize;
        param.paramInt[1] = totalSize;
        LogUtil.d(TAG, "currentEvent = " + currentEvent);
        if (McsEvent.error == currentEvent)
        {
            isCancel = true;
            LocalFileUtil.deleteFolder(localPath + File.separator + "Calendar");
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

    public void cancel()
    {
        if (!isCancel)
        {
            isCancel = true;
            LogUtil.d(TAG, "calendar backup cancel");
            if (exportHelper != null)
            {
                exportHelper.cancel();
            }
            LocalFileUtil.deleteFolder(localPath + File.separator + "Calendar");
        }
        else
        {
            LogUtil.d(TAG, "calendar backup is already cancel");
        }
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setLocalPathUri(Uri uri)
    {
        this.localPathUri = uri;
    }
}
