/*
 * Stores TrdPtyErrPolicy objects in the Trdptyerrpolicy table by flattening each policy into one
 * row per error code, and rebuilds a policy from those rows on lookup. One shared instance,
 * created by getInstance, takes its database handles from the singleton TrdptyerrpolicyHelper.
 * Writing a policy first deletes the existing rows of its trdptytype, so saving again replaces
 * rows rather than adding to them.
 */
package com.chinamobile.mcloud.client.logic.trdptyerrpolicy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrCode;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyErrPolicy;
import com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data.TrdPtyerrList;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class TrdptyerrpolicyDao implements ITrdptyerrpolicyDao {
    private TrdptyerrpolicyHelper helper;
    private Context mContext;
    private static TrdptyerrpolicyDao trdptyerrpolicyDao = null;

    public TrdptyerrpolicyDao(Context context) {
        super();
        mContext = context;
        helper = TrdptyerrpolicyHelper.getInstance(mContext);
    }

    /**
     * Keeps the context passed on the first call; contexts passed on later calls are not used.
     */
    public static TrdptyerrpolicyDao getInstance(Context context) {
        if (trdptyerrpolicyDao == null) {
            trdptyerrpolicyDao = new TrdptyerrpolicyDao(context);
        }
        return trdptyerrpolicyDao;
    }

    @Override
    public boolean addTrdPtyErrPolicy(TrdPtyErrPolicy trdPtyErrPolicy) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values;
        List<TrdPtyErrCode> list;
        boolean result=false;
        //先删除该类型的旧数据，再插入新数据
        result=deleteTrdptyerrpolicyBytrdptytype(trdPtyErrPolicy.trdptytype);
        if(result){
            values = new ContentValues();
            values.put(Column.TRDPTYTYPE, trdPtyErrPolicy.trdptytype);
            values.put(Column.Errpolicy, trdPtyErrPolicy.errpolicy);
            // Example: a policy for type 3 with codes A and B yields two rows, both holding type 3
            // and the same errpolicy. The same ContentValues is reused, with only errcode and
            // errdesc overwritten before each insert.
            if(trdPtyErrPolicy.trdPtyerrList.trdPtyErrCodeList.size()>0){
                list=trdPtyErrPolicy.trdPtyerrList.trdPtyErrCodeList;
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    TrdPtyErrCode errcode=(TrdPtyErrCode)iter.next();
                    values.put(Column.ERRCODE, errcode.getErrcode());
                    values.put(Column.ERRDESC, errcode.getErrdesc());
                    long rows = db.insert(_tableName, null, values);
                    // Each insert overwrites result, so the returned value reflects only the last
                    // inserted row.
                    if (rows < 0) {
                        result=false;
                    }else{
                        result=true;
                    }
                }
            }else{
                // A policy with no codes is still stored as one row, which keeps its errpolicy; a
                // later find returns one TrdPtyErrCode with empty fields for it.
                values.put(Column.ERRCODE, "");
                values.put(Column.ERRDESC, "");
                long rows = db.insert(_tableName, null, values);
                if (rows < 0) {
                    result=false;
                }else{
                    result=true;
                }
            }
        }
        return result;
    }

    @Override
    public boolean deleteTrdptyerrpolicyBytrdptytype(int trdptytype) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // trdptytype 0 takes the branch that deletes every row in the table, and any other value
        // deletes only matching rows; for example, 0 clears the table while 5 removes only the
        // type 5 rows.
        int rows = trdptytype==0?0:-1;
        if (rows != 0) {
            String selection = Column.TRDPTYTYPE + "=?";
            String[] selectionArgs = {trdptytype + ""};
            rows = db.delete(_tableName, selection, selectionArgs);
        } else {
            rows = db.delete(_tableName, null, null);
        }

        // SQLiteDatabase.delete returns the count of removed rows, which is not negative, so
        // deleting nothing still counts as success.
        return rows >= 0;
    }

    @Override
    public TrdPtyErrPolicy findTrdptyerrpolicyBytrdptytype(int trdptytype) {
        // Returned even when nothing matches, so callers do not get null; on a miss its fields
        // keep their defaults and this method leaves trdPtyerrList unset.
        TrdPtyErrPolicy trdPtyErrPolicy=new TrdPtyErrPolicy();
        TrdPtyerrList trdPtyerrList;
        TrdPtyErrCode trdPtyErrCode;
        List<TrdPtyErrCode> list=new ArrayList<TrdPtyErrCode>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor;
        String[] columns = {Column.TRDPTYTYPE, Column.Errpolicy, Column.ERRDESC, Column.ERRCODE};
        // Unlike delete, this method gives type 0 no special meaning; it matches only rows stored
        // with trdptytype 0.
        String selection = Column.TRDPTYTYPE + "=?";
        String[] selectionArgs = {trdptytype + ""};
        cursor = db.query(_tableName, columns, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // 依次取出每个元素
            do {
                // trdptytype and errpolicy are overwritten on every row and end up holding the
                // last row's values, while the error codes accumulate into the list.
                trdPtyErrPolicy.trdptytype=cursor.getInt(cursor.getColumnIndex(Column.TRDPTYTYPE));
                trdPtyErrPolicy.errpolicy=cursor.getInt(cursor.getColumnIndex(Column.Errpolicy));
                trdPtyErrCode=new TrdPtyErrCode();
                trdPtyErrCode.setErrdesc(cursor.getString(cursor.getColumnIndex(Column.ERRDESC)));
                trdPtyErrCode.setErrcode(cursor.getString(cursor.getColumnIndex(Column.ERRCODE)));
                list.add(trdPtyErrCode);
            } while (cursor.moveToNext());
            trdPtyerrList=new TrdPtyerrList();
            trdPtyerrList.trdPtyErrCodeList=list;
            trdPtyErrPolicy.trdPtyerrList=trdPtyerrList;
        }
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return trdPtyErrPolicy;
    }

}
