package cn.evledex.library.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.evledex.library.database.annotations.DbFields;
import cn.evledex.library.database.annotations.DbTables;
import cn.evledex.library.database.bean.ColumnInfo;
import cn.evledex.library.util.EvtLog;

/**
 * 表的通用存取：列由实体类中带 @DbFields 的字段及其 get/set 方法决定
 *
 * @param <T>  实体
 * @param <ID> 主键类型
 */
public abstract class BaseDao<T, ID> {

    private static final String TAG = "BaseDao";

    protected SQLiteDatabase database;
    protected Class<T> entityClass;
    protected List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();

    protected abstract String getCreateTableSql();

    /** 默认取实体类 @DbTables 的表名 */
    public String getTableName() {
        DbTables table = entityClass == null ? null : entityClass.getAnnotation(DbTables.class);
        return table == null ? null : table.tableName();
    }

    /**
     * 解析实体的列并建表
     *
     * @param c       实体类
     * @param user_id 数据库名称标识
     */
    public synchronized boolean init(Class<T> c, String user_id) {
        entityClass = c;
        columnInfos = new ArrayList<ColumnInfo>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                DbFields db = field.getAnnotation(DbFields.class);
                if (db == null) continue;
                String name = db.columnName().length() > 0 ? db.columnName() : field.getName();
                String cap = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
                Method get = findMethod(k, "get" + cap);
                if (get == null) get = findMethod(k, "is" + cap);
                Method set = findMethod(k, "set" + cap, field.getType());
                field.setAccessible(true);
                columnInfos.add(new ColumnInfo(name, field, get, set, "true".equals(db.autoIncrement())));
            }
        }
        if (!checkDbStatus()) return false;
        createTable();
        return true;
    }

    private static Method findMethod(Class<?> k, String name, Class<?>... types) {
        try {
            return k.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public void createTable() {
        if (checkDbStatus()) {
            database.execSQL(getCreateTableSql());
        }
    }

    protected boolean checkDbStatus() {
        return database != null && database.isOpen();
    }

    /** 实体的列值；跳过自增列 */
    protected ContentValues toValues(T entity) throws Exception {
        ContentValues values = new ContentValues();
        for (ColumnInfo info : columnInfos) {
            if (info.isAutoIncrement()) continue;
            Object value = info.getField().get(entity);
            if (value == null) {
                values.putNull(info.getColumnName());
            } else if (value instanceof byte[]) {
                values.put(info.getColumnName(), (byte[]) value);
            } else if (value instanceof Boolean) {
                values.put(info.getColumnName(), (Boolean) value ? 1 : 0);
            } else {
                values.put(info.getColumnName(), String.valueOf(value));
            }
        }
        return values;
    }

    public long insert(T entity) throws Exception {
        if (!checkDbStatus()) return -1;
        return database.insert(getTableName(), null, toValues(entity));
    }

    /** 一个事务里插入，任一条失败则全部回滚 */
    public boolean batchInsert(List<T> list) throws Exception {
        if (!checkDbStatus()) return false;
        database.beginTransaction();
        try {
            for (T entity : list) {
                if (database.insert(getTableName(), null, toValues(entity)) == -1) {
                    return false;
                }
            }
            database.setTransactionSuccessful();
            return true;
        } finally {
            database.endTransaction();
        }
    }

    /** 用 where 中非空的列做条件，把 table 的列值写入 */
    public int update(T table, T where) throws Exception {
        StringBuilder clause = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (ColumnInfo info : columnInfos) {
            Object value = info.getField().get(where);
            if (value == null) continue;
            if (clause.length() > 0) clause.append(" and ");
            clause.append(info.getColumnName()).append("=?");
            args.add(String.valueOf(value));
        }
        return update(table, clause.length() == 0 ? null : clause.toString(), args.toArray(new String[args.size()]));
    }

    public int update(T table, String whereClause, String[] whereArgs) {
        if (!checkDbStatus()) return 0;
        try {
            return database.update(getTableName(), toValues(table), whereClause, whereArgs);
        } catch (Exception e) {
            EvtLog.e(TAG, "update " + getTableName() + " failed", e);
            return 0;
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        if (!checkDbStatus()) return 0;
        return database.delete(getTableName(), whereClause, whereArgs);
    }

    /** 查询失败时返回空列表 */
    public List<T> query(String sql, String[] bindArgs, Class<T> t) {
        List<T> result = new ArrayList<T>();
        if (!checkDbStatus()) return result;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, bindArgs);
            result = getResult(cursor, t);
        } catch (Exception e) {
            EvtLog.e(TAG, "query " + getTableName() + " failed", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    protected List<T> getResult(Cursor cursor, Class<T> clazz) throws Exception {
        List<T> entitys = new ArrayList<T>();
        if (clazz == null) clazz = entityClass;
        while (cursor.moveToNext()) {
            T entity = clazz.newInstance();
            for (ColumnInfo info : columnInfos) {
                int index = cursor.getColumnIndex(info.getColumnName());
                if (index == -1 || cursor.isNull(index)) continue;
                Class<?> type = info.getField().getType();
                Object value;
                if (type == Long.class || type == long.class) {
                    value = cursor.getLong(index);
                } else if (type == Integer.class || type == int.class) {
                    value = cursor.getInt(index);
                } else if (type == Float.class || type == float.class) {
                    value = cursor.getFloat(index);
                } else if (type == Double.class || type == double.class) {
                    value = cursor.getDouble(index);
                } else if (type == Boolean.class || type == boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == byte[].class) {
                    value = cursor.getBlob(index);
                } else {
                    value = cursor.getString(index);
                }
                info.getField().set(entity, value);
            }
            entitys.add(entity);
        }
        return entitys;
    }
}
