/*
 * Holds the parameters for deleting content: lists of catalog IDs, content IDs and content URLs,
 * an operation reason code, the owner's account info and a photo type. The three lists are stored
 * by reference, so edits the caller makes after setting them show up in the request.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class DeleteContentInfoReq extends BaseJsonBean
{
    private List<String> catalogIDs;

    private List<String> contentIDs;

    private List<String> contentURLs;

    /**
     * Primitive int, so it is 0 unless setOprReason is called; the codes it may take are not
     * defined here.
     */
    private int oprReason;

    private CommonAccountInfo ownerAccountInfo;

    /**
     * Kept as a string, unlike oprReason, which is the other coded field.
     */
    private String photoType;

    public List<String> getCatalogIDs()
    {
        return catalogIDs;
    }

    public List<String> getContentIDs()
    {
        return contentIDs;
    }

    public List<String> getContentURLs()
    {
        return contentURLs;
    }

    public int getOprReason()
    {
        return oprReason;
    }

    public CommonAccountInfo getOwnerAccountInfo()
    {
        return ownerAccountInfo;
    }

    public String getPhotoType()
    {
        return photoType;
    }

    public void setCatalogIDs(List<String> catalogIDs)
    {
        this.catalogIDs = catalogIDs;
    }

    public void setContentIDs(List<String> contentIDs)
    {
        this.contentIDs = contentIDs;
    }

    public void setContentURLs(List<String> contentURLs)
    {
        this.contentURLs = contentURLs;
    }

    public void setOprReason(int oprReason)
    {
        this.oprReason = oprReason;
    }

    public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo)
    {
        this.ownerAccountInfo = ownerAccountInfo;
    }

    public void setPhotoType(String photoType)
    {
        this.photoType = photoType;
    }

}
