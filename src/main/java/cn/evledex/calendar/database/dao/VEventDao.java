/*
 * Stores calendar events in a SQLite table and reads them back joined to the Label table, so each
 * event takes the colour of its label. The read queries select Label.color as the first column,
 * then every event column; query runs them and getResult maps each row onto a VEvent by
 * reflection, with column 0 supplying the colour. Inserts give events without a gid a random UUID
 * first. The Context-taking write methods can send a local EVENT_CHANGED broadcast once the write
 * ends, even if it failed.
 */
package cn.evledex.calendar.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.library.database.bean.ColumnInfo;
import cn.evledex.library.database.manager.BaseDao;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动表(VEvent)操作接口
 */
@NBSInstrumented
public class VEventDao extends BaseDao<VEvent, Long> {

    private final static String TAG = VEventDao.class.getSimpleName();

    public final static String TABLE_NAME = VEvent.class.getSimpleName();

    /**
     * gid is unique with ON CONFLICT REPLACE, so in SQLite inserting a row whose gid already
     * exists deletes the old row and stores the new one. id is an INTEGER PRIMARY KEY, which
     * SQLite treats as an alias for rowid. dtstart, dtend and modify_time hold long values; flags
     * such as deleted and enable are stored as integers.
     */
    public final static String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "("
            + " id integer primary key autoincrement," + " user_id text not null," + " seq_no text not null,"
            + " is_invited integer," + " is_shared integer," + " label_id text," + " label_name text," + " color text," + " title text," + " content text,"
            + " site text," + " dtstart long," + " dtend long," + " datedescript text," + " rec_mysms integer,"
            + " rec_myemail integer," + " rec_mobile text," + " rec_email text," + " send_interval integer,"
            + " calendar_type text," + " date_flag text," + " before_type integer," + " before_time text,"
            + " enable integer," + " expend text," + " come_from text," + " dirty integer," + " deleted integer,"
            + " modify_time long," + " iscover integer," + " gid text," + " specialType integer," + " is_subcalendar integer," + " rrule text," + " allDay integer," + " hasLocalRemincer integer" + ","
            + " UNIQUE(gid) ON CONFLICT REPLACE )";

    @Override
    public void createTable() {
        super.createTable();
    }

    @Override
    protected List<VEvent> getResult(Cursor cursor, Class<VEvent> clazz) throws Exception {
        // Builds one entity per cursor row; a cursor with no rows gives an empty list.
        List<VEvent> entitys = new ArrayList<VEvent>();
        if (clazz == null) {
            // A null class falls back to the DAO's own entity class.
            clazz = entityClass;
        }

        while (cursor.moveToNext()) {
            VEvent entity = clazz.newInstance();
            for (ColumnInfo columnInfo : columnInfos) {
                String columnName = columnInfo.getColumnName();
                Field field = columnInfo.getField();
                Method setMethod = columnInfo.getSetMethod();
                Class<?> type;

                // Columns lacking a reflected field or setter are skipped, so such entity
                // properties keep their default value.
                if (setMethod == null || field == null) {
                    continue;
                }
                type = field.getType();
                // getColumnIndex returns -1 when the select list lacks the column; that case only
                // logs a warning and leaves the field unset.
                Integer columnIndex = cursor.getColumnIndex(columnName);
                if (columnIndex != -1) {
                    // The cursor getter is chosen by the field's Java type, so the column's stored
                    // affinity does not matter; boxed and primitive types share a branch.
                    if (type == String.class) {
                        setMethod.invoke(entity, cursor.getString(columnIndex));
                    } else if (type == Long.class || type == long.class) {
                        setMethod.invoke(entity, cursor.getLong(columnIndex));
                    } else if (type == Integer.class || type == int.class) {
                        setMethod.invoke(entity, cursor.getInt(columnIndex));
                    } else if (type == Float.class || type == float.class) {
                        setMethod.invoke(entity, cursor.getFloat(columnIndex));
                    } else if (type == Double.class || type == double.class) {
                        setMethod.invoke(entity, cursor.getDouble(columnIndex));
                    } else if (type == byte[].class) {
                        setMethod.invoke(entity, cursor.getBlob(columnIndex));
                    } else {
                        // Any other field type is still set from the column's string value, with
                        // an error logged, so the setter must accept a String.
                        setMethod.invoke(entity, cursor.getString(columnIndex));
                        EvtLog.e(TAG, VEventDao.class.getSimpleName() + " 实体类的类型和数据库字段类型不一致.");
                    }
                } else {
                    EvtLog.w(TAG, VEventDao.class.getSimpleName() + " 查询语句选择列表不包含此列  columnName:" + columnName);
                }

                // 取color，默认在第一列
                if (cursor.getColumnCount() > 0) {
                    // The colour is reset from column 0 after every column, so it overrides any
                    // value mapped earlier from a column named color. Each query here puts
                    // Label.color first, so the event ends up with its label's colour.
                    entity.setColor(cursor.getString(0));
                }
            }

            entitys.add(entity);
        }
        return entitys;
    }

    /**
     * 查询失败时返回空列表
     */
    @Override
    public List<VEvent> query(String sql, String[] selectionArgs, Class<VEvent> clazz) {
        // A new list is filled, so a failing query yields an empty list rather than null.
        List<VEvent> entitys = new ArrayList<VEvent>();
        try {
            // Any exception from the base query or from reflection in getResult is caught and
            // logged here.
            entitys.addAll(super.query(sql, selectionArgs, clazz));
        } catch (Exception e) {
            EvtLog.w(TAG, e);
        }
        return entitys;
    }

    @Override
    protected String getCreateTableSql() {
        return CREATE_TABLE_SQL;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public long insert(VEvent entity) throws Exception {
        // 如果为新增的，生成gid
        if(StringUtil.isNullOrEmpty(entity.getGid())){
            entity.setGid(StringUtil.getUUID());
        }
        return super.insert(entity);
    }

    /**
     * Returns the new row id, or -1 if the insert threw. The finally block sends the change
     * broadcast whether or not the insert succeeded.
     */
    public long insert(Context context, VEvent event, boolean isNeedNotify) {
        try {
            return insert(event);
        } catch (Exception e) {
            EvtLog.w(TAG, e);
            return -1;
        } finally {
            if (isNeedNotify) {
                sendEventChanged(context);
            }
        }
    }

    /**
     * Unlike insert, nothing is caught here: an exception from update propagates, but the finally
     * block still sends the broadcast first when isNeedNotify is true.
     */
    public int updateEventById(Context context, VEvent event, long eventId, boolean isNeedNotify) {
        try {
            return updateEventById(event, eventId);
        } finally {
            if (isNeedNotify) {
                sendEventChanged(context);
            }
        }
    }

    private int updateEventById(VEvent event, long eventId) {
        // Matches on the id column, so the result is the number of rows changed, 0 when no event
        // has that id.
        return update(event, " id=?", new String[]{String.valueOf(eventId)});
    }

    /**
     * Removes the row itself; updateDeletedEventById only flips the deleted flag, which the
     * visible-event queries filter on.
     */
    public int deleteEventById(Context context, long eventId, boolean isNeedNotify) {
        try {
            int result = deleteEventRecord(eventId);
            return result;
        } finally {
            if (isNeedNotify) {
                sendEventChanged(context);
            }
        }
    }

    public int updateDeletedEventById(Context context, long eventId, boolean deleted, boolean isNeedNotify) {
        try {
            int result = updateDeletedEventRecord(eventId, deleted);
            return result;
        } finally {
            if (isNeedNotify) {
                sendEventChanged(context);
            }
        }
    }

    /**
     * 按标签删除活动
     *
     * @param userId
     * @param labelId
     * @return
     */
    public int deleteEventByLabel(String userId, String labelId) {
        // Deletes every event of this user with the given label and returns the row count. It
        // sends no change broadcast.
        return NBSSQLiteInstrumentation.delete(database, TABLE_NAME, " user_id = ? and label_id = ?", new String[]{userId, labelId});
    }

    /**
     * 执行sql语句
     *
     * @param sql
     * @param bindArgs
     */
    public void execSQL(String sql, String[] bindArgs) {
        // Runs arbitrary SQL against this DAO's database with no broadcast and no result.
        NBSSQLiteInstrumentation.execSQL(database, sql, bindArgs);
    }

    /**
     * 查询日历中所有活动
     */
    public List<VEvent> queryEventList(String userId) {
        // Inner join: an event whose label_id has no Label row with the same user_id and seq_no is
        // not returned. Rows flagged deleted are included.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + TABLE_NAME + ".user_id = ? and " + "Label.user_id = " + TABLE_NAME
                        + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{userId}, VEvent.class);
        return events;
    }

    /**
     * 当前用户可见事件查询
     *
     * @param userId
     * @return
     */
    public List<VEvent> queryVisibleEventList(String userId) {
        // Same join as queryEventList, but only rows whose deleted column equals 0.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + TABLE_NAME + ".user_id=? and " + TABLE_NAME + ".deleted=? and " + "Label.user_id = " + TABLE_NAME
                        + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{userId, String.valueOf(0)}, VEvent.class);
        return events;
    }

    public List<VEvent> queryVisibleEventList(String userId, long dtStart, long dtEnd) {
        String startDtstart = String.valueOf(dtStart);
        String endDtstart = String.valueOf(dtEnd);
        // Time filter: rows with send_interval greater than 0 match whenever they start before
        // dtEnd, whatever their end. Rows with send_interval 0 must overlap the window, dtend >=
        // dtStart and dtstart < dtEnd. With a window of 100 to 200, an event from 150 to 250
        // matches, one from 50 to 90 does not, and one from 200 to 300 does not because 200 is not
        // below 200. Rows with negative send_interval never match.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + "((" + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval>0 ) or (" + TABLE_NAME
                        + ".dtend >=? and " + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval=0 )) and " + TABLE_NAME + ".user_id=? and " + TABLE_NAME + ".deleted=? and "
                        + "Label.user_id = " + TABLE_NAME + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{endDtstart, startDtstart, endDtstart, userId,
                String.valueOf(0)}, VEvent.class);
        return events;
    }

    /**
     * 按时间段查找待办事件：标签id不大于1000的，或标签id大于1000且已启用的
     *
     * @param userId
     * @param dtStart
     * @param dtEnd
     * @return
     */
    public List<VEvent> queryTodoEventList(String userId, long dtStart, long dtEnd) {
        String startDtstart = String.valueOf(dtStart);
        String endDtstart = String.valueOf(dtEnd);
        // Label filter: label_id is cast to an integer and compared with 1000. Label "5" passes
        // whatever enable holds; "1200" passes only when enable = 1. SQLite casts a non-numeric
        // string to 0, so such a label_id passes the first branch.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + "((" + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval>0 ) or (" + TABLE_NAME
                        + ".dtend >=? and " + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval=0 )) and " + TABLE_NAME + ".user_id=? and " + TABLE_NAME + ".deleted=? and "
                        + "((cast(" + TABLE_NAME + ".label_id as integer) <=?) or (cast(" + TABLE_NAME + ".label_id as integer) >? and " + TABLE_NAME + ".enable = ?)) and "
                        + "Label.user_id = " + TABLE_NAME + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{endDtstart, startDtstart, endDtstart, userId,
                String.valueOf(0), String.valueOf(1000), String.valueOf(1000), String.valueOf(1)}, VEvent.class);
        return events;
    }

    /**
     * 按时间段查找可见的生日事件
     *
     * @param userId
     * @param dtStart
     * @param dtEnd
     * @return
     */
    public List<VEvent> queryVisibleBirthDayEventList(String userId, long dtStart, long dtEnd) {
        String startDtstart = String.valueOf(dtStart);
        String endDtstart = String.valueOf(dtEnd);
        // Uses the same time and deleted filters, and additionally requires label_id "10" and
        // specialType equal to VEvent.SPECIALTYPE_BIRTHDAY.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + "((" + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval>0 ) or (" + TABLE_NAME
                        + ".dtend >=? and " + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval=0 )) and " + TABLE_NAME + ".user_id=? and " + TABLE_NAME + ".deleted=? and " + TABLE_NAME
                        + ".label_id=? and " + TABLE_NAME + ".specialType=? and " + "Label.user_id = " + TABLE_NAME + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{endDtstart, startDtstart, endDtstart,
                        userId, String.valueOf(0), String.valueOf(10), String.valueOf(VEvent.SPECIALTYPE_BIRTHDAY)}, VEvent.class);
        return events;
    }

    /**
     * 按时间段查找可见的非生日事件
     *
     * @param userId
     * @param dtStart
     * @param dtEnd
     * @return
     */
    public List<VEvent> queryVisibleNoBirthDayEventList(String userId, long dtStart, long dtEnd, String nationalHolidayLabelId) {
        String startDtstart = String.valueOf(dtStart);
        String endDtstart = String.valueOf(dtEnd);
        // Same filters as the birthday query, but label_id must equal nationalHolidayLabelId and
        // specialType must differ from SPECIALTYPE_BIRTHDAY. A row with a NULL specialType fails
        // the != test in SQL and is left out.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + "((" + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval>0 ) or (" + TABLE_NAME
                        + ".dtend >=? and " + TABLE_NAME + ".dtstart<? and " + TABLE_NAME + ".send_interval=0 )) and " + TABLE_NAME + ".user_id=? and " + TABLE_NAME + ".deleted=? and " + TABLE_NAME
                        + ".label_id=? and " + TABLE_NAME + ".specialType!=? and " + "Label.user_id = " + TABLE_NAME + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{
                        endDtstart, startDtstart, endDtstart, userId, String.valueOf(0), nationalHolidayLabelId, String.valueOf(VEvent.SPECIALTYPE_BIRTHDAY)}, VEvent.class);
        return events;
    }

    /**
     * 根据rowid查找活动
     *
     * @param eventId
     * @return
     */
    public VEvent queryEventByRowId(long eventId) {
        // Because id aliases rowid, this matches the same row as queryEventByEventId. Returns the
        // first match, or null when the join finds none.
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + TABLE_NAME + ".rowid = ? and " + "Label.user_id = " + TABLE_NAME
                        + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{String.valueOf(eventId)}, VEvent.class);
        return events != null && events.size() > 0 ? events.get(0) : null;
    }

    /**
     * 根据id查找活动
     *
     * @param eventId
     * @return
     */
    public VEvent queryEventByEventId(long eventId) {
        List<VEvent> events = query(
                "SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + TABLE_NAME + ".id = ? and " + "Label.user_id = " + TABLE_NAME
                        + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{String.valueOf(eventId)}, VEvent.class);
        return events != null && events.size() > 0 ? events.get(0) : null;
    }

    /**
     * 根据gid查找活动，不存在则返回null
     *
     * @param gid
     * @return
     */
    public VEvent queryEventIdByGid(String gid, String userId) {
        // Filters on gid alone; the unique gid constraint allows at most one row, and null is
        // returned when it is absent or has no matching label.
        List<VEvent> ids = query("SELECT Label.color, " + TABLE_NAME + ".* FROM Label, " + TABLE_NAME + " where " + TABLE_NAME + ".gid = ? and " + "Label.user_id = " + TABLE_NAME
                + ".user_id and " + TABLE_NAME + ".label_id = Label.seq_no", new String[]{gid}, VEvent.class);
        return ids != null && ids.size() > 0 ? ids.get(0) : null;
    }

    /**
     * 批量新增 活动
     *
     * @param list
     * @return
     * @throws Exception
     */
    @Override
    public boolean batchInsert(List<VEvent> list) throws Exception {
        // Gives each entity without a gid a fresh UUID before the base batch insert. The list
        // entities are modified in place, so callers see the new gids.
        for (VEvent entity : list) {
            // 如果为新增的，生成gid
            if(StringUtil.isNullOrEmpty(entity.getGid())){
                entity.setGid(StringUtil.getUUID());
            }
        }
        return super.batchInsert(list);
    }

    /**
     * gid批量删除
     *
     * @param gids
     * @return
     */
    private boolean batchDeleteByGids(List<String> gids) {
        // Returns false without touching the database when the status check fails.
        if (!checkDbStatus()) {
            return false;
        }

        boolean result = true;
        try {
            // start transaction
            database.beginTransaction();

            // Each gid is deleted on its own; a gid with no row just deletes nothing. An empty
            // list commits an empty transaction and returns true.
            for (String gid : gids) {
                NBSSQLiteInstrumentation.delete(database, getTableName(), " gid = ?", new String[]{gid});
            }

            // set transaction successful
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception skips setTransactionSuccessful, so endTransaction rolls back every
            // delete already made in this batch.
            result = false;
        } finally {
            // end transaction
            database.endTransaction();
        }
        return result;
    }

    /**
     * Returns the batch result; the broadcast is sent in finally, so listeners are told even when
     * the deletes were rolled back.
     */
    public boolean batchDeleteEventsByGid(Context context, List<String> gids, boolean isNeedNotify) {
        try {
            boolean result = batchDeleteByGids(gids);
            return result;
        } finally {
            if (isNeedNotify) {
                sendEventChanged(context);
            }
        }
    }

    private int deleteEventRecord(long eventId) {
        return NBSSQLiteInstrumentation.delete(database, TABLE_NAME, " id=?", new String[]{String.valueOf(eventId)});
    }

    private int updateDeletedEventRecord(long eventId, boolean deleted) {
        // Writes 1 or 0 to the deleted column only; the row itself stays in place.
        ContentValues values = new ContentValues();
        values.put("deleted", deleted ? 1 : 0);
        return NBSSQLiteInstrumentation.update(database, TABLE_NAME, values, " id=?", new String[]{String.valueOf(eventId)});
    }

    private void sendEventChanged(Context context) {
        // A null context skips the broadcast silently, so callers may pass null to write without
        // notifying.
        if (context == null) {
            return;
        }

        EvtLog.d(TAG,"发送活动变化广播");
        Intent intent = new Intent("cn.evledex.calendar.EVENT_CHANGED");
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
