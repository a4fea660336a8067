package com.chinamobile.mcloud.client.localbackup.calendar;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.chinamobile.mcloud.client.localbackup.LocalDataCallback;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Imports the events of the first .vcs file found under localPath into the system calendar
 * (CalendarDbHelper.insertEvents skips events already there). A missing file counts as success.
 */
public class LocalCalendarRestore
{
    private static String TAG = LocalCalendarRestore.class.getSimpleName();

    private String localPath;
    private LocalDataCallback callback;
    private boolean isCancel = false;
    private Context context;
    private CalendarDbHelper dbHelper;

    private int finishSize;

    private int totalSize;

    public LocalCalendarRestore(String localPath, Context context, LocalDataCallback callback)
    {
        this.localPath = localPath;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Null when there is no .vcs file under localPath.
     */
    private InputStream getStreamByPath() throws Exception
    {
        if (CompatUtil.iSAndroid_M())
        {
            ArrayList<DocumentFile> files = DocumentUtil.getDocumentFileByType(localPath, DocumentUtil.CALENDAE_FILE_TYPE);
            if (files == null || files.isEmpty() || files.get(0) == null || !files.get(0).isFile())
            {
                return null;
            }
            return context.getContentResolver().openInputStream(files.get(0).getUri());
        }
        ArrayList<String> files = DocumentUtil.getFilePathByType(localPath, DocumentUtil.CALENDAE_FILE_TYPE);
        if (files == null || files.isEmpty())
        {
            return null;
        }
        return new FileInputStream(files.get(0));
    }

    public void restore()
    {
        if (isCancel)
        {
            return;
        }
        InputStream stream = null;
        try
        {
            stream = getStreamByPath();
            if (stream == null)
            {
                LogUtil.d(TAG, "can't find local file ");
                callback(McsEvent.success);
                return;
            }
            Calendar calendar = new CalendarBuilder().build(stream);
            ComponentList events = calendar.getComponents(Component.VEVENT);
            totalSize = events.size();
            dbHelper = new CalendarDbHelper(context);
            dbHelper.init();
            dbHelper.insertEvents(events, new OnProgressListener()
            {
                @Override
                public void onProgress(VEvent event, int progress, int total, boolean is_trans_success)
                {
                    finishSize = progress;
                    callback(McsEvent.progress);
                }
            });
            callback(McsEvent.success);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "calendar restore error", e);
            callback(McsEvent.error);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    public void callback(McsEvent currentEvent)
    {
        if (isCancel)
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

    public void cancel()
    {
        LogUtil.d(TAG, "calendar restore cancel");
        isCancel = true;
        if (dbHelper != null)
        {
            dbHelper.cancelInsertEvents();
        }
    }
}
