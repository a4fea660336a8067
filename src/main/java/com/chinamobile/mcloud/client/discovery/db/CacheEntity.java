package com.chinamobile.mcloud.client.discovery.db;

import java.io.Serializable;

/**
 * 一条缓存：数据与写入时间（localExpire，毫秒，调用方用它判断是否过期）
 */
public class CacheEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;

    private long localExpire;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getLocalExpire() {
        return localExpire;
    }

    public void setLocalExpire(long localExpire) {
        this.localExpire = localExpire;
    }
}
