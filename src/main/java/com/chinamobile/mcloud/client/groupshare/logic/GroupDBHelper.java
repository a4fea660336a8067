/*
 * Caches group-share groups in a per-account SQLite table and reads them back, handing every
 * database operation to ThreadRunner.runInOneThread so callers get results only through listeners,
 * not return values. Each group is stored as a row of a few plain columns plus a "json" column
 * holding the whole Group serialised with GsonParser, and reads rebuild groups from that JSON
 * alone. saveGroupV2 and readGroupV2 report through GroupDBListener, and readGroupDiretly reports
 * through GroupDataManager.OnReadGroupListener. Saving also records in Preferences whether the
 * group-share entrance has cached data.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.util.GsonParser;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public class GroupDBHelper {

    private static final String TAG = "GroupDBHelper";
    Context context;
    private DBStoreHelper dbHelper;


    /**
     * The database helper is looked up by account name, so each account reads and writes its own
     * store.
     */
    public GroupDBHelper(Context context, String accountName) {
        this.context = context;
        dbHelper = DBStoreHelper.getInstance(this.context, accountName);
    }

    /**
     * Callbacks are invoked from inside the runnable passed to ThreadRunner, not on the caller's
     * thread, so implementations must hand UI work elsewhere themselves.
     */
    public interface GroupDBListener {

        void onReadDone(boolean isRefresh, boolean postEvent, boolean readSuccess, ArrayList<Group> groupList);

        void onSaveDone(boolean isRefresh, boolean saveSuccess);

    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private Group cursorToGroup(Cursor cursor) {
        // version one, no use
        Group group = new Group();
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return new GsonParser().parseJson(json, Group.class);
    }

    /**
     * Only the "json" column is parsed into the returned Group; the groupID, name and time columns
     * written by saveGroupV2 are not consulted when reading.
     */
    private Group cursorToGroupV2(Cursor cursor) {
        Group group = new Group();
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return new GsonParser().parseJson(json, Group.class);
    }


    /**
     * Clears every cached group row in the background; any exception is only printed and no
     * listener is told.
     */
    public synchronized void deleteAllSavedGroup() {
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    NBSSQLiteInstrumentation.delete(database, "group_list_version_two_table_name", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty or null id returns at once without scheduling anything; otherwise rows whose
     * groupID equals the bound argument are deleted.
     */
    public synchronized void deleteSavedGroup(final String groudId) {
        if (TextUtils.isEmpty(groudId)) {
            return;
        }
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    String whereClause = "groupID" + "= ?";
                    String[] args = new String[]{groudId};
                    NBSSQLiteInstrumentation.delete(database, "group_list_version_two_table_name", whereClause, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads every cached row with no limit, and the listener always receives onReadGroupSuccess,
     * even when the table is empty or parsing fails part way.
     */
    public synchronized void readGroupDiretly(final GroupDataManager.OnReadGroupListener listener) {
        ThreadRunner.runInOneThread(new Runnable() {

            @Override
            public void run() {
                Group group;
                ArrayList<Group> list = new ArrayList<Group>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor cursor = NBSSQLiteInstrumentation.query(
                        db, "group_list_version_two_table_name",
                        null, //返回所有列
                        null, // where clause
                        null, // Values for "where" clause
                        "", // columns to group by
                        "", // columns to filter by row groups
                        "", // order by
                        null); // limit

                // moveToNext here places the cursor on the first row, which is why the loop below
                // is a do-while and reads that row before advancing.
                if (cursor == null || !cursor.moveToNext()) {
                    LogUtil.i(TAG, "--read group done, cursor is null");
                } else {
                    try {
                        do {
                            group = cursorToGroupV2(cursor);
                            // Unread dynamic and apply-message counts are reset to 0 only when
                            // present, so fields the JSON lacked stay null.
                            if (group.dynamicCnt != null) {
                                group.dynamicCnt=0;
                            }
                            if (group.applyMsgCount != null) {
                                group.applyMsgCount=0;
                            }
                            list.add(group);
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "--read group wrong--:");
                        // On a parse failure the groups read so far are still delivered as a
                        // success, followed by closing the cursor.
                        if (listener != null) {
                            listener.onReadGroupSuccess(list);
                        }
                        closeCursor(cursor);
                        return;
                    }
                }
                if (listener != null) {
                    listener.onReadGroupSuccess(list);
                    LogUtil.i(TAG, "--read group done, size is: " + list.size());
                }
                closeCursor(cursor);
            }

        });
    }


    /**
     * Reads one page of cached groups; startNum is a row offset and count a row count, and count
     * of 0 or less returns every row. No order is requested, so row order is whatever SQLite
     * returns.
     */
    public synchronized void readGroupV2(final boolean isRefresh, final boolean postEvent, final int startNum, final int count, final GroupDBListener listener) {
        ThreadRunner.runInOneThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i(TAG, "start readGroup startNum:" + startNum + "  count:" + count);
                ArrayList<Group> list = new ArrayList<Group>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // limit参数，按顺序阅读：[offset,]line, 即[起点,]条目数

                String limit = null;
                // For startNum 400 and count 200 the limit is "400,200": skip 400 rows and return
                // at most 200.
                if (count > 0) {
                    limit = startNum + "," + count;
                }

                Cursor cursor = NBSSQLiteInstrumentation.query(
                        db, "group_list_version_two_table_name",
                        null, //返回所有列
                        null, // where clause
                        null, // Values for "where" clause
                        "", // columns to group by
                        "", // columns to filter by row groups
                        "", // order by
                        limit);

                if (cursor == null || !cursor.moveToNext()) {
                    LogUtil.i(TAG, "--read group done, cursor is null");
                } else {
                    try {
                        do {
                            list.add(cursorToGroupV2(cursor));
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "--read group wrong--:");
                        if (listener != null) {
                            // A failed parse reports readSuccess false, but the rows parsed before
                            // the failure are still passed on.
                            listener.onReadDone(isRefresh, postEvent, false, list);
                        }
                        closeCursor(cursor);
                        return;
                    }
                }
                if (listener != null) {
                    listener.onReadDone(isRefresh, postEvent, true, list);
                    LogUtil.i(TAG, "--read group done, size is: " + list.size());
                }
                closeCursor(cursor);
            }

        });
    }

    /**
     * Writes a list of groups to the cache and then reports through onSaveDone, which
     * GroupDataManager uses to start a cache read.
     */
    public synchronized void saveGroupV2(final ArrayList<Group> list, final boolean isRefresh, final GroupDBListener listener) {
        ThreadRunner.runInOneThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i(TAG, "start saveGroup  listsize:" + (list == null ? 0 : list.size()));

                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // A refresh wipes the table first, so groups missing from the new list vanish from
                // the cache; non-refresh saves add to it.
                if (isRefresh) {
                    NBSSQLiteInstrumentation.delete(database, "group_list_version_two_table_name", null, null);
                }

                // A null or empty list counts as a successful save and marks the entrance as
                // having no cached data; with isRefresh true the table has just been emptied.
                if (list == null || list.size() == 0) {
                    listener.onSaveDone(isRefresh, true);
                    Preferences.getInstance(context).putIsGroupShareEntranceCached(false);
                }

                // an empty list has already been reported above
                if (list == null || list.size() == 0) {
                    return;
                }

                int result = 0;
                for (Group group : list) {
                    ContentValues values = new ContentValues();
                    values.put("groupID", group.groupID);
                    values.put("groupName", group.groupName);
                    values.put("account_name", group.accountInfo.accountName);
                    values.put("headUrl", group.headUrl);
                    values.put("createTime", group.createTime);
                    values.put("lastUpdateTime", group.lastUpdateTime);
                    values.put("json", new GsonParser().toJson(group));

                    // SQLite replace inserts the row, or replaces an existing row that clashes on
                    // a unique key, and returns -1 when the write fails.
                    long resultId = NBSSQLiteInstrumentation.replace(database, "group_list_version_two_table_name", "groupID", values);

                    // result starts at 0 and drops to -1 after any failed write, so one failure
                    // makes the reported saveSuccess false while the remaining groups are still
                    // written.
                    if (resultId < result) {
                        result = (int) resultId;
                        LogUtil.e(TAG, "save wrong:" + group.groupID);
                    }
                }

                if (listener != null) {
                    LogUtil.e(TAG, "save success");
                    listener.onSaveDone(isRefresh, result == 0);
                    Preferences.getInstance(context).putIsGroupShareEntranceCached(true);
                }
            }

        });
    }
}
