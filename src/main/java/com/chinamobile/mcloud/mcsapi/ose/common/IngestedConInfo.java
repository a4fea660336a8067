/*
 * Maps one ingestedConInfo XML element, read with Simple XML, onto public fields that also have
 * plain getters and setters. The root is non-strict, so child elements not declared here are
 * skipped instead of failing the parse. Every mapped element is optional. An absent element leaves
 * a String or Exif field null and a numeric field 0, so a missing value can't be told apart from
 * an explicit zero. Nested exif data is mapped by the Exif type.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ingestedConInfo",strict = false)
public class IngestedConInfo implements Serializable {
    /**
     * Fields are public and Simple binds to them directly, so the getters and setters below add no
     * checks or conversions and can be bypassed.
     */
    @Element(name = "bigthumbnailURL",required = false)
    public String bigthumbnailURL;

    @Element(name = "contentDesc",required = false)
    public String contentDesc;

    @Element(name = "contentID",required = false)
    public String contentID;

    @Element(name = "contentName",required = false)
    public String contentName;

    /**
     * Primitive long, so an absent contentSize reads as 0 rather than null.
     */
    @Element(name = "contentSize",required = false)
    public long contentSize;

    @Element(name = "contentSuffix",required = false)
    public String contentSuffix;

    /**
     * contentType and isIngested are primitive ints that default to 0 when their element is
     * missing; nothing in this class gives meaning to particular values.
     */
    @Element(name = "contentType",required = false)
    public int contentType;

    /**
     * Parsed as a nested element. The class implements Serializable, so Java serialization of an
     * instance with a non-null exif also needs Exif to be serializable.
     */
    @Element(name = "exif",required = false)
    public Exif exif;

    @Element(name = "isIngested",required = false)
    public int isIngested;

    @Element(name = "parentCatalogId",required = false)
    public String parentCatalogId;

    @Element(name = "thumbnailURL",required = false)
    public String thumbnailURL;

    @Element(name = "updateTime",required = false)
    public String updateTime;

    @Element(name = "uploadTime",required = false)
    public String uploadTime;

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public long getContentSize() {
        return contentSize;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public int getContentType() {
        return contentType;
    }

    public Exif getExif() {
        return exif;
    }

    public int getIsIngested() {
        return isIngested;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public void setIsIngested(int isIngested) {
        this.isIngested = isIngested;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Prints contentID first and the rest in an order different from the declarations; exif is
     * rendered through its own toString, or as null.
     */
    @Override
    public String toString() {
        return "IngestedConInfo{" +
                "contentID='" + contentID + '\'' +
                ", contentName='" + contentName + '\'' +
                ", contentSuffix='" + contentSuffix + '\'' +
                ", contentSize=" + contentSize +
                ", contentDesc='" + contentDesc + '\'' +
                ", contentType=" + contentType +
                ", updateTime='" + updateTime + '\'' +
                ", uploadTime='" + uploadTime + '\'' +
                ", thumbnailURL='" + thumbnailURL + '\'' +
                ", bigthumbnailURL='" + bigthumbnailURL + '\'' +
                ", parentCatalogId='" + parentCatalogId + '\'' +
                ", exif=" + exif +
                ", isIngested=" + isIngested +
                '}';
    }
}
