/*
 * Keeps the local copy of enterprise-share personal messages in the msgtb table of
 * UserGroupMsgDBHelper's database. One lazily created instance owns a helper built from the
 * application context. Every operation asks that helper for its database and runs the statement
 * through NBSSQLiteInstrumentation. insertMuti wraps repeated insert calls in one transaction,
 * deleteAll empties the table, and queryAllDatas rebuilds UserGroupMessage objects from the four
 * stored fields.
 */
package com.chinamobile.mcloud.client.ui.messagecenter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
@NBSInstrumented

public class UserGroupMsgDao {

    private UserGroupMsgDao() {
        dbHelper = new UserGroupMsgDBHelper(CCloudApplication.getContext());
    }

    private static volatile UserGroupMsgDao dao = null;
    private UserGroupMsgDBHelper dbHelper = null;

    /**
     * The volatile field plus the locked second check mean only one instance and one helper are
     * created, even when first calls race on several threads.
     */
    public static UserGroupMsgDao getInstance() {
        if (dao == null) {
            synchronized (UserGroupMsgDao.class) {
                if (dao == null) {
                    dao = new UserGroupMsgDao();
                }
            }
        }
        return dao;
    }

    /**
     * whereClause and whereArgs go straight to SQLite's delete, where a null clause removes every
     * row.
     */
    public void delete(String whereClause, String[] whereArgs) {

        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(UserGroupMsgDBHelper.tbName, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.delete(db, UserGroupMsgDBHelper.tbName, whereClause, whereArgs);
            }
        }

    }

    public void deleteAll() {
        if (dbHelper != null) {
            // getReadableDatabase normally returns a writable database, which the delete needs.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.delete(UserGroupMsgDBHelper.tbName, null, null);
            } else {
                NBSSQLiteInstrumentation.delete(db, UserGroupMsgDBHelper.tbName, null, null);
            }
        }

    }

    /**
     * Keys are lowercase while the table was created with MID, MSG and so on; SQLite matches
     * column names without regard to case, so the values land in those columns. Fields are stored
     * as given, nulls included.
     */
    public void insert(UserGroupMessage obtain) {
        ContentValues values = new ContentValues();
        values.put("mid", obtain.mid);
        values.put("msg", obtain.message);
        values.put("isread", obtain.isRead);
        values.put("createtime", obtain.createTime);

        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.insert(UserGroupMsgDBHelper.tbName, null, values);
            } else {
                NBSSQLiteInstrumentation.insert(db, UserGroupMsgDBHelper.tbName, null, values);
            }
        }

    }

    public void insertMuti(List<UserGroupMessage> datas) {
        // Null or empty input returns at once without opening a transaction.
        if (datas == null || datas.size() == 0) {
            return;
        }

        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                // The helper hands back the same open database on each call, so the inserts made
                // inside insert join this transaction and commit together; if anything in the loop
                // throws, setTransactionSuccessful is skipped and endTransaction discards all of
                // them.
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
     * Returns every row in table order as new UserGroupMessage objects with only mid, message,
     * isRead and createTime set; an empty table gives an empty list, not null.
     */
    public List<UserGroupMessage> queryAllDatas() {
        List<UserGroupMessage> list = new ArrayList<UserGroupMessage>();
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query(UserGroupMsgDBHelper.tbName, null, null, null, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(db, UserGroupMsgDBHelper.tbName, null, null, null, null, null, null);
            }
            while (cursor.moveToNext()) {
                // Each column is looked up by the uppercase name used in CREATE TABLE.
                String mid = cursor.getString(cursor.getColumnIndex("MID"));
                String msg = cursor.getString(cursor.getColumnIndex("MSG"));
                String isread = cursor.getString(cursor.getColumnIndex("ISREAD"));
                String createtime = cursor.getString(cursor.getColumnIndex("CREATETIME"));
                UserGroupMessage groupMessage = new UserGroupMessage();
                groupMessage.mid = mid;
                groupMessage.message = msg;
                groupMessage.isRead = isread;
                groupMessage.createTime = createtime;
                list.add(groupMessage);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Overwrites all four columns of every row matching the clause with the values from obtain; a
     * null clause updates every row.
     */
    public void update(UserGroupMessage obtain, String whereClause, String[] whereArgs) {
        ContentValues values = new ContentValues();
        values.put("mid", obtain.mid);
        values.put("msg", obtain.message);
        values.put("isread", obtain.isRead);
        values.put("createtime", obtain.createTime);

        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.update(UserGroupMsgDBHelper.tbName, values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update(db, UserGroupMsgDBHelper.tbName, values, whereClause, whereArgs);
            }
        }
    }
}
