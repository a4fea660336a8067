/*
 * Holds the user's calendar-range categories in the Clabel table and lets callers read them all,
 * update one by seq_no and clear the table; the remaining overrides forward straight to BaseDao.
 */
package cn.evledex.calendar.database.dao;

import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.library.database.manager.BaseDao;

import java.util.List;

/** 
 * @Description: 我的日历范围
 */

public class CLabelDao extends BaseDao<CLabel, Long> {

    @Override
    protected String getCreateTableSql() {
        return "create table if not exists " + getTableName() + "(id integer primary key autoincrement,"
                + "seq_no integer not null," //序列号
                + "type_name text not null," //分类名称
                + "description text not null," //描述
                + "orders integer not null," //排序字段
                + "path text)"; //图标路径
    }

    @Override
    public String getTableName() {
        return "Clabel";
    }

    /**
     * 查询所有日历范围 
     * @return
     */
    public List<CLabel> queryCLabelList() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName());
        // No bind args are needed since the statement has no placeholders, and with no ORDER BY
        // the rows come back in SQLite's own order.
        return query(sql.toString(), null, CLabel.class);
    }

    @Override
    public long insert(CLabel clabel) throws Exception {
        return super.insert(clabel);
    }

    @Override
    public int update(CLabel table, CLabel where) throws Exception {
        // Rows are matched by the seq_no of table itself and the where argument is not read; a
        // label with seq_no 3 updates every row whose seq_no is 3.
        String whereClause = " seq_no=?";
        String[] whereArgs = { String.valueOf(table.getSeq_no()) };
        return update(table, whereClause, whereArgs);
    }

    @Override
    public void createTable() {
        super.createTable();
    }

    @Override
    public List<CLabel> query(String sql, String[] bindArgs, Class<CLabel> t) {
        return super.query(sql, bindArgs, t);
    }

    /**
     * 删除所有数据（日历范围）
     */
    public int deleteAll() {
        // Passes neither a where clause nor args, so this method gives no row filter.
        return delete(null, null);
    }

    @Override
    public int update(CLabel table, String whereClause, String[] whereArgs) {
        return super.update(table, whereClause, whereArgs);
    }
}
