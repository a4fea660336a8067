/*
 * Defines the CloudPaymentRecord table name, its creation SQL and column names, and the read and
 * save operations that CloudPaymentRecordDao implements.
 */
package com.chinamobile.mcloud.client.logic.store.db.cloudPaymentRecord;

import android.provider.BaseColumns;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc.SubSvcInfo;

import java.util.List;

public interface ICloudPaymentRecordDao {

    public static final String TABLE_NAME = "CloudPaymentRecord";
    /**
     * Every data column is text, so numeric fields such as type and size are saved as strings and
     * must be parsed on read. id carries no unique constraint, so keeping one row per id depends
     * on the save method checking before it inserts.
     */
    public static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + Column._ID + " "
            + "INTEGER primary key autoincrement," + Column.RECORD_ID + " " + "text,"
            + Column.RECORD_TYPE + " " + "text,"
            + Column.RECORD_SIZE + " " + "text,"
            + Column.RECORD_DESCRIPTION + " "+ "text,"
            + Column.RECORD_START_DATE + " " + "text,"
            + Column.RECORD_END_DATE + " " + "text,"
            + Column.RECORD_IF_WARN + " " + "text,"
            + Column.RECORD_PRICE + " " + "text,"
            + Column.RECORD_BUY_DATE + " "+ "text" + ")";

    /**
     * Extends BaseColumns to reuse its _ID name for the autoincrement primary key declared in
     * CREATE_TABLE.
     */
    public interface Column extends BaseColumns{
        public static final String RECORD_ID = "id";
        public static final String RECORD_TYPE = "type";
        public static final String RECORD_DESCRIPTION = "description";
        public static final String RECORD_START_DATE ="startDate";
        public static final String RECORD_END_DATE ="endDate";
        public static final String RECORD_SIZE ="size";
        public static final String RECORD_PRICE ="price";
        public static final String RECORD_BUY_DATE ="buyDate";
        public static final String RECORD_IF_WARN="isWarn";

    }

    public List<SubSvcInfo> getCloudPaymentRecord();

    public void saveCloudPaymentRecord(List<SubSvcInfo> infoList);
}
