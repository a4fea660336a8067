/*
 * Tag record read from a "userTagInfo" XML element by Simple XML, with every bound child optional
 * and unknown children skipped. Eight string fields come from the XML. coverURLList, count,
 * isStrongCache and hasLoadCover carry no annotation, so parsing never fills them and they are set
 * only from code. The string setters return this so calls can be chained, while the setters for
 * the unannotated fields return nothing.
 */
package com.chinamobile.mcloud.mcsapi.commondata;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userTagInfo", strict = false)
public class UserTagInfo {
    @Element(name = "bigThumbnailURL", required = false)
    public String bigThumbnailURL;
    @Element(name = "coverId", required = false)
    public String coverId;
    @Element(name = "createTime", required = false)
    public String createTime;
    @Element(name = "tagID", required = false)
    public String tagID;
    @Element(name = "tagName", required = false)
    public String tagName;
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;
    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "descInfo", required = false)
    public String descInfo;

    /**
     * Not bound to XML, so a parsed instance leaves this null until setCoverURLList is called or
     * the field is assigned.
     */
    public List<String> coverURLList;
    public int count;
    /**
     * This flag has no getter or setter here and is reached only as a public field.
     */
    public boolean isStrongCache;
    public boolean hasLoadCover;

    public String getBigThumbnailURL() {
        return bigThumbnailURL;
    }

    public int getCount() {
        return count;
    }

    public String getCoverId() {
        return coverId;
    }

    public List<String> getCoverURLList() {
        return coverURLList;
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

    public boolean isHasLoadCover() {
        return hasLoadCover;
    }

    /**
     * Returns this so several fields can be set in one expression, e.g. new
     * UserTagInfo().setTagID(id).setTagName(name).setCoverId(cover).
     */
    public UserTagInfo setBigThumbnailURL(String bigThumbnailURL) {
        this.bigThumbnailURL = bigThumbnailURL;
        return this;
    }

    /**
     * Unlike the string setters this returns nothing, so it cannot sit inside a chain.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public UserTagInfo setCoverId(String coverId) {
        this.coverId = coverId;
        return this;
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

    public void setHasLoadCover(boolean hasLoadCover) {
        this.hasLoadCover = hasLoadCover;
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
}
