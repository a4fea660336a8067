package com.chinamobile.fakit.thirdparty.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * 一张表的增删改查；所有写操作在共享锁和事务里进行
 */
public abstract class BaseDao<T> {

    protected static String TAG;
    protected Lock lock;
    protected SQLiteOpenHelper helper;
    protected SQLiteDatabase database;

    public BaseDao(SQLiteOpenHelper helper) {
        TAG = getClass().getSimpleName();
        lock = DBHelper.lock;
        this.helper = helper;
        this.database = helper.getWritableDatabase();
    }

    public abstract String getTableName();

    public abstract void unInit();

    public abstract T parseCursorToBean(Cursor cursor);

    public abstract ContentValues getContentValues(T t);

    protected final void closeDatabase(SQLiteDatabase database, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public boolean insert(T t) {
        if (t == null) {
            return false;
        }
        lock.lock();
        try {
            database.beginTransaction();
            database.insert(getTableName(), null, getContentValues(t));
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    public boolean insert(List<T> list) {
        if (list == null) {
            return false;
        }
        List<ContentValues> values = new ArrayList<>();
        for (T t : list) {
            values.add(getContentValues(t));
        }
        return insertContentValues(values);
    }

    public boolean insertContentValues(List<ContentValues> list) {
        if (list == null) {
            return false;
        }
        lock.lock();
        try {
            database.beginTransaction();
            for (ContentValues values : list) {
                database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    public boolean deleteAll() {
        return delete(null, null);
    }

    /** 删掉这个账号的全部任务 */
    public boolean deleteAll(String accountId) {
        return delete(Progress.COL_ACCOUNT_ID + "=?", new String[]{accountId});
    }

    public boolean delete(String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            database.beginTransaction();
            database.delete(getTableName(), whereClause, whereArgs);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    /** 按 tag 删掉一批任务 */
    public boolean deleteList(List<T> list) {
        if (list == null) {
            return false;
        }
        lock.lock();
        try {
            database.beginTransaction();
            for (T t : list) {
                database.delete(getTableName(), Progress.COL_TAG + "=?",
                        new String[]{getContentValues(t).getAsString(Progress.COL_TAG)});
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    public boolean replace(T t) {
        if (t == null) {
            return false;
        }
        lock.lock();
        try {
            database.beginTransaction();
            database.replace(getTableName(), null, getContentValues(t));
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    public boolean update(T t, String whereClause, String[] whereArgs) {
        if (t == null) {
            return false;
        }
        return update(getContentValues(t), whereClause, whereArgs);
    }

    public boolean update(ContentValues contentValues, String whereClause, String[] whereArgs) {
        lock.lock();
        try {
            database.beginTransaction();
            database.update(getTableName(), contentValues, whereClause, whereArgs);
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    /** 按 tag 整行更新一批任务 */
    public boolean updateAll(List<T> list) {
        if (list == null) {
            return false;
        }
        lock.lock();
        try {
            database.beginTransaction();
            for (T t : list) {
                ContentValues values = getContentValues(t);
                database.update(getTableName(), values, Progress.COL_TAG + "=?",
                        new String[]{values.getAsString(Progress.COL_TAG)});
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            database.endTransaction();
            lock.unlock();
        }
        return false;
    }

    /** 把这个用户未完成的任务都设为等待（重新开始） */
    public boolean startUpdateAll(String accountId, String extend2) {
        return setUnfinishedStatus(Progress.WAITING, accountId, extend2);
    }

    /** 把这个用户未完成的任务都设为暂停 */
    public boolean updateAll(String accountId, String extend2) {
        return setUnfinishedStatus(Progress.PAUSE, accountId, extend2);
    }

    private boolean setUnfinishedStatus(int status, String accountId, String extend2) {
        ContentValues values = new ContentValues();
        values.put(Progress.COL_STATUS, status);
        return update(values, Progress.COL_STATUS + "!=? and (" + Progress.COL_ACCOUNT_ID + "=? or "
                + Progress.COL_EXTEND2 + "=?)", new String[]{String.valueOf(Progress.FINISH),
                accountId == null ? "" : accountId, extend2 == null ? "" : extend2});
    }

    /** 同 updateAll */
    public boolean updateatch(List<T> list) {
        return updateAll(list);
    }

    public T queryOne(String selection, String[] selectionArgs) {
        List<T> list = query(null, selection, selectionArgs, null, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryAll() {
        return query(null, null, null, null, null, null, null);
    }

    public List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) {
        lock.lock();
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            database.beginTransaction();
            cursor = database.query(getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            while (!cursor.isClosed() && cursor.moveToNext()) {
                list.add(parseCursorToBean(cursor));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
        } finally {
            closeDatabase(null, cursor);
            database.endTransaction();
            lock.unlock();
        }
        return list;
    }

    /** 这个用户（accountId 或 extend2 对得上）未完成的任务数 */
    public int getCount(String accountId, String extend2) {
        return count(Progress.COL_STATUS + "!=? and (" + Progress.COL_ACCOUNT_ID + "=? or "
                + Progress.COL_EXTEND2 + "=?)", new String[]{String.valueOf(Progress.FINISH), accountId, extend2});
    }

    /** 这个用户的全部任务数 */
    public int getAllCount(String accountId, String extend2) {
        return count("(" + Progress.COL_ACCOUNT_ID + "=? or " + Progress.COL_EXTEND2 + "=?)",
                new String[]{accountId, extend2});
    }

    private int count(String selection, String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                args[i] = "";
            }
        }
        lock.lock();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select count(*) from " + getTableName() + " where " + selection, args);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return 0;
        } finally {
            closeDatabase(null, cursor);
            lock.unlock();
        }
    }
}
