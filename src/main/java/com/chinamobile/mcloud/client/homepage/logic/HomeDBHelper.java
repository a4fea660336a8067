/*
 * Caches home page recent-change data per account. Each DayChangeInfo is written with Java
 * serialization to an app-private file named homepageinfo plus its date string, and a row in the
 * homepageinfo table records the numeric date and that name suffix. saveDayChangeInfos writes the
 * rows and files, and readDayChangeInfos queries the newest rows up to a start date and
 * deserializes their files. Both run on ThreadRunner worker threads and report through
 * HomeDBHelperCallback from those threads, while readMenuData reads adverts synchronously on the
 * caller's thread.
 */
package com.chinamobile.mcloud.client.homepage.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.ichange.ContentItem;
import com.chinamobile.mcloud.mcsapi.ose.ichange.DayChangeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ichange.TypeChangeInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页信息本地缓存
 */
class HomeDBHelper
{
    private final static String TAG = "HomeDBHelper";
    
    private final DBStoreHelper dbHelper;
    
    private Context mContext;
    
    /**
     * Prefix of every cache file name, joined directly to the date string: date "12" gives the
     * file "homepageinfo12".
     */
    private final static String SAVEDIR = "homepageinfo";

    
    public HomeDBHelper(Context context, String account)
    {
        mContext = context;
        dbHelper = DBStoreHelper.getInstance(mContext, account);
    }
    
    
    /**
     * 关闭cursor
     */
    private void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }
    
    
    /**
     * cursor转换成模型对象
     * 
     * @param cursor
     */
    private DayChangeInfo cursorToDayChangeInfo(Cursor cursor) throws Exception
    {
        // The path column holds only the date suffix written by saveDayChangeInfos, not a full
        // path.
        int columnIndex = cursor.getColumnIndex("path");
        String path = cursor.getString(columnIndex);

        LogUtil.i(TAG, "--read dayinfo path--:" + path);

        return readDayChangeInfoByPath(path);
    }
    
    
    private DayChangeInfo readDayChangeInfoByPath(String path) throws Exception
    {
        // openFileInput looks in the app's private files directory, so the name carries no
        // directory. A missing file throws FileNotFoundException, which the caller handles per
        // row.
        FileInputStream fi = mContext.openFileInput(SAVEDIR + path);
        try
        {
            ObjectInputStream oi = new ObjectInputStream(fi);
            
            DayChangeInfo info = (DayChangeInfo)oi.readObject();
            
            oi.close();
            return info;
        }
        finally
        {
            // Closing the raw stream here also covers a throw from the ObjectInputStream
            // constructor or readObject before oi.close runs.
            fi.close();
        }
    }




    public interface HomeDBHelperCallback{
        void onReadMenuDataSuccess(ArrayList<AdvertInfo> list);

        void onReadSuccess(RequestTag reqTag, List<DayChangeInfo> changeInfoList);

        void onReadError();

        void onSaveSuccess();

        void onSaveFail();
    }

    public void readMenuData(final HomeDBHelperCallback callback){
        ArrayList<AdvertInfo> list = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(mContext,"2203");
        if(callback != null){
            callback.onReadMenuDataSuccess(list);
            LogUtil.i(TAG, "--菜单数据读取成功，共--:" + list.size());
        }
    }
    public void readDayChangeInfos(final RequestTag reqTag,final String startDate,final int dataCount, final HomeDBHelperCallback callback)
    {
        // All database and file work runs off the caller's thread, and the callbacks fire on that
        // worker thread.
        ThreadRunner.runInThread(new Runnable(){

            @Override
            public void run()
            {
                List<DayChangeInfo> changeInfoList = new ArrayList<DayChangeInfo>();
                
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                
                Cursor cursor = null;
                String[] args = new String[1];
                // startDate must be a decimal integer string, or parseInt throws on the worker
                // thread. Parsing and reformatting drops leading zeros, so "007" is compared as 7
                // against the integer date column.
                int sd = Integer.parseInt(startDate);
                args[0] = sd + "";
                String count = dataCount + "";
                try
                {
                    
                    // Selects rows whose date is at most startDate, newest first, at most
                    // dataCount of them. For example, with rows for dates 3, 5 and 8, startDate
                    // "6" and dataCount 7, it returns 5 then 3.
                    cursor = NBSSQLiteInstrumentation.query(db,
                            "homepageinfo",
                            new String[] {"date", "path"}, "date<=?",args,null, null, "date desc",count);
                    
                    if(cursor != null && cursor.moveToFirst())
                    {
                        do
                        {
                            DayChangeInfo info = null;
                            // A row whose file cannot be read triggers onReadError and is skipped
                            // while the loop carries on. onReadSuccess still fires afterwards with
                            // the rows that did load, so one read can report both.
                            try
                            {
                                info = cursorToDayChangeInfo(cursor);
                                changeInfoList.add(info);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                LogUtil.e(TAG, "--读取主页缓存文件出错了--:");
                                if (callback != null)
                                {
                                    callback.onReadError();
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
                finally
                {
                    closeCursor(cursor);
                }
                
                if(callback != null)
                {
                    callback.onReadSuccess(reqTag, changeInfoList);
                    LogUtil.i(TAG, "--缓存数据读取成功，共--:" + changeInfoList.size());
                }
            }
        });
    }
    


    public void saveDayChangeInfos(final List<DayChangeInfo> infos, final boolean isRefresh, final HomeDBHelperCallback callback)
    {
        ThreadRunner.runInThread(new Runnable(){

            @Override
            public void run()
            {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                
                // A refresh clears every row before the new ones are written.
                if (isRefresh)
                {
                    NBSSQLiteInstrumentation.delete(db,
                            "homepageinfo",
                            null, null);
                }

                boolean saveFailed = false;
                // Each day is handled on its own. A failure on one day calls onSaveFail and the
                // loop moves on, so onSaveFail can fire more than once, and onSaveSuccess fires
                // only when no day failed.
                for (int i = 0; i < infos.size(); i++)
                {
                    DayChangeInfo dayChangeInfo = infos.get(i);

                    //从传输完成记录中识别已下载的文件
                    TypeChangeInfo[] typeChangeInfo = dayChangeInfo.typeInfos;

                    for (TypeChangeInfo info : typeChangeInfo)
                    {
                        for (ContentItem contentItem : info.contentItems)
                        {
                            // Looks up the current account's transfer-finished records by content
                            // ID with type 2. Any non-empty local path is copied into the item
                            // before it is serialized, so the cached copy remembers files already
                            // downloaded.
                            CloudFileInfoModel fileInfoModel = DBTransFinishedUtil.getTaskInfoById(mContext, McsConfig.get("user_account"),
                                    contentItem.contentInfo.contentID, 2);
                            if(fileInfoModel != null && !TextUtils.isEmpty(fileInfoModel.getLocalPath())){
                                contentItem.contentInfo.localPath = fileInfoModel.getLocalPath();

                                LogUtil.i(TAG,"本地路径:"+contentItem.contentInfo.localPath+",文件名:"+contentItem.contentInfo.contentName);
                            }
                        }
                    }


                    long state = 0;
                    
                    ContentValues values = new ContentValues();
                    // The same date string goes in twice: parsed to an integer for the date column
                    // that reads compare and sort on, and as text for the path column that names
                    // the file. A non-numeric date throws NumberFormatException here.
                    values.put("date", Integer.parseInt(dayChangeInfo.date));
                    values.put("path", dayChangeInfo.date);
                    

                    // SQLite REPLACE removes any existing row that conflicts on a unique
                    // constraint before inserting, so saving a day again need not fail on a
                    // duplicate key.
                    state = NBSSQLiteInstrumentation.replace(db,
                            "homepageinfo",
                            "date", values);
                    
                    try
                    {
                        // Serializing into memory first means the file is opened, and any older
                        // copy truncated, only after writeObject has succeeded.
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        ObjectOutputStream oi = new ObjectOutputStream(outStream);
                        
                        oi.writeObject(dayChangeInfo);
                        oi.flush();
                        oi.close();
                        outStream.close();
                        
                        byte[] data = outStream.toByteArray();
                        // MODE_PRIVATE overwrites an existing file of the same name, so the newest
                        // save of a day wins.
                        FileOutputStream fo = mContext.openFileOutput(SAVEDIR + dayChangeInfo.date, Context.MODE_PRIVATE);
                        try
                        {
                            fo.write(data);
                            
                            fo.flush();
                        }
                        finally
                        {
                            fo.close();
                        }
                        
                        LogUtil.i(TAG, "--写了一个缓存文件--" + dayChangeInfo.date
                                + "replace state" + state);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        LogUtil.e(TAG, "--写文件出错了--" + e.getMessage());
                        saveFailed = true;
                        if(callback != null)
                        {
                            callback.onSaveFail();
                        }
                    }
                }
                
                if(callback != null && !saveFailed)
                {
                    callback.onSaveSuccess();
                }
            }
        });
    }
}
