/*
 * Stores the user's calendars in the Label table, each row keyed by user_id and classed by
 * cal_type. Reads filter by user and by a cal_type ceiling, relying on the numeric order of the
 * codes listed beside the cal_type column. Batch inserts go through BaseDao and then announce the
 * change with a broadcast. Deletes remove all of a user's rows or one row by id.
 */
package cn.evledex.calendar.database.dao;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cn.evledex.calendar.database.model.Label;
import cn.evledex.library.app.BaseApplication;
import cn.evledex.library.database.manager.BaseDao;
import cn.evledex.library.util.EvtLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/** 
 * @Description: 日历表dao
 */
@NBSInstrumented
public class LabelDao extends BaseDao<Label, Long> {

    public static final String TABLE_NAME = "Label";
    static final String TAG = "LabelDao";

    @Override
    protected String getCreateTableSql() {
        return "create table if not exists " + getTableName() + "(id integer primary key autoincrement,"
                + "user_id text not null," //用户user_id
                + "seq_no text not null," //序列号
                + "label_name text not null," //名称
                + "description text," //描述
                + "color text not null," //颜色
                + "label_type integer," //日历类型
                + "is_share integer," //是否分享
                + "share_type integer," //分享类型
                + "create_time long," //创建时间
                + "modify_time long," //修改时间
                + "cal_type integer," //日历类型(0:我创建的,1:共享给我的,2:可编辑,3;不可编辑,4:只读权限,10:我当前分享的日历)
                + "is_public integer," //是否公共、公开
                + "calendarCount integer," //日历数量
                + "subscribedTime long," // "XSubscribedTime",
                + "author text," // "author",
                + "gid text)";// "gid"
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 批量插入日历表，并发送日历变化广播
     */
    @Override
    public boolean batchInsert(List<Label> list) throws Exception {
        // If the base insert throws, the exception propagates and no broadcast is sent; otherwise
        // the broadcast goes out even when isOk is false.
        boolean isOk = super.batchInsert(list);
        sendLabelChanged();
        return isOk;
    }

    /**
     * label改变消息广播
     */
    private void sendLabelChanged() {
        Context context = BaseApplication.CONTEXT;
        // Without an application context there is nothing to broadcast from, so the change goes
        // unannounced.
        if (context == null) {
            return;
        }
        EvtLog.d(TAG, "发送日历变化广播");
        // Receivers registered for this action can refresh their calendar lists; the intent
        // carries no extras.
        Intent intent = new Intent("cn.evledex.calendar.LABEL_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * 根据用户userId查询可编辑及以上日历列表
     * @param userId
     * @return
     */
    public List<Label> queryEditableLabelList(String userId) {
        StringBuffer sql = new StringBuffer();
        // With the bound ceiling 2 the rows kept have cal_type 0, 1 or 2, that is created by me,
        // shared to me or editable; codes 3, 4 and 10 are left out.
        sql.append("SELECT * FROM ").append(getTableName()).append(" where user_id =? and cal_type <=?");
        return query(sql.toString(), new String[] { userId, String.valueOf(2) },
                Label.class);
    }

    /**
     * 根据用户userId查询所有日历列表:"我"创建的，"我"共享给人的，共享给"我"的日程 
     * @param userId
     * @return
     */
    public List<Label> queryAllLabelList(String userId) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName()).append(" where user_id =? and cal_type <=?");
        return query(sql.toString(), new String[] { userId, String.valueOf(4) },
                Label.class);
    }

    /**
     * 根据用户userId查询cal_type不超过只读权限的日历列表（排除seq_no为10的），按cal_type排序
     * @param userId
     * @return
     */
    public List<Label> queryAllLabelListOrderByCalType(String userId) {
        StringBuffer sql = new StringBuffer();
        // seq_no is a text column, so it is compared against the bound string "10"; ORDER BY
        // cal_type lists my own calendars, code 0, first.
        sql.append("SELECT * FROM ").append(getTableName())
                .append(" WHERE user_id =? and cal_type <=? and seq_no !=? ORDER BY cal_type");
        return query(sql.toString(), new String[] { userId, String.valueOf(4),
                String.valueOf(10) }, Label.class);
    }

    /**
     * 查询所有日历列表
     * @param userId
     * @return
     */
    public List<Label> queryLabelList(String userId) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName()).append(" where user_id = ?");
        return query(sql.toString(), new String[] { userId }, Label.class);
    }

    /**
     * 删除用户所有日历记录
     */
    public int deleteLabelRecord(String userId) {
        SQLiteDatabase db = this.database;
        String tableName = getTableName();
        String[] whereArgs = { userId };
        // Removes every calendar row of the user and returns how many were deleted.
        return !(db instanceof SQLiteDatabase) ? db.delete(tableName, " user_id=?", whereArgs)
                : NBSSQLiteInstrumentation.delete(db, tableName, " user_id=?", whereArgs);
    }

    public int deleteLabelRecordById(String seqno) {
        SQLiteDatabase db = this.database;
        String tableName = getTableName();
        String[] whereArgs = { String.valueOf(seqno) };
        // The argument is matched against the id column, not seq_no, e.g. "5" deletes the row
        // whose id is 5.
        return !(db instanceof SQLiteDatabase) ? db.delete(tableName, " id=?", whereArgs)
                : NBSSQLiteInstrumentation.delete(db, tableName, " id=?", whereArgs);
    }
}
