/*
 * Plain holder for one storage area: its size, a numeric storage type, and a comma-separated
 * string of file types. No value is parsed or checked.
 */
package com.chinamobile.mcloud.client.migrate.transfer.model;

/**
 * 存储空间信息
 */

public class StoreInfo {

    // 存储空间大小
    private long storeSize;
    // 存储类型
    private int storeType;
    // 文件类型，子项以逗号分隔
    private String fileType;

    /**
     * Values are stored as given, and nothing stops fileType from being null.
     */
    public StoreInfo(long storeSize, int storeType, String fileType) {
        super();
        this.storeSize = storeSize;
        this.storeType = storeType;
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    public long getStoreSize() {
        return storeSize;
    }

    public int getStoreType() {
        return storeType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setStoreSize(long storeSize) {
        this.storeSize = storeSize;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

}
