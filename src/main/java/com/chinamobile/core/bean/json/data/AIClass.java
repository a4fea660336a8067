/*
 * Serializable holder for one class entry, covering hide and top flags with their times, IDs,
 * name, cover, creation time and content count. Every field is read and written through plain
 * accessors with no checks. The flags are boxed Integers that may be null, while contSize is a
 * primitive that defaults to 0.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class AIClass  implements Serializable {
    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = -2309851245484775921L;
    /**
     * 是否隐藏
     */
    private Integer isHide;
    /**
     * Boxed, like isHide, so it is null when unset; comparing it with an int unboxes it and throws
     * NullPointerException on null.
     */
    private Integer isTop;
    private long objectID;
    private String classFileID;
    private String classFileUrl;
    private String classID;
    private String className;
    private String cloudID;
    /**
     * Primitive int, so a missing count reads as 0 and cannot be told apart from an actual 0.
     */
    private int contSize;
    private String coverID;
    private String coverURL;
    private String createTime;
    /**
     * Times are kept as raw strings, as is toppedTime; nothing here parses or checks their format.
     */
    private String hiddenTime;
    private String toppedTime;

    public String getClassFileID() {
        return classFileID;
    }

    public String getClassFileUrl() {
        return classFileUrl;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getCloudID() {
        return cloudID;
    }

    public int getContSize() {
        return contSize;
    }

    public String getCoverID() {
        return coverID;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHiddenTime() {
        return hiddenTime;
    }

    /**
     * Returns the boxed value unchanged, so a null result must be handled before it is used as an
     * int.
     */
    public Integer getIsHide() {
        return isHide;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public long getObjectID() {
        return objectID;
    }

    public String getToppedTime() {
        return toppedTime;
    }

    public void setClassFileID(String classFileID) {
        this.classFileID = classFileID;
    }

    public void setClassFileUrl(String classFileUrl) {
        this.classFileUrl = classFileUrl;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setContSize(int contSize) {
        this.contSize = contSize;
    }

    public void setCoverID(String coverID) {
        this.coverID = coverID;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHiddenTime(String hiddenTime) {
        this.hiddenTime = hiddenTime;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setToppedTime(String toppedTime) {
        this.toppedTime = toppedTime;
    }
}
