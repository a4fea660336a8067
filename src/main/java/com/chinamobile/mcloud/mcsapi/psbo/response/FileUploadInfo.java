/*
 * Upload status holder that, unlike the response classes, extends nothing, so it has no result
 * code and no isSuccess. Progress is kept as a String, and size as a long that defaults to 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 文件上传信息
 */

public class FileUploadInfo {

    private String contentID; //内容ID
    private long   contentSize;    //文件大小
    private String pgs; //上传进度
    private String fName; // 文件名

    public String getContentID() {
        return contentID;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getPgs() {
        return pgs;
    }

    /**
     * The accessor names use a lowercase f after get and set, matching the field name fName.
     */
    public String getfName() {
        return fName;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setPgs(String pgs) {
        this.pgs = pgs;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }
}
