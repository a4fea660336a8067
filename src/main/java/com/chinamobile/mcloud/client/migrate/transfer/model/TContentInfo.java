package com.chinamobile.mcloud.client.migrate.transfer.model;

import java.io.Serializable;

/**
 * 手机迁移中一类内容的统计：内容类型（MigrateItem.getContentType 的取值）、条数与总大小
 */
public class TContentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;

    private int count;

    private long size;

    public TContentInfo(int type, int count, long size) {
        this.type = type;
        this.count = count;
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }
}
