/*
 * Defines the storage contract for per-account session records kept in the modrecord table: the
 * table name, its column names, the full projection and the creation statement, plus the
 * operations an implementation must provide. Callers write records one at a time or in a batch,
 * page through them newest first, fetch a time range in ascending order, and trim the table by
 * account and by time bounds. The column constants, SESSION_ALL_CLOUMS and CREATE_TABLE name the
 * same ten columns, so a column added to one has to be added to the other two.
 */
package com.chinamobile.mcloud.client.logic.subscription.db;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;

import java.util.ArrayList;

/**
 * 处理公众号会话记录的插入，查询，删除，及判断连续关系
 */
public interface ISubSessionDao {
    String TABLE_MOD_RECORD = "modrecord";

    /**
     * Extends BaseColumns, but CREATE_TABLE declares no _id column, so _ID cannot be used in
     * queries on this table; rows carry no primary key and the schema does not reject two rows
     * with the same recordId.
     */
    interface SubSessionColumn extends BaseColumns{
        String RECORD_ID = "recordId";  //星空公众号事件id
        String FOLDER_ID = "folderId";  //关联文件夹id
        String FOLDER_NAME = "folderName";  //关联文件夹
        String MOD_TIME = "modTime";  //修改时间
        String WITH_THUMB_ITEMS = "withThumbItems";  //文件夹下带缩略图文件列表
        String NO_THUMB_ITEMS = "noThumbItems";  //文件夹下不带缩略图文件列表
        String PUB_ACCOUNT = "pubAccount";  //公众号id
        String WRITE_TIME = "writeTime";  //写入数据库时间
        String UPDATE_FLAG = "updateFlag";  //该记录是否是刚需要更新的记录的标志,0-不是，1-是
        String PATH = "path";  //平台空间的路径（以/分隔）
    }

    /**
     * Lists all ten columns in the same order as CREATE_TABLE, so a cursor built with this
     * projection has recordId at index 0 and path at index 9.
     */
    String[] SESSION_ALL_CLOUMS = {
            SubSessionColumn.RECORD_ID,
            SubSessionColumn.FOLDER_ID,
            SubSessionColumn.FOLDER_NAME,
            SubSessionColumn.MOD_TIME,
            SubSessionColumn.WITH_THUMB_ITEMS,
            SubSessionColumn.NO_THUMB_ITEMS,
            SubSessionColumn.PUB_ACCOUNT,
            SubSessionColumn.WRITE_TIME,
            SubSessionColumn.UPDATE_FLAG,
            SubSessionColumn.PATH
    };

    /**
     * The if-not-exists clause makes running this again on an existing database harmless; modTime
     * and writeTime are integers so time comparisons and ordering are numeric, and updateFlag
     * holds the 0 or 1 described on its constant.
     */
    String CREATE_TABLE = "create table if not exists " + TABLE_MOD_RECORD + "("
            + SubSessionColumn.RECORD_ID + " text,"
            + SubSessionColumn.FOLDER_ID + " text,"
            + SubSessionColumn.FOLDER_NAME + " text,"
            + SubSessionColumn.MOD_TIME + " integer,"
            + SubSessionColumn.WITH_THUMB_ITEMS + " text,"
            + SubSessionColumn.NO_THUMB_ITEMS + " text,"
            + SubSessionColumn.PUB_ACCOUNT + " text,"
            + SubSessionColumn.WRITE_TIME + " integer,"
            + SubSessionColumn.UPDATE_FLAG + " integer,"
            + SubSessionColumn.PATH + " text"
            + ")";

    /**
     * 根据公众号id和记录id删数据
     * @param pubAccount
     * @param recordId
     */
    public void delByRecordId(String pubAccount,String recordId);

    /**
     * 根据公众号id删除所有数据
     * @param pubAccount
     */
    public void delByPubAcc(String pubAccount);

    /**
     * 删除时间比某时间大的数据
     * @param pubAccount
     * @param time
     */
    public void delGreaterTimeByPubAcc(String pubAccount,long time);

    /**
     * 删除时间比某时间小的数据
     * @param pubAccount
     * @param time
     */
    public void delUnderTimeByPubAcc(String pubAccount,long time);

    /**
     * 删除时间在start~end之间的数据
     * @param pubAccount
     * @param start
     * @param end
     */
    public void delBetweenTime(String pubAccount,long start,long end);

    /**
     * 获取指定公众号的数据行数
     * @return
     */
    public int getCount(String pubAccount);

    /**
     * 插入一条记录
     * @param record
     */
    public void insertRecord(PubAccSessionRecord record);

    /**
     * 插入多条记录
     * @param records
     */
    public int insertRecords(ArrayList<PubAccSessionRecord> records);

    /**
     * 获取倒序排列的一页日记（会话）
     * @params pubAccount
     * @offset 偏移量
     * @limit 数量
     * @return
     */
    public ArrayList<PubAccSessionRecord> queryRecordsDescBySubAccount(String pubAccount,int offset,int limit);

    /**
     * 取指定时间段升序排列的记录
     * @params pubAccount
     * @params sTime
     * @params eTime
     * @return
     */
    public ArrayList<PubAccSessionRecord> queryRecordsBetween(String pubAccount,String sTime,String eTime);

    /**
     * 取指定id的前一条数据
     * @param record
     * @return
     */
    public PubAccSessionRecord getBeforeRecord(PubAccSessionRecord record);

    /**
     * 判断与库中最后一条记录的连续性,需在数据写入前判断
     */
    public boolean isConsecutive(String pubAccount,PubAccSessionRecord record);

    /**
     * 查询指定公众号最旧的一条记录，查询修改时间最小值
     * @param pubAccount
     */
    public PubAccSessionRecord queryLastRecords(String pubAccount);

    /**
     * 修改
     */
    public void updateUpdateMark(String pubAccount,int flag);
}
