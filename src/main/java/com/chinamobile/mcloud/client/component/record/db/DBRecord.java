/*
 * Static access layer for the record table. It turns BaseRecord into ContentValues for inserts and
 * cursor rows back into BaseRecord, counts rows by record_status, and fetches unsent or sent rows
 * in record_id order. record_status 0 marks unsent rows and 1 marks sent ones. insertRecord writes
 * 0; RecordPackageQueue sets rows to 1 after upload and deletes old sent rows by the ids
 * getSendedRecords returns. Each query closes its cursor in finally and catches exceptions,
 * returning what was gathered so far or zero.
 */
package com.chinamobile.mcloud.client.component.record.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.chinamobile.mcloud.client.component.record.model.BaseRecord;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description:行为日志上报表
 * </p>
 */
public final class DBRecord {
    
    private DBRecord() {
    }
    
    /**
     * 
     * @param cursor
     * @return BaseRecord
     */
    private static BaseRecord createBase(Cursor cursor) {
        // Any missing column or unparsable time makes the whole row come back as null, with only a
        // log line.
        try {
            BaseRecord record = new BaseRecord();
            // getColumnIndexOrThrow throws for an absent column, which lands in the catch below.
            int index = cursor.getColumnIndexOrThrow("record_id");
            record.setId(cursor.getInt(index));
            
            index = cursor.getColumnIndexOrThrow("client_ver");
            // 客户端版本
            record.setClientVer(cursor.getString(index));
            
            index = cursor.getColumnIndexOrThrow("dev_model");
            // 手机型号
            record.setDevModel(cursor.getString(index));
            
            index = cursor.getColumnIndexOrThrow("dev_type");
            // 设备类型
            record.setDevType(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("duration");
             // 操作耗时
            record.setDuration(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("key");
             // 操作名称
            record.setKey(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("net_type");
             // 网络情况
            record.setNetType(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("oprstart_time");
             // 操作开始时间
            String startTime = cursor.getString(index);
            // Times are stored as text. A null or empty value leaves the field unset, and
            // non-numeric text makes Long.parseLong throw, so the row is dropped.
            if (null != startTime && startTime.length() > 0) {
                long t = Long.parseLong(startTime);
                record.setOprStartTime(t);
            }
            
            index = cursor.getColumnIndexOrThrow("os");
            // Android系统信息
            record.setOs(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("other");
             // 其它信息
            record.setOther(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("owner");
             // 操作所属
            record.setOwner(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("result");
             // 操作结果
            record.setResult(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("op_count");
             // 操作次数
            record.setCount(cursor.getInt(index));
            
            index = cursor.getColumnIndexOrThrow("file_name");
            // 文件名称
            record.setFileName(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("body_size");
            // 上传或是下载文件大小
            record.setBodySize(cursor.getInt(index));
            index = cursor.getColumnIndexOrThrow("contentType");
             // 文件类型
            record.setContentType(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("catalogId");
             // 目录id
            record.setCaid(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("contentId");
             // 文件id
            record.setCoid(cursor.getString(index));
            index = cursor.getColumnIndexOrThrow("time");
             // 操作结束时间
            String endTime = cursor.getString(index);
            // Same handling as the start time: empty leaves the end time unset, bad text drops the
            // row.
            if (null != endTime && endTime.length() > 0) {
                long t = Long.parseLong(endTime);
                record.setOprEndTime(t);
            }
            return record;
        }
        catch (Exception e) {
            LogUtil.d("DBRecord", "createBase Exception occur");
        }
        return null;
    }
    
    /**
     * <p>
     * description:将记录转换为数据库插入的值
     * </p>
     * 
     * @param record
     * @return ContentValues
     */
    private static ContentValues createContentValues(BaseRecord record) {
        // A null record yields null, which insertRecord reports as false.
        if (null == record) {
            return null;
        }
        try {
            ContentValues cV = new ContentValues();
            cV.put("key", record.getKey()); // 操作名称
            // Long timestamps go into text columns; createBase parses them back with
            // Long.parseLong.
            cV.put("oprstart_time", record.getOprStartTime());
             // 操作开始时间
            cV.put("time", record.getOprEndTime()); // 操作结束时间
            cV.put("owner", record.getOwner()); // 操作所属
            cV.put("result", record.getResult()); // 操作结果
            cV.put("dev_type", record.getDevType()); // 设备类型
            cV.put("client_ver", record.getClientVer()); // 客户端版本
            cV.put("duration", record.getDuration()); // 操作耗时
            cV.put("net_type", record.getNetType()); // 网络情况
            // Every inserted row starts as unsent, so getToSendRecords and getUnSendRecordCount
            // pick it up.
            cV.put("record_status", 0); // 发送标志
            cV.put("op_count", record.getCount()); // 操作次数
            cV.put("os", record.getOs()); // Android版本信息
            cV.put("dev_model", record.getDevModel()); // 手机型号
            // Optional columns are written only when set; absent ones stay null in the row.
            if (null != record.getFileName()) {
                cV.put("file_name", record.getFileName()); // 文件名称
            }
            // Only a negative size is skipped; zero is still written.
            if (record.getBodySize() >= 0) {
                cV.put("body_size", record.getBodySize()); // 下载文件大小
            }
            if (null != record.getOther()) {
                cV.put("other", record.getOther()); // 其它
            }
            // 文件id
            String coid = record.getCoid();
            // Empty strings are skipped here too, whereas file_name and other skip only null.
            if (null != coid && coid.length() > 0) {
                cV.put("contentId", coid);
            }
            // 目录id
            String caid = record.getCaid();
            if (null != caid && caid.length() > 0) {
                cV.put("catalogId", caid);
            }
            // 类型
            String contentType = record.getContentType();
            if (null != contentType && contentType.length() > 0) {
                cV.put("contentType", contentType); // 文件类型
            }
            return cV;
        }
        catch (Exception e) {
            LogUtil.d("DBRecord", "createContentValues Exception occur");
        }
        return null;
    }
    
    /**
     * 
     * <p>
     * description:获取所有的日志记录，直接组装成上报格式
     * </p>
     * 
     * @param context 上下文
     * @return String[] 日志记录
     */
    public static String[] getAllRecord(Context context) {
        // Reads rows of every status, leaving out rows createBase could not read.
        List<BaseRecord> retList = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(
                context,
                "select * from record order by record_id",
                null);
            // moveToFirst is false for an empty table, so an empty list is formatted.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BaseRecord record = createBase(cursor);
                    if (null != record) {
                        retList.add(record);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return BaseRecord.format(retList);
    }
    
    /**
     * 
     * <p>
     * description:通过日志表记录类型，获取对应的记录总数
     * </p>
     * 
     * @param context 上下文
     * @param type 标签
     * @return 记录总数
     */
    public static int getRecordCountByType(Context context, int type) {
        // type is the record_status value: 0 for unsent and 1 for sent.
        String sql =
            "select count(*) from record where record_status=" + type;
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                // count(*) yields one row, whose column 0 holds the total.
                return cursor.getInt(0);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Reached for an empty cursor or after an exception.
        return 0;
    }
    
    /**
     * 
     * <p>
     * description:获取已经上传的记录总数
     * </p>
     * 
     * @param context 上下文
     * @return 已上传记录总数
     */
    public static int getSendedRecordCount(Context context) {
        return getRecordCountByType(context, 1);
    }
    
    /**
     * 
     * <p>
     * description:获取已发送记录
     * </p>
     * 
     * @param context 上下文
     * @param limit 取多少，小于或等于0则取所有
     * @return List<BaseRecord> 只含记录id的记录
     */
    public static List<BaseRecord> getSendedRecords(Context context, int limit) {
        String sql =
            "select record_id from record where record_status=1 order by record_id";
        // A positive limit caps the result. Example: limit 200 selects the 200 lowest record_ids
        // with status 1; zero or less returns all sent rows.
        if (limit > 0) {
            sql =
                "select record_id from record where record_status=1 order by record_id asc"
                    + " limit " + limit;
        }
        
        List<BaseRecord> retList = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    BaseRecord record = null;
                    try {
                        // Only the id is filled in, which is all deleteSend needs.
                        record = new BaseRecord();
                        int index = cursor.getColumnIndexOrThrow("record_id");
                        record.setId(cursor.getInt(index));
                    }
                    catch (Exception e) {
                        LogUtil.d("DBRecord", "createBase Exception occur");
                        record = null;
                    }
                    if (null != record) {
                        retList.add(record);
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retList;
    }
    
    /**
     * 
     * <p>
     * description:获取准备发送的记录
     * </p>
     * 
     * @param context 上下文
     * @param limit 取多少
     * @return List<BaseRecord> 需要发送的记录
     */
    public static List<BaseRecord> getToSendRecords(Context context, int limit) {
        // Example: limit 20 returns up to 20 unsent rows with the lowest record_ids, oldest first.
        String sql =
            "select * from record where record_status=0 order by record_id asc"
                + " limit " + limit;
        
        List<BaseRecord> retList = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    retList.add(createBase(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retList;
    }
    
    /**
     * 
     * <p>
     * description:获取未发送记录的总数
     * </p>
     * 
     * @param context 上下文
     * @return int 未发送的总数
     */
    public static int getUnSendRecordCount(Context context) {
        return getRecordCountByType(context, 0);
    }
    
    /**
     * 
     * <p>
     * description:插入操作记录
     * </p>
     * 
     * @param context 上下文
     * @param record 行为日志数据记录
     * @return boolean true表示插入成功，反之失败
     */
    public static boolean insertRecord(Context context, BaseRecord record) {
        // Null here means a null record or a failure while building the values.
        ContentValues cV = createContentValues(record);
        if (null == cV) {
            return false;
        }
        long id = DBRecordUtil.insert(context, "record", cV);
        cV.clear();
        // An id of -1 from DBRecordUtil.insert is treated as a failed insert.
        if (id != -1) {
            return true;
        }
        return false;
    }
    
    /**
     * 
     * <p>
     * description:获取所有未发送的数据
     * </p>
     * 
     * @param context
     * @return List<BaseRecord>
     */
    public static List<BaseRecord> getToSendRecords(Context context) {
        // No limit: loads every unsent row in ascending id order.
        String sql =
            "select * from record where record_status=0 order by record_id asc";
        
        List<BaseRecord> retList = new ArrayList<BaseRecord>();
        Cursor cursor = null;
        try {
            cursor = DBRecordUtil.query(context, sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    retList.add(createBase(cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return retList;
    }
}
