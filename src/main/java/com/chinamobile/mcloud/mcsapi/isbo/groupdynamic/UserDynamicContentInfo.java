/*
 * One file or folder item attached to a group dynamic: its IDs, name, size, creation time,
 * thumbnail URLs and an existence flag, plus index and isSelected fields. Without @SerializedName,
 * Gson would use the field names as keys, so the key stays thumbnailURL even though the accessors
 * are spelled ThumbnailUrl. The int constants classify contentType and userContentType, and the
 * string constants classify isExist.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

public class UserDynamicContentInfo {
    /**
     * 圈子最新动态 的文件夹
     */
    public final static int FOLDER = 1;
    /**
     * 圈子最新动态 的文件
     */
    public final static int FILE = 0;
    /**
     * 文件存储是否存在，0：不存在，1：存在
     */
    public final static String FILE_EXIST = "1";
    /**
     * isExist is a string, so test it with FILE_EXIST.equals(isExist); a null isExist matches
     * neither constant.
     */
    public final static String FILE_NOT_EXIST = "0";

    private String bigthumbnailURL;        // 字符串类型。超大缩略图URL

    private String contentID;                // 字符串类型。文件ID 可能是相册ID

    private String contentName;            // 字符串类型。文件名称

    /**
     * The size arrives as text, so parse it before doing any arithmetic with it.
     */
    private String contentSize;            // 字符串类型。文件大小

    /**
     * Boxed, so null means no type was supplied, and null matches neither FILE nor FOLDER.
     */
    private Integer contentType;    // 内容类型: 0-文件 1-文件夹

    private String createTime;            // 时间。该字段为文件创建时间，格式：yyyyMMddHHmmss

    private String dynamicID;                // 字符串类型。用户动态ID

    private int index;
    private String isExist;
    private String presentUrl;                // 字符串类型。大缩略图URL

    private String thumbnailURL;            // 字符串类型。缩略图URL

    /**
     * As a primitive this defaults to 0, which equals FILE, so an unset value reads as a file,
     * unlike contentType.
     */
    private int userContentType;    // 内容类型：0；文件，1;文件夹

    /**
     * Under a Gson mapping this field's key is isSelected; isSelected() and setSelected() are its
     * accessors.
     */
    private boolean isSelected;

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public int getIndex() {
        return index;
    }

    public String getIsExist() {
        return isExist;
    }

    public String getPresentUrl() {
        return presentUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailURL;
    }

    public int getUserContentType() {
        return userContentType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public void setPresentUrl(String presentUrl) {
        this.presentUrl = presentUrl;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailURL = thumbnailUrl;
    }

    public void setUserContentType(int userContentType) {
        this.userContentType = userContentType;
    }
}
