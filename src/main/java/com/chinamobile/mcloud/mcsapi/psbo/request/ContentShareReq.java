/*
 * Describes a share of content: the account, a catalog ID, a cloud ID, a list of content IDs, a
 * name, a description, and two Integer codes for type and channel. Every setter returns this, so a
 * request can be built in one chained expression such as new
 * ContentShareReq().setCloudID(c).setShareType(1). toString prints all eight fields in declaration
 * order.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class ContentShareReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String catalogID;
    private String cloudID;
    private List<String> contIDList;
    private String shareName;
    private String shareDesc;
    /**
     * Boxed Integer rather than int, so an unset type or channel stays null instead of reading as
     * 0.
     */
    private Integer shareType;
    private Integer shareChannel;
    
    public String getCatalogID() {
        return this.catalogID;
    }
    
    public String getCloudID() {
        return this.cloudID;
    }
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public List<String> getContIDList() {
        return this.contIDList;
    }
    
    public Integer getShareChannel() {
        return this.shareChannel;
    }
    
    public String getShareDesc() {
        return this.shareDesc;
    }
    
    public String getShareName() {
        return this.shareName;
    }
    
    public Integer getShareType() {
        return this.shareType;
    }
    
    /**
     * Returns this so calls can be chained; like each setter here, it overwrites the field with no
     * check.
     */
    public ContentShareReq setCatalogID(final String catalogID) {
        this.catalogID = catalogID;
        return this;
    }
    
    public ContentShareReq setCloudID(final String cloudID) {
        this.cloudID = cloudID;
        return this;
    }
    
    public ContentShareReq setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }
    
    /**
     * Keeps the caller's list, not a copy.
     */
    public ContentShareReq setContIDList(final List<String> contIDList) {
        this.contIDList = contIDList;
        return this;
    }
    
    public ContentShareReq setShareChannel(final Integer shareChannel) {
        this.shareChannel = shareChannel;
        return this;
    }
    
    public ContentShareReq setShareDesc(final String shareDesc) {
        this.shareDesc = shareDesc;
        return this;
    }
    
    public ContentShareReq setShareName(final String shareName) {
        this.shareName = shareName;
        return this;
    }
    
    public ContentShareReq setShareType(final Integer shareType) {
        this.shareType = shareType;
        return this;
    }
    
    @Override
    public String toString() {
        // String fields print inside single quotes and the others print bare, so a null name shows
        // as shareName='null' while a null type shows as shareType=null. The list prints through
        // its own toString, for example [a, b].
        return "ContentShareReq{commonAccountInfo=" + this.commonAccountInfo + ", catalogID='" + this.catalogID + '\'' + ", cloudID='" + this.cloudID + '\'' + ", contIDList=" + this.contIDList + ", shareName='" + this.shareName + '\'' + ", shareDesc='" + this.shareDesc + '\'' + ", shareType=" + this.shareType + ", shareChannel=" + this.shareChannel + '}';
    }
}
