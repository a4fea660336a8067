/*
 * Caches timeline events in SQLite for one phone number through a DBStoreHelper, using two tables
 * with the same layout, eventInfo and timeFilterEventInfo. A single shared instance comes from
 * getInstance and is rebuilt when the number changes; every public instance method is synchronized
 * on it, so calls from different threads run one at a time. Writes turn an EventInfoModel into
 * ContentValues, look the row up by eventID, and then update or insert it. Reads page through rows
 * newest first by oprTime and turn each row back into a model, filling in the operator name
 * through TimeLineUtil. Every query, insert, update and delete goes through
 * NBSSQLiteInstrumentation when the handle is a SQLiteDatabase.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.mcloud.client.logic.fileManager.timeline.model.EventInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineUtil;
import com.chinamobile.mcloud.client.logic.store.db.DBStoreHelper;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：访问 {@link EventInfoCacheTable} 的Dao
 */
@NBSInstrumented
public class EventInfoCacheDao implements IEventInfoCacheDao
{
    public static final String TAG = "EventInfoCacheDao";
    
    /**
     * Shared instance handed out by getInstance; it is replaced when a different number is
     * requested, and anyone still holding the old reference keeps using the old helper.
     */
    private static EventInfoCacheDao eventInfoCacheDao = null;
    /**
     * 删除除注册事件外的所有事件
     */
    @Override
	public synchronized long deleteAll()
    {
    	// Returns -1 without touching the database when there is no helper; -1 can never be a row
    	// count, so callers can tell it apart from 0 deletions.
    	if (dbHelper == null)
        {
    		com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "deleteAll, dbHelper is null");
            return -1;
        }
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
        // 28 is TimeLineConstant.EventType.REGISTER, so every row except registration events is
        // deleted; only the eventInfo table is affected.
        String where = "eventType<>?";
        String[] selectionArgs = new String[] {String.valueOf(28)};
        // For a SQLiteDatabase handle the delete runs through NBSSQLiteInstrumentation, otherwise
        // it runs directly; either way the result is the number of rows removed.
        return !(db instanceof SQLiteDatabase) ? db.delete(EventInfoCacheTable.TABLE_NAME, where, selectionArgs)
                : NBSSQLiteInstrumentation.delete(db, EventInfoCacheTable.TABLE_NAME, where, selectionArgs);
    }
    
    @Override
	public synchronized long deleteExpireData()
    {
    	if (dbHelper == null)
        {
    		com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "deleteExpireData, dbHelper is null");
            return -1;
        }
    	  
        SQLiteDatabase db =  dbHelper.getWritableDatabase();

    	// The cutoff comes from TimeLineUtil.getOldestTime applied to the newest cached oprTime,
    	// so it follows the cache contents rather than the clock; the nested synchronized call is
    	// reentrant and does not block.
    	final String MIN_TIME = TimeLineUtil.getOldestTime(getLastEventOperTime());
        // oprTime is a text column and the cutoff is bound as a string, so older means lexically
        // smaller; registration rows (type 28) are kept whatever their age.
        String where = "eventType<>? and oprTime<?";
        String[] selectionArgs = new String[] {String.valueOf(28), MIN_TIME};
        return !(db instanceof SQLiteDatabase) ? db.delete(EventInfoCacheTable.TABLE_NAME, where, selectionArgs)
                : NBSSQLiteInstrumentation.delete(db, EventInfoCacheTable.TABLE_NAME, where, selectionArgs);
    }
	/**
     * 获取最新的事件操作时间
     * @return 最新的事件操作时间
     */
    @Override
	public synchronized String getLastEventOperTime()
    {
    	
    	String lastEventOperTime = null;
    	Cursor cursor = null;
    	try
        {
             // dbHelper is not checked here; if it is null, the exception is caught below and null
             // is returned.
             SQLiteDatabase db = dbHelper.getReadableDatabase();
             String[] columns = new String[] {EventInfoCacheTable.Column.OPR_TIME};
             
             // Sorting by oprTime descending with the limit "0,1" (offset 0, one row) yields only
             // the newest time.
             cursor = !(db instanceof SQLiteDatabase) ? db.query(EventInfoCacheTable.TABLE_NAME
                    ,columns , null, null, null, null, "oprTime desc", "0,1")
                    : NBSSQLiteInstrumentation.query(db, EventInfoCacheTable.TABLE_NAME
                    ,columns , null, null, null, null, "oprTime desc", "0,1");
        	
             if(cursor != null && cursor.moveToFirst())
             {
            	 lastEventOperTime = cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.OPR_TIME));
             }
        }
    	catch(Exception e)
    	{
    		com.chinamobile.mcloud.client.utils.LogUtil.e(TAG, "getLastEventOperTime, exception occurs, e = " + e.getMessage() );
    	}
        finally 
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
		// null means the table is empty or the query failed.
		return lastEventOperTime;
    		
    }
    
    /**
     * 获取指定时间段内最新的事件操作时间
     * @param beginTime 起始时间
     * @param endTime 结束时间
     * @return 最新的事件操作时间
     */
    @Override
	public synchronized String getLastFilterEventOperTime(String beginTime, String endTime)
    {
    	String lastEventOperTime = null;
    	Cursor cursor = null;
    	try
        {
             SQLiteDatabase db = dbHelper.getReadableDatabase();
             String[] columns = new String[] {EventInfoCacheTable.Column.OPR_TIME};
             // Both bounds are inclusive and compared as text, so they must use the same format as
             // the stored oprTime values.
             String[] selectionArgs = new String[] { beginTime, endTime };
             
             // Reads timeFilterEventInfo, not eventInfo, so the result reflects only what has been
             // written to that table.
             cursor = !(db instanceof SQLiteDatabase) ? db.query(EventInfoCacheTable.TIME_FILTER_TABLE_NAME
                    ,columns , "oprTime>=? and oprTime<=?", selectionArgs, null, null, "oprTime desc", "0,1")
                    : NBSSQLiteInstrumentation.query(db, EventInfoCacheTable.TIME_FILTER_TABLE_NAME
                    ,columns , "oprTime>=? and oprTime<=?", selectionArgs, null, null, "oprTime desc", "0,1");
        	
             if(cursor != null && cursor.moveToFirst())
             {
            	 lastEventOperTime = cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.OPR_TIME));
             }
        }
    	catch(Exception e)
    	{
    		com.chinamobile.mcloud.client.utils.LogUtil.e(TAG, "getLastEventOperTime, exception occurs, e = " + e.getMessage() );
    	}
        finally 
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }
		return lastEventOperTime;
    		
    }
    
    /**
     * Obtained in the constructor; deleteAll, deleteExpireData, saveEventInfos and both insert
     * paths check it for null before use.
     */
    private DBStoreHelper dbHelper = null;
    
    /** 上下文 **/
    private Context context = null;
    
    /**
     * The number this instance was built for; getInstance compares against it to decide whether to
     * build a new instance.
     */
    private String msisdn;
    
    
    /**
     * Private, so instances come only from getInstance.
     */
    private EventInfoCacheDao(Context context, String msisdn)
    {
        this.context = context;
        this.msisdn = msisdn;
        this.dbHelper = DBStoreHelper.getInstance(context,msisdn);
    }
    
    
    /**
     * Cursor转换成EventInfoModel
     * 
     * @param cursor 查询结果游标
     */
    private EventInfoModel covertCursor2EventInfo(Cursor cursor)
    {
    	
    	// The cursor must be positioned on a row and include every column read below, as
    	// ALL_COLUMNS does; operatorName is not a column and is left for the caller to set.
    	EventInfoModel eventInfo = new EventInfoModel();
        eventInfo.setClientType(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.CLIENT_TYPE)));
        eventInfo.setEventID(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.EVENT_ID)));
        eventInfo.setEventType(cursor.getInt(cursor.getColumnIndex(EventInfoCacheTable.Column.EVENT_TYPE)));
        eventInfo.setExtInfo(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.EXT_INFO)));
        eventInfo.setObjectName(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.OBJECT_NAME)));
        eventInfo.setOperator(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.OPERATOR)));
        eventInfo.setOprTime(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.OPR_TIME)));
        eventInfo.setSpace(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.SPACE)));
        eventInfo.setSpaceContext(cursor.getInt(cursor.getColumnIndex(EventInfoCacheTable.Column.SPACE_CONTEXT)));
        eventInfo.setSpaceName(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.SPACE_NAME)));
        eventInfo.setSpaceOwner(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.SPACE_OWNER)));
        eventInfo.setStatus(cursor.getInt(cursor.getColumnIndex(EventInfoCacheTable.Column.STATUS)));
        eventInfo.setSubObjects(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.SUB_OBJECTS)));
        eventInfo.setEventOwner(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.EVENT_OWNER)));
        eventInfo.setObjectNum(cursor.getInt(cursor.getColumnIndex(EventInfoCacheTable.Column.OBJECT_NUM)));
        eventInfo.setRelativeEventID(cursor.getString(cursor.getColumnIndex(EventInfoCacheTable.Column.RELATIVE_EVENT_ID)));
        
        return eventInfo;
    }
    
    /**
     * EventInfo转换成ContentValues
     * 
     * @param eventInfo 事件信息
     */
    private ContentValues covertEventInfo2CV(EventInfoModel eventInfo)
    {
    	
    	// _id is not put, so an insert gets a new autoincrement id and an update leaves the
    	// existing id unchanged.
    	ContentValues cv = new ContentValues();
        cv.put(EventInfoCacheTable.Column.EVENT_ID, eventInfo.getEventID());
        cv.put(EventInfoCacheTable.Column.EVENT_TYPE, eventInfo.getEventType());
        cv.put(EventInfoCacheTable.Column.CLIENT_TYPE, eventInfo.getClientType());
        cv.put(EventInfoCacheTable.Column.EXT_INFO, eventInfo.getExtInfo());
        cv.put(EventInfoCacheTable.Column.OBJECT_NAME, eventInfo.getObjectName());
        cv.put(EventInfoCacheTable.Column.OPERATOR, eventInfo.getOperator());
        cv.put(EventInfoCacheTable.Column.OPR_TIME, eventInfo.getOprTime());
        cv.put(EventInfoCacheTable.Column.SPACE, eventInfo.getSpace());
        cv.put(EventInfoCacheTable.Column.SPACE_CONTEXT, eventInfo.getSpaceContext());
        cv.put(EventInfoCacheTable.Column.SPACE_NAME, eventInfo.getSpaceName());
        cv.put(EventInfoCacheTable.Column.SPACE_OWNER, eventInfo.getSpaceOwner());
        cv.put(EventInfoCacheTable.Column.STATUS, eventInfo.getStatus());
        cv.put(EventInfoCacheTable.Column.SUB_OBJECTS, eventInfo.getSubObjects());
        cv.put(EventInfoCacheTable.Column.EVENT_OWNER, eventInfo.getEventOwner());
        cv.put(EventInfoCacheTable.Column.OBJECT_NUM, eventInfo.getObjectNum());
        cv.put(EventInfoCacheTable.Column.RELATIVE_EVENT_ID, eventInfo.getRelativeEventID());
        
        return cv;
    }
    
    /**
     * 数据库Dao对象
     * 
     * @param context 上下文
     * @param mSISDN 用户号码
     * @return 事件记录表Dao对象
     */
    public static synchronized EventInfoCacheDao getInstance(Context context, String mSISDN)
    {
        // A new instance is built on first use or when the number changes, and mSISDN must be
        // non-null once an instance exists because equals is called on it. For example,
        // getInstance(ctx, A) followed by getInstance(ctx, B) replaces the instance, and a later
        // getInstance(ctx, A) builds yet another.
        if (eventInfoCacheDao == null || !mSISDN.equals(eventInfoCacheDao.msisdn)) {
  	    	eventInfoCacheDao = new EventInfoCacheDao(context, mSISDN);
        }
        return eventInfoCacheDao;
    }
    
    
    /**
     * 新增或更新事件表中的事件信息
     * 
     * @param eventInfo 待保存的事件信息
     * @return 更新的行数或新插入行的ID，失败返回-1
     */
    public synchronized long insertOrUpdateEventInfo(EventInfoModel eventInfo)
    {
    	// Returns -1 for a missing helper or event, the same value a failed insert returns.
    	if (dbHelper == null || eventInfo == null)
    	{
    		com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "insertEventInfo, dbHelper or eventInfo is null");
            return -1;
    	}
    	
    	ContentValues cv = covertEventInfo2CV(eventInfo);
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	
    	String selection = "eventID=?";
        String[] selectionArgs = new String[]
        { eventInfo.getEventID()};
        
        String[] selectColumns = {EventInfoCacheTable.Column.EVENT_ID};
        
        // Existence is checked by eventID alone in eventInfo; the schema has no unique constraint,
        // so this look-up, not the table, prevents a second row for an id already stored.
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.query(EventInfoCacheTable.TABLE_NAME, selectColumns,
                selection, selectionArgs, null, null, null)
                : NBSSQLiteInstrumentation.query(db, EventInfoCacheTable.TABLE_NAME, selectColumns,
                selection, selectionArgs, null, null, null);
        // Only the row count is needed, so the cursor is closed before any write.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null)
        {
            cursor.close();
        }
        
        //存在该记录，就更新数据
        if (exists)
        {
            // Returns the number of rows changed; if several rows share the id, all of them are
            // overwritten.
            return !(db instanceof SQLiteDatabase) ? db.update(EventInfoCacheTable.TABLE_NAME, cv, selection, selectionArgs)
                    : NBSSQLiteInstrumentation.update(db, EventInfoCacheTable.TABLE_NAME, cv, selection, selectionArgs);
        }
        // Returns the new row id, or -1 if the insert fails.
        return !(db instanceof SQLiteDatabase) ? db.insert(EventInfoCacheTable.TABLE_NAME, null, cv)
                : NBSSQLiteInstrumentation.insert(db, EventInfoCacheTable.TABLE_NAME, null, cv);
    }
    
    
    /**
     * 新增或更新指定表中的事件信息
     * 
     * @param eventInfo 待保存的事件信息
     * @param db SQLiteDatabase数据库对象
     * @param tableName 表名
     */
    private synchronized void insertOrUpdateEventInfo(final EventInfoModel eventInfo,final SQLiteDatabase db, String tableName)
    {
    	// Performs the same check-then-write as the public overload, but on the given table and on
    	// an open handle that the caller owns and closes; it returns nothing.
    	if (dbHelper == null || eventInfo == null)
    	{
    		com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "insertEventInfo, dbHelper or eventInfo is null");
            return;
    	}
    	
    	ContentValues cv = covertEventInfo2CV(eventInfo);
    	 
    	 String selection = "eventID=?";
         String[] selectionArgs = new String[]
         { eventInfo.getEventID()};
         
         String[] selectColumns = {EventInfoCacheTable.Column.EVENT_ID};
         
         Cursor cursor = null;
         try 
         {
         	cursor = !(db instanceof SQLiteDatabase) ? db.query(tableName, selectColumns,
                     selection, selectionArgs, null, null, null)
                     : NBSSQLiteInstrumentation.query(db, tableName, selectColumns,
                     selection, selectionArgs, null, null, null);
             
         	//存在该记录，就更新数据
             if (cursor != null && cursor.getCount() > 0)
             {
            	 if (!(db instanceof SQLiteDatabase))
            	 {
            		 db.update(tableName, cv, selection, selectionArgs);
            	 }
            	 else
            	 {
            		 NBSSQLiteInstrumentation.update(db, tableName, cv, selection, selectionArgs);
            	 }
             }
             else if (!(db instanceof SQLiteDatabase))
             {
            	 db.insert(tableName, null, cv);
             }
             else
             {
            	 NBSSQLiteInstrumentation.insert(db, tableName, null, cv);
             }
        } 
        catch(Exception e)
        {
        	// A failure is only logged, so saveEventInfos goes on with the next event, and the
        	// caller cannot tell which rows were written.
        	com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "insertOrUpdateEventInfo, exception occors, e = " + e.getMessage());
        }
        finally
        {
            if(cursor != null)
        	{
        		cursor.close();
        	}
        }    
    }
    
    
    /**
     * 批量保存eventinfo
     * @param eventInfos 待保存的事件列表
     * @param tableName 表名
     */
    @Override
	public synchronized void saveEventInfos(final List<EventInfoModel> eventInfos,final String tableName)
    {
    	// A null list logs and returns; an empty list still opens and closes the database without
    	// writing anything.
    	if (dbHelper == null || eventInfos == null)
        {
        	com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "saveEventInfos, dbHelper or eventInfo is null");
            return;
        }
        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            
            // No transaction wraps the loop, so each event is written on its own, and earlier rows
            // stay in place if a later one fails.
            for(EventInfoModel eventInfo : eventInfos)
            {
                insertOrUpdateEventInfo(eventInfo, db, tableName);
            }
            
        }
        catch (Exception e)
        {
            com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "saveEventInfos, exception occors, e = " + e.getMessage());
        }
        finally
        {
            // Only this method closes the handle, after the whole batch; the other methods leave
            // it open.
            if (db != null)
            {
                db.close();
            }
        }
    }
    
    /**
     * 更新指定事件的状态
     * @param preEventId 待修改的事件ID
     * @param status 新的事件状态
     * @param tableName 表名
     * @return 返回>0表示更新成功,否则表示失败
     */
    @Override
	public synchronized long updateEventStatus(String preEventId, int status,final String tableName)
    {
    	// A null id returns -1; dbHelper is used below without a null check.
    	if(preEventId == null)
    	{
    		LogUtil.w("EventInfoCacheDao", "updateEventStatus, eventId is null");
    		return -1;
    	}
    	
    	SQLiteDatabase db =  dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(EventInfoCacheTable.Column.STATUS, status);
        String where = "eventID=?";
        String[] selectionArgs = new String[] {preEventId};
        // Only the status column changes; the result is the number of matched rows, which is 0
        // when no row has the id.
        return !(db instanceof SQLiteDatabase) ? db.update(tableName, cv, where, selectionArgs)
                : NBSSQLiteInstrumentation.update(db, tableName, cv, where, selectionArgs);
    }
    
    
    /**
     * 分页查询事件流
     * @param startNo 起始
     * @param pageCount 每页条数
     * @return 事件流列表
     */
    @Override
	public synchronized List<EventInfoModel> queryEventInfo(int startNo, int pageCount)
    {
    	List<EventInfoModel> eventInfoList = new ArrayList<EventInfoModel>();
    	Cursor cursor = null;
    	try
        {
             SQLiteDatabase db = dbHelper.getReadableDatabase();
             //查最近的一页，后面不可能再有最近的
             String limit = startNo + "," + pageCount;
             // oprTime >= "0" is a text comparison, so it skips rows whose oprTime is null and any
             // whose text sorts before "0".
             String selection = EventInfoCacheTable.Column.OPR_TIME + ">=?";
             String[] selectionArgs = new String[] {"0"};         
             String[] columns = EventInfoCacheTable.ALL_COLUMNS;

             // The limit "startNo,pageCount" is SQLite's offset,count form; startNo 20 with
             // pageCount 10 gives the 21st to 30th newest rows, so startNo counts rows, not pages.
             cursor = !(db instanceof SQLiteDatabase) ? db.query(EventInfoCacheTable.TABLE_NAME
                    ,columns
                    , selection, selectionArgs, null, null, EventInfoCacheTable.Column.OPR_TIME + " desc",limit)
                    : NBSSQLiteInstrumentation.query(db, EventInfoCacheTable.TABLE_NAME
                    ,columns
                    , selection, selectionArgs, null, null, EventInfoCacheTable.Column.OPR_TIME + " desc",limit);
             

             if (cursor != null && cursor.moveToFirst())
             {
                 do
                 {
                    EventInfoModel eventInfo = covertCursor2EventInfo(cursor);
                    eventInfoList.add(eventInfo);
                    // The operator name is set after the model is already in the list, which works
                    // because the list holds that same object.
                    eventInfo.setOperatorName(TimeLineUtil.getOperName(context, eventInfo));
                 }
                 while (cursor.moveToNext());
             }           
       
        }
        catch (Exception e)
        {
        	// On a failure, the rows read so far are still returned, so a partial page is
        	// possible.
        	com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "queryEventInfo, exception occurs, e = " + e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        return eventInfoList;
    }
    
    /**
     * 分页查询指定时间段内的事件流
     * @param startNo 起始
     * @param pageCount 每页条数
     * @param beginTime 起始时间
     * @param endTime 结束时间
     * @return 事件流列表
     */
    @Override
	public synchronized List<EventInfoModel> queryFilterEventInfo(int startNo, int pageCount, String beginTime, String endTime)
    {
    	List<EventInfoModel> eventInfoList = new ArrayList<EventInfoModel>();
    	Cursor cursor = null;
    	try
        {
             SQLiteDatabase db = dbHelper.getReadableDatabase();
             //查最近的一页，后面不可能再有最近的
             String limit = startNo + "," + pageCount;
             // Both ends of the range are inclusive text comparisons against oprTime.
             String selection = EventInfoCacheTable.Column.OPR_TIME + ">=? and " + EventInfoCacheTable.Column.OPR_TIME + "<=?";
             String[] selectionArgs = new String[] { beginTime, endTime };
             String[] columns = EventInfoCacheTable.ALL_COLUMNS;

             // Pages through timeFilterEventInfo newest first, using the same offset,count limit
             // as queryEventInfo.
             cursor = !(db instanceof SQLiteDatabase) ? db.query(EventInfoCacheTable.TIME_FILTER_TABLE_NAME
                    ,columns
                    , selection, selectionArgs, null, null, EventInfoCacheTable.Column.OPR_TIME + " desc",limit)
                    : NBSSQLiteInstrumentation.query(db, EventInfoCacheTable.TIME_FILTER_TABLE_NAME
                    ,columns
                    , selection, selectionArgs, null, null, EventInfoCacheTable.Column.OPR_TIME + " desc",limit);
             

             if (cursor != null && cursor.moveToFirst())
             {
                 do
                 {
                    EventInfoModel eventInfo = covertCursor2EventInfo(cursor);
                    eventInfoList.add(eventInfo);
                    eventInfo.setOperatorName(TimeLineUtil.getOperName(context, eventInfo));
                 }
                 while (cursor.moveToNext());
             }           
       
        }
        catch (Exception e)
        {
        	com.chinamobile.mcloud.client.utils.LogUtil.e("EventInfoCacheDao", "queryEventInfo, exception occurs, e = " + e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        // Never null; the list is empty when nothing matches or when the query fails before the
        // first row.
        return eventInfoList;
    }

}
