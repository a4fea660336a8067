package com.huawei.mcs.contact.data;

import java.io.File;

/** A local file of a contact backup: where it is, its name, description and item count. */
public class UploadContentInfo {
    private String filePath;
    private String contentName;
    private String contentDesc;
    private int count;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The size of the file at filePath, 0 when it is missing. */
    public long getContentSize() {
        return filePath == null ? 0 : new File(filePath).length();
    }
}
