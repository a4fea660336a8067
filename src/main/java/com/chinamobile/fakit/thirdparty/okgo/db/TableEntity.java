package com.chinamobile.fakit.thirdparty.okgo.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张表的表名和列
 */
public class TableEntity {

    public String tableName;
    private final List<ColumnEntity> list = new ArrayList<>();

    public TableEntity(String tableName) {
        this.tableName = tableName;
    }

    public TableEntity addColumn(ColumnEntity columnEntity) {
        list.add(columnEntity);
        return this;
    }

    public int getColumnCount() {
        return list.size();
    }

    /** 列名所在的位置，没有时返回 -1 */
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).columnName != null && list.get(i).columnName.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /** 建表语句 */
    public String buildTableString() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
        for (ColumnEntity entity : list) {
            if (entity.compositePrimaryKey != null) {
                sb.append("PRIMARY KEY (");
                for (String key : entity.compositePrimaryKey) {
                    sb.append(key).append(',');
                }
                sb.deleteCharAt(sb.length() - 1).append("),");
                continue;
            }
            sb.append(entity.columnName).append(' ').append(entity.columnType);
            if (entity.isNotNull) {
                sb.append(" NOT NULL");
            }
            if (entity.isPrimary) {
                sb.append(" PRIMARY KEY");
            }
            if (entity.isAutoincrement) {
                sb.append(" AUTOINCREMENT");
            }
            if (entity.isUnique) {
                sb.append(" UNIQUE");
            }
            sb.append(',');
        }
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.append(')').toString();
    }
}
