/*
 * Keeps alarm rows for calendar events in the Alerts table, each tied to an event by event_id,
 * with timing columns and a state. Alerts can be read by event or by row id, changed by id, and
 * removed per event, by a free where clause, or in bulk by the gid of their VEvent rows. The bulk
 * removal runs inside one transaction, so if it fails none of its deletions remain.
 */
package cn.evledex.calendar.database.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.evledex.calendar.database.model.CAlert;
import cn.evledex.library.database.manager.BaseDao;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/** 
 * @Description: 闹铃
 */
@NBSInstrumented
public class CAlertDao extends BaseDao<CAlert, Long> {

    /**
     * The table name and schema are public so they can be used outside this class; getTableName
     * and getCreateTableSql return them.
     */
    public static final String TABLE_NAME = "Alerts";
    private static final String TAG = "CAlertDao";
    public static final String CREATE_TABLE_SQL = "create table if not exists "
            + TABLE_NAME
            + "( id integer primary key autoincrement, "
            + "event_id long, begin long, end long, alarmTime long, creationTime long, receivedTime long, notifyTime long, state integer, minutes integer )";

    @Override
    protected String getCreateTableSql() {
        return CREATE_TABLE_SQL;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 批量删除
     * @param gids
     */
    public boolean batchDeleteByGids(List<String> gids) {
        // Returns false before any transaction is opened when the database check does not pass.
        if (!checkDbStatus()) {
            return false;
        }
        boolean flag = true;
        try {
            database.beginTransaction();
            // Each gid removes all alerts whose event belongs to a VEvent row with that gid; an
            // empty list commits an empty transaction and returns true.
            for (String gid : gids) {
                SQLiteDatabase db = this.database;
                String tableName = getTableName();
                String[] whereArgs = { gid };
                if (!(db instanceof SQLiteDatabase)) {
                    db.delete(tableName, " event_id in ( select id from VEvent where gid = ? )", whereArgs);
                    continue;
                }
                NBSSQLiteInstrumentation.delete(db, tableName, " event_id in ( select id from VEvent where gid = ? )",
                        whereArgs);
            }

            database.setTransactionSuccessful();
        }
        catch (Exception e) {
            flag = false;
        }
        finally {
            database.endTransaction();
        }
        return flag;
    }

    /**
     * 删除日程的闹铃
     * eventId 日程id
     */
    public void deleteAlertsFromDb(long eventId) {
        try {
            String whereClause = "event_id=?";
            String[] whereArgs = { String.valueOf(eventId) };
            delete(whereClause, whereArgs);
        }
        catch (Exception e) {
            EvtLog.w(TAG, e);
        }
    }

    /**
     * where is handed to query as the whole statement, just as the other lookups pass a full
     * SELECT, with param bound to its placeholders.
     */
    public List<CAlert> queryBySelection(String where, String[] param) {
        return query(where, param, CAlert.class);
    }

    /**
     * 查询根据event_Id
     * @param evnetId
     * @return
     */
    public List<CAlert> queryCAlertByEventId(long evnetId) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName()).append(" where event_id = ?");
        return query(sql.toString(), new String[] { String.valueOf(evnetId) }, CAlert.class);
    }

    public CAlert queryCAlertById(long id) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName()).append(" where id = ?");
        List<CAlert> alerts = query(sql.toString(), new String[] { String.valueOf(id) }, CAlert.class);
        // Yields the first match, or null when query returns null or an empty list; id is the
        // primary key, so at most one row matches.
        return alerts != null && alerts.size() > 0 ? alerts.get(0) : null;
    }

    public int deleteCAlert(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.database;
        String tableName = getTableName();
        // Returns the count of deleted rows; whereClause and whereArgs are passed on unchanged.
        return !(db instanceof SQLiteDatabase) ? db.delete(tableName, whereClause, whereArgs)
                : NBSSQLiteInstrumentation.delete(db, tableName, whereClause, whereArgs);
    }

    @Override
    public int update(CAlert table, CAlert where) throws Exception {
        // The row is matched by the id of where, so only that alert receives the values.
        String whereClause = " id=?";
        // For example an alert whose id is 7 gives the args {"7"}.
        String[] whereArgs = { String.valueOf(where.getId()) };
        return update(table, whereClause, whereArgs);
    }

}
