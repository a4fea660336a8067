/*
 * Gathers the parameters for requesting a file download URL: cloud and catalog identifiers, the
 * caller's account info and a member's account info, the content's ID, name, size, type and path,
 * plus photo, share-catalog, version, inline and operation details. Most fields are private behind
 * accessors. However, contentName, contentSize, contentType and thumbUrl are public and can be
 * written directly, bypassing their setters. Three setters return this so calls can be chained,
 * and toString prints every field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class GetDownloadFileURLReq extends BaseJsonBean
{
    private String appName;

    /**
     * catalogType and cloudType are boxed Integers, so they read null when unset. The int fields,
     * such as contentType, inline and operation, read 0 instead.
     */
    private Integer catalogType;

    private String cloudID;

    private Integer cloudType;

    private CommonAccountInfo commonAccountInfo;

    /**
     * Same type as commonAccountInfo but a separate slot; the two are set independently.
     */
    private CommonAccountInfo commonMemberAccountInfo;

    private String contentID;

    public String contentName;

    /**
     * Boxed Long, so it can be null. A caller that unboxes getContentSize into a long while it is
     * unset would get a NullPointerException.
     */
    public Long contentSize;

    public int contentType;

    private String date;

    private String entryShareCatalogID;

    /**
     * Primitive long, so it reads 0 unless setFileVersion is called.
     */
    private long fileVersion;

    private int inline;

    private int operation;

    private String path;

    private String photoID;

    private String photoType;

    public String thumbUrl;

    public String getAppName()
    {
        return appName;
    }

    public Integer getCatalogType()
    {
        return catalogType;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public Integer getCloudType()
    {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo()
    {
        return commonMemberAccountInfo;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getContentName()
    {
        return contentName;
    }

    public Long getContentSize()
    {
        return contentSize;
    }

    public int getContentType()
    {
        return contentType;
    }

    public String getDate()
    {
        return date;
    }

    public String getEntryShareCatalogID()
    {
        return entryShareCatalogID;
    }

    public long getFileVersion()
    {
        return fileVersion;
    }

    public int getInline()
    {
        return inline;
    }

    public int getOperation()
    {
        return operation;
    }

    public String getPath()
    {
        return path;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public String getPhotoType()
    {
        return photoType;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    /**
     * Returns this so setters can chain, as in new
     * GetDownloadFileURLReq().setCloudID(id).setCloudType(type).setCatalogType(catType). Only
     * setCatalogType, setCloudID and setCloudType return this, so a void setter such as setPath
     * must end a chain or stand alone.
     */
    public GetDownloadFileURLReq setCatalogType(Integer catalogType)
    {
        this.catalogType = catalogType;
        return this;
    }

    public GetDownloadFileURLReq setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
        return this;
    }

    public GetDownloadFileURLReq setCloudType(Integer cloudType)
    {
        this.cloudType = cloudType;
        return this;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo)
    {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }

    public void setContentSize(Long contentSize)
    {
        this.contentSize = contentSize;
    }

    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID)
    {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public void setFileVersion(long fileVersion)
    {
        this.fileVersion = fileVersion;
    }

    public void setInline(int inline)
    {
        this.inline = inline;
    }

    public void setOperation(int operation)
    {
        this.operation = operation;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    public void setPhotoType(String photoType)
    {
        this.photoType = photoType;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Lists the fields in a different order from their declaration. Strings are quoted, and nulls
     * print as text, so an unset cloudType shows cloudType=null and an unset path shows
     * path='null', while an unset fileVersion shows fileVersion=0.
     */
    @Override
    public String toString()
    {
        return "GetDownloadFileURLReq{" +
                "cloudID='" + cloudID + '\'' +
                ", cloudType=" + cloudType +
                ", catalogType=" + catalogType +
                ", contentName='" + contentName + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", contentSize=" + contentSize +
                ", contentType=" + contentType +
                ", appName='" + appName + '\'' +
                ", commonMemberAccountInfo=" + commonMemberAccountInfo +
                ", contentID='" + contentID + '\'' +
                ", commonAccountInfo=" + commonAccountInfo +
                ", entryShareCatalogID='" + entryShareCatalogID + '\'' +
                ", operation=" + operation +
                ", fileVersion=" + fileVersion +
                ", path='" + path + '\'' +
                ", inline=" + inline +
                ", photoID='" + photoID + '\'' +
                ", photoType='" + photoType + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
