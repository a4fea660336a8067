/*
 * Holds one user tag as parsed from a userTagInfo element, together with client-side state. The
 * annotated fields are filled from XML; hasLoadCover, isStrongCache, count and coverURLList carry
 * no annotation, so the parser leaves them alone and callers set them. Setters for the XML fields
 * return this so calls can be chained, while setCount, setCoverURLList and setHasLoadCover return
 * void.
 */
package com.huawei.mcs.cloud.album.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userTagInfo", strict = false)
public class UserTagInfo {
    public boolean hasLoadCover;
    /**
     * No accessor exists for this flag; code reads and writes the public field directly.
     */
    public boolean isStrongCache;
    public int count;
    @Element(required = false)
    public String bigThumbnailURL;
    @Element(required = false)
    public String coverId;// 封面ID
    @Element(required = false)
    public String createTime;
    @Element(required = false)
    public String descInfo;
    @Element(required = false)
    public String tagID;
    @Element(required = false)
    public String tagName;
    @Element(required = false)
    public String thumbnailURL;
    @Element(required = false)
    public String updateTime;
    /**
     * setCoverURLList stores the list reference as given rather than a copy, so later changes to
     * the caller's list show here.
     */
    public List<String> coverURLList;

    /**
     * Each setter of this form returns this, e.g. new UserTagInfo().setTagID(id).setTagName(name)
     * builds a tag in one expression.
     */
    public UserTagInfo setBigThumbnailURL(String bigThumbnailURL) {
        this.bigThumbnailURL = bigThumbnailURL;
        return this;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public UserTagInfo setCoverId(String coverId) {
        this.coverId = coverId;
        return this;
    }

    public List<String> getCoverURLList() {
        return coverURLList;
    }

    public void setCoverURLList(List<String> coverURLList) {
        this.coverURLList = coverURLList;
    }

    public UserTagInfo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public UserTagInfo setDescInfo(String descInfo) {
        this.descInfo = descInfo;
        return this;
    }

    public UserTagInfo setTagID(String tagID) {
        this.tagID = tagID;
        return this;
    }

    public UserTagInfo setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public UserTagInfo setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
        return this;
    }

    public UserTagInfo setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getBigThumbnailURL() {
        return bigThumbnailURL;
    }

    public boolean isHasLoadCover() {
        return hasLoadCover ;
    }

    public void setHasLoadCover(boolean hasLoadCover ){
        this.hasLoadCover = hasLoadCover ;
    }

    public String getCoverId() {
        return coverId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public String getTagID() {
        return tagID;
    }

    public String getTagName() {
        return tagName;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
