package com.chinamobile.core.bean.json.response;

/**
 * Unlike the response classes here, this extends neither BaseRsp nor BaseJsonBean, so it carries
 * no result fields.
 */
public class FileUploadInfo {

    /**
     * 内容ID
     */
    private String contentID;

    /**
     * 长度，断点续传需要，服务器会根据该值决定本次是否已传输完整文件
     */
    private long contentSize;

    /**
     * 文件原名称，断点续传需要，无需携带嵌套目录
     */
    private String fName;

    /**
     * 断点续传上传位置,上次已传输完的位置
     */
    private String pgs;

    /**
     * @return 返回 contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @param contentID 要设置的 contentID
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @return 返回 contentSize
     */
    public long getContentSize() {
        return contentSize;
    }

    /**
     * @param contentSize 要设置的 contentSize
     */
    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    /**
     * @return 返回 pgs
     */
    public String getPgs() {
        // Kept as a String rather than a number, unlike contentSize; convert it before comparing
        // the two.
        return pgs;
    }

    /**
     * @param pgs 要设置的 pgs
     */
    public void setPgs(String pgs) {
        this.pgs = pgs;
    }

    /**
     * @return 返回 fName
     */
    public String getfName() {
        return fName;
    }

    /**
     * @param fName 要设置的 fName
     */
    public void setfName(String fName) {
        this.fName = fName;
    }

}
