/*
 * Stores enterprise-share personal messages in the msgtbversiontwo table of
 * UserGroupMsgDBHelperV2's database. Each message is kept both as separate columns and as a full
 * JSON copy made with GsonParser. A lazily created singleton owns the helper, and every write
 * fills all columns including json. queryAllDatas rebuilds each message from the json column alone
 * through cursorToUserGroupMessage, so fields without their own column survive a round trip.
 * insertMuti groups insert calls in one transaction, and deleteAll empties the table.
 */
package com.chinamobile.mcloud.client.ui.messagecenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.huawei.mcs.util.GsonParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
@NBSInstrumented
public class UserGroupMsgDaoV2 {

    private static volatile UserGroupMsgDaoV2 dao = null;
    private UserGroupMsgDBHelperV2 dbHelperV2 = null;

    private UserGroupMsgDaoV2() {
        dbHelperV2 = new UserGroupMsgDBHelperV2(CCloudApplication.getContext());
    }

    /**
     * Reads only the json column and returns the parsed object; the mid, msg, isread and
     * createtime columns are not consulted.
     */
    private UserGroupMessage cursorToUserGroupMessage(Cursor cursor) {
        UserGroupMessage userGroupMessage = new UserGroupMessage();
        String json = cursor.getString(cursor.getColumnIndex(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.json));
        GsonParser gsonParser = new GsonParser();
        userGroupMessage = gsonParser.parseJson(json, UserGroupMessage.class);
        return userGroupMessage;
    }

    /**
     * Double-checked locking on a volatile field creates the instance and its helper once, even
     * under concurrent first calls.
     */
    public static UserGroupMsgDaoV2 getInstance() {
        if (dao == null) {
            synchronized (UserGroupMsgDaoV2.class) {
                if (dao == null) {
                    dao = new UserGroupMsgDaoV2();
                }
            }
        }
        return dao;
    }

    /**
     * Arguments go directly to SQLite's delete; a null whereClause removes all rows.
     */
    public void delete(String whereClause, String[] whereArgs) {
        if (dbHelperV2 != null) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(UserGroupMsgDBHelperV2.tbName, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, UserGroupMsgDBHelperV2.tbName, whereClause, whereArgs);
            }
        }
    }

    public void deleteAll() {
        if (dbHelperV2 != null) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(UserGroupMsgDBHelperV2.tbName, null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, UserGroupMsgDBHelperV2.tbName, null, null);
            }
        }
    }

    public void insert(UserGroupMessage obtain) {
        ContentValues values = new ContentValues();
        // The plain columns hold copies of key fields for where clauses; their names come from
        // DB_COLOUM_NAME to stay in line with the table definition.
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.mid, obtain.mid);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.msg, obtain.message);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.isread, obtain.isRead);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.createtime, obtain.createTime);
        // The json column holds the full serialized message, and queryAllDatas reads only that
        // column, so every write must refresh it or reads would return stale data.
        GsonParser gsonParser = new GsonParser();
        String userinfo = gsonParser.toJson(obtain);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.json, userinfo);

        if (null != dbHelperV2) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(UserGroupMsgDBHelperV2.tbName, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, UserGroupMsgDBHelperV2.tbName, null, values);
            }
        }
    }

    public void insertMuti(List<UserGroupMessage> datas) {
        // Null or empty input returns before any transaction starts, so the table keeps whatever
        // it held.
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (dbHelperV2 != null) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            try {
                // Each insert obtains the same open database from the helper, so all rows commit
                // together; if anything in the loop throws, the transaction ends without being
                // marked successful and none of the rows are kept.
                db.beginTransaction();
                for (UserGroupMessage obtain : datas) {
                    this.insert(obtain);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns all rows in table order; an empty table gives an empty list.
     */
    public List<UserGroupMessage> queryAllDatas() {
        List<UserGroupMessage> list = new ArrayList<UserGroupMessage>();
        if (dbHelperV2 != null) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(UserGroupMsgDBHelperV2.tbName, null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, UserGroupMsgDBHelperV2.tbName, null, null, null, null, null, null);
            }
            while (cursor.moveToNext()) {
                if (null != cursor) {
                    // If a row cannot be turned into a message, the cursor is closed and the rows
                    // parsed so far are returned, skipping the rest; for example, five rows with
                    // the third failing give a two-element list.
                    try {
                        list.add(cursorToUserGroupMessage(cursor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor.close();
                        return list;
                    }
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Rewrites all five columns of every row matching the clause, json included; a null
     * whereClause updates every row.
     */
    public void update(UserGroupMessage obtain, String whereClause, String[] whereArgs) {
        ContentValues values = new ContentValues();
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.mid, obtain.mid);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.msg, obtain.message);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.isread, obtain.isRead);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.createtime, obtain.createTime);
        GsonParser gsonParser = new GsonParser();
        String json = gsonParser.toJson(obtain);
        values.put(UserGroupMsgDBHelperV2.DB_COLOUM_NAME.json, json);

        if (dbHelperV2 != null) {
            SQLiteDatabase db = dbHelperV2.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.update(UserGroupMsgDBHelperV2.tbName, values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, UserGroupMsgDBHelperV2.tbName, values, whereClause, whereArgs);
            }
        }
    }
}
