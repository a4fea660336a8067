/*
 * Caches calendar-square entries in a table of their own, grouped by calendarCID. Entries are read
 * and cleared per calendarCID, and an entry's subscription flag is switched by its seqNo with a
 * raw UPDATE; the other overrides forward to BaseDao.
 */
package cn.evledex.calendar.database.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.library.database.manager.BaseDao;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

/** 
 * @Description: 日历广场
 */
@NBSInstrumented
public class LabelSquareDao extends BaseDao<LabelSquare, Long>  {
    
    @Override
    protected String getCreateTableSql() {
        return "create table if not exists " + getTableName() +
                "(id integer primary key autoincrement,"+
                "seqNo varchar(20) not null," +//seqno
                "author varchar(20) not null," +//author
                "labelName varchar(40) not null,"+ //labelName
                "description text,"+//description
                "color varchar(16),"+ //color
                "calendarCount int,"+ //calendarCount
                "publishDate varchar(10),"+ //publishDate
                "isSubscripted int,"+//是否已经订阅
                "isOwner int,"+//是不是自己的分类
                "calendarCID int,"+//日历分类ID
                "path text)";	 //图标路径
    }

    
    public List<LabelSquare> queryByCID(int calendarCID){
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM ").append(getTableName())
          .append(" where calendarCID = ").append("'"+String.valueOf(calendarCID)+"'");
        return query(sql.toString(),null,LabelSquare.class);
    }
    
    /**
     * 删除详情
     * @param calendarCID
     * @return
     */
    public int deleteByCID(int calendarCID){
        String whereClause = "calendarCID=?";
        String[] whereArgs = {String.valueOf(calendarCID)};
        // Removes every entry of that category at once; e.g. 12 deletes all rows with calendarCID
        // 12.
        return delete(whereClause, whereArgs);
    }
    
	public void updateSubscribeStatus(String seqno, int status) {
		// Rows are chosen by seqNo alone, so every row sharing that seqNo in any category gets the
		// new status.
		String sql="update "+getTableName()+" set isSubscripted=? where seqNo=?";
		SQLiteDatabase db=this.database;
		// status is bound as its decimal string, e.g. 1 becomes "1"; execSQL returns nothing, so
		// the caller cannot tell how many rows changed.
		String[] o=new String[]{String.valueOf(status),seqno};
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql,o);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql,o);
		}
	}

    @Override
    public synchronized boolean init(Class<LabelSquare> c, String user_id) {
        // Adds this instance's monitor around the base init, so two init calls on one dao do not
        // overlap.
        return super.init(c, user_id);
    }

    @Override
    public boolean batchInsert(List<LabelSquare> list) throws Exception {
        return super.batchInsert(list);
    }

    @Override
    public void createTable() {
        super.createTable();
    }
}
