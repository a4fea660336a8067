package cn.evledex.library.database.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 一列：列名、实体字段及其 get/set 方法
 */
public class ColumnInfo {
    private final String columnName;
    private final Field field;
    private final Method getMethod;
    private final Method setMethod;
    private final boolean autoIncrement;

    public ColumnInfo(String columnName, Field field, Method getMethod, Method setMethod, boolean autoIncrement) {
        this.columnName = columnName;
        this.field = field;
        this.getMethod = getMethod;
        this.setMethod = setMethod;
        this.autoIncrement = autoIncrement;
    }

    public String getColumnName() {
        return columnName;
    }

    public Field getField() {
        return field;
    }

    public Method getGetMethod() {
        return getMethod;
    }

    public Method getSetMethod() {
        return setMethod;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }
}
