/*
 * Asks for the viewing address of an item, given the owner's account, the item id and path, a
 * share catalog id and a photo type. It extends BaseJsonBean and also declares Serializable. Each
 * field has a plain accessor pair.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.io.Serializable;

/**
 * 获取文件查看地址(预览地址)请求json
 */
public class GetWatchFileURLReq extends BaseJsonBean implements Serializable
{
    /**
     * Unlike most requests here, the account field is named ownerAccountInfo, and its accessors
     * carry that name as well.
     */
    private CommonAccountInfo ownerAccountInfo;

    private String contentID;

    private String path;

    /**
     * This is stored as a plain string and stays null when the caller never sets it.
     */
    private String entryShareCatalogID;

    private String photoType;

    public String getContentID()
    {
        return contentID;
    }

    public String getEntryShareCatalogID()
    {
        return entryShareCatalogID;
    }

    public CommonAccountInfo getOwnerAccountInfo()
    {
        return ownerAccountInfo;
    }

    public String getPath()
    {
        return path;
    }

    public String getPhotoType()
    {
        return photoType;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setEntryShareCatalogID(String entryShareCatalogID)
    {
        this.entryShareCatalogID = entryShareCatalogID;
    }

    public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo)
    {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setPhotoType(String photoType)
    {
        this.photoType = photoType;
    }

}
