/*
 * Describes one table column (its name, SQL type, and primary-key, not-null, autoincrement and
 * unique flags) or, through the varargs constructor, a composite primary key. The shorter
 * constructors all chain into the six-argument one and pass false for each flag they omit.
 */
package com.chinamobile.fakit.thirdparty.okgo.db;

public class ColumnEntity {

    public boolean isPrimary;
    public boolean isNotNull;
    public boolean isAutoincrement;
    public String columnName;
    public String columnType;
    public boolean isUnique;
    public String[] compositePrimaryKey; //联合主键

    public ColumnEntity(String columnName, String columnType) {
        this(columnName, columnType, false, false, false, false);
    }

    public ColumnEntity(String columnName, String columnType, boolean isUnique) {
        this(columnName, columnType, false, false, false, isUnique);
    }

    public ColumnEntity(String columnName, String columnType, boolean isPrimary, boolean isNotNull) {
        this(columnName, columnType, isPrimary, isNotNull, false, false);
    }

    /**
     * Sets only the key column names. columnName and columnType stay null and every flag stays
     * false.
     */
    public ColumnEntity(String... compositePrimaryKey) {
        this.compositePrimaryKey = compositePrimaryKey;
    }

    public ColumnEntity(String columnName, String columnType, boolean isPrimary, boolean isNotNull, boolean isAutoincrement, boolean isUnique) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.isPrimary = isPrimary;
        this.isNotNull = isNotNull;
        this.isAutoincrement = isAutoincrement;
        this.isUnique = isUnique;
    }
}
