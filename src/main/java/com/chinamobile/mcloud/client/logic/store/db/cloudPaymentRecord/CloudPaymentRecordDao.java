/*
 * Stores subscription purchase records (SubSvcInfo) in the CloudPaymentRecord SQLite table and
 * reads them back. saveCloudPaymentRecord turns each item into column values, keyed by its
 * svcSubId. It updates the matching row when checkHasRecord finds one and inserts a new row
 * otherwise. getCloudPaymentRecord reads every row into a new list. All access goes through the
 * DBStoreHelper obtained for the msisdn given to the first getInstance call, and each database
 * call goes through the NBS instrumentation wrapper when the handle is an SQLiteDatabase.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudPaymentRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CloudPaymentRecordDao implements ICloudPaymentRecordDao
{
    /**
     * Database helper for the msisdn passed at construction; every method takes its readable or
     * writable handle from it.
     */
    private DBStoreHelper dbHelper;

    private static CloudPaymentRecordDao instance;

    private CloudPaymentRecordDao(Context context, String msisdn)
    {
        dbHelper = DBStoreHelper.getInstance(context, msisdn);
    }

    /**
     * Reports whether a row with this record id exists by counting the rows of a parameterised
     * select. An empty or null id returns false without querying, and a query exception is printed
     * and also yields false.
     */
    private boolean checkHasRecord(String id)
    {
        if (StringUtils.isEmpty(id))
        {
            return false;
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String args[] = {id};
        Cursor cursor = null;
        try
        {
            cursor = sqLiteDatabase instanceof SQLiteDatabase
                    ? NBSSQLiteInstrumentation
                    .rawQuery(sqLiteDatabase, "select * from CloudPaymentRecord where id=?", args)
                    : sqLiteDatabase.rawQuery("select * from CloudPaymentRecord where id=?", args);
            if (cursor != null)
            {
                LogUtil.d("CloudPaymentRecordDao", "checkHasRecord::::" + cursor.getCount());
                if (cursor.getCount() > 0)
                {
                    return true;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit path, including the early return true from inside the try, so the
            // cursor is released whichever way the method ends.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Creates the single instance on the first call only. Later calls return it unchanged even
     * when they pass a different context or msisdn, so the database chosen first stays in use.
     */
    public static CloudPaymentRecordDao getInstance(Context context, String msisdn)
    {
        if (null == instance)
        {
            instance = new CloudPaymentRecordDao(context, msisdn);
        }
        return instance;
    }

    /**
     * Maps one item onto table columns: svcSubId to id, serviceName to description, originalPrice
     * to price, diskVolume to size and createDate to buyDate, plus the start date, end date and
     * type. The isWarn column is not set here.
     */
    private ContentValues subItemInfoToContentValues(SubSvcInfo info)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Column.RECORD_ID, info.svcSubId);
        contentValues.put(Column.RECORD_DESCRIPTION, info.serviceName);
        contentValues.put(Column.RECORD_PRICE, info.originalPrice);
        contentValues.put(Column.RECORD_SIZE, info.diskVolume);
        contentValues.put(Column.RECORD_BUY_DATE, info.createDate);
        contentValues.put(Column.RECORD_START_DATE, info.startDate);
        contentValues.put(Column.RECORD_END_DATE, info.endDate);
        contentValues.put(Column.RECORD_TYPE, info.type);
        return contentValues;

    }

    @Override
    public List<SubSvcInfo> getCloudPaymentRecord()
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        List<SubSvcInfo> infoList = new ArrayList<SubSvcInfo>();
        Cursor cursor =null;
        try{
        // Queries the whole table with no selection or ordering, so rows come back in the
        // database's own order.
        cursor = sqLiteDatabase instanceof SQLiteDatabase ?
                NBSSQLiteInstrumentation.query(sqLiteDatabase, TABLE_NAME, null, null, null, null, null, null)
                :  sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        if (cursor != null){
            int count =cursor.getCount();
            if(count>0){
                cursor.moveToFirst();
            }
            do{
                SubSvcInfo  subSvcInfo = new SubSvcInfo();
                // type and size live in text columns and are parsed back here; for example, a
                // stored size of "1024" becomes 1024L. A value that is not numeric throws, which
                // ends the loop, and the method returns the rows already added.
                subSvcInfo.type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Column.RECORD_TYPE)));
                subSvcInfo.svcSubId = cursor.getString(cursor.getColumnIndex(Column.RECORD_ID));
                subSvcInfo.serviceName = cursor.getString(cursor.getColumnIndex(Column.RECORD_DESCRIPTION));
                subSvcInfo.originalPrice = cursor.getString(cursor.getColumnIndex(Column.RECORD_PRICE));
                subSvcInfo.diskVolume =  Long.parseLong(cursor.getString(cursor.getColumnIndex(Column.RECORD_SIZE)));
                subSvcInfo.createDate = cursor.getString(cursor.getColumnIndex(Column.RECORD_BUY_DATE));
                subSvcInfo.startDate = cursor.getString(cursor.getColumnIndex(Column.RECORD_START_DATE));
                subSvcInfo.endDate = cursor.getString(cursor.getColumnIndex(Column.RECORD_END_DATE));
                infoList.add(subSvcInfo);
            } while(cursor.moveToNext());


        }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }

        return infoList;
    }

    @Override
    public void saveCloudPaymentRecord(List<SubSvcInfo> infoList)
    {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Each item is written on its own. An exception on one item stops the loop, leaves the
        // items already written in place, and is only printed.
        try
        {
            for (SubSvcInfo info : infoList)
            {
                ContentValues contentValues = subItemInfoToContentValues(info);
                // Upsert keyed by svcSubId. checkHasRecord opens its own readable handle for each
                // item. A match updates every mapped column of the rows with that id; no match
                // inserts a fresh row.
                if (checkHasRecord(info.svcSubId))
                {
                    String args[] = {info.svcSubId};
                    if (sqLiteDatabase instanceof SQLiteDatabase)
                    {
                        NBSSQLiteInstrumentation.update(sqLiteDatabase, TABLE_NAME, contentValues, Column.RECORD_ID + "=?", args);
                    }
                    else
                    {
                        sqLiteDatabase.update(TABLE_NAME, contentValues, Column.RECORD_ID + "=?", args);
                    }
                }
                else
                {
                    if (sqLiteDatabase instanceof SQLiteDatabase)
                    {
                        NBSSQLiteInstrumentation.insert(sqLiteDatabase, TABLE_NAME, null, contentValues);
                    }
                    else
                    {
                        sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
