/*
 * Stores invitees of a calendar event in the Attendees table, one row per user and event pair, on
 * top of the generic BaseDao. The lookup and the delete filter by the same user_id and event_id
 * pair, so a caller can clear an event's attendees and read them back with matching keys.
 */
package cn.evledex.calendar.database.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.evledex.calendar.database.model.Attendees;
import cn.evledex.library.database.manager.BaseDao;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/**
 * @Description: 参与人
 */
@NBSInstrumented
public class AttendeesDao extends BaseDao<Attendees, Long> {

    @Override
    protected String getCreateTableSql() {
        // Only id is generated; every column marked not null must be set on insert, while the
        // phone, email, status and name columns may stay null.
        return "create table if not exists " + getTableName() + "(id integer primary key autoincrement,"
                + "user_id text not null," //用户user_id
                + "event_id integer not null," //日程id
                + "inviter_uin text not null," //邀请者id
                + "invite_auth text not null," //属性
                + "action_type integer not null," //状态
                + "rec_mysms integer not null," //是否接收我的短信
                + "rec_myemail integer not null," //是否接收我的邮件
                + "rec_mobile text," //手机号码
                + "rec_email text," //电子邮箱
                + "status integer," //参与状态
                + "name text)"; //名字
    }

    @Override
    public String getTableName() {
        return "Attendees";
    }

    /**
     * 查询 参与人
     * @param userId
     * @param eventId
     * @return
     */
    public List<Attendees> queryAttendeesList(String userId, long eventId) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(getTableName())
                .append(" where user_id=? and event_id=?");
        // eventId is bound as its decimal string, e.g. 42 becomes "42", which SQLite compares
        // against the integer event_id column.
        return query(sql.toString(), new String[] { userId, String.valueOf(eventId) },
                Attendees.class);
    }

    public int deleteAttendeesRecord(String userId, long eventId) {
        SQLiteDatabase db = this.database;
        String tableName = getTableName();
        String[] whereArgs = { userId, String.valueOf(eventId) };
        // Returns the number of rows removed; a SQLiteDatabase goes through
        // NBSSQLiteInstrumentation.delete, any other value through its own delete.
        return !(db instanceof SQLiteDatabase) ? db.delete(tableName, " user_id=? and event_id=?", whereArgs)
                : NBSSQLiteInstrumentation.delete(db, tableName, " user_id=? and event_id=?", whereArgs);
    }

}
