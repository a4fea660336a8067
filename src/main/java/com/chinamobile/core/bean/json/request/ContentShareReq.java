/*
 * Holds share request fields: catalog and cloud IDs, an account record, a list of content IDs, a
 * name, a description and two Integer codes. Setters return this, so a request can be built in one
 * chained expression such as new ContentShareReq().setCloudID(id).setShareType(t), and toString
 * prints every field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class ContentShareReq extends BaseJsonBean {
    private String catalogID;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private List<String> contIDList;
    /**
     * Integer rather than int, so an unset channel is null and stays distinct from 0; the same
     * holds for shareType.
     */
    private Integer shareChannel;
    private String shareDesc;
    private String shareName;
    private Integer shareType;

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
     * Returning this instead of void lets calls chain, and every setter in this class follows the
     * same pattern.
     */
    public ContentShareReq setCatalogID(String catalogID) {
        this.catalogID = catalogID;
        return this;
    }

    public ContentShareReq setCloudID(String cloudID) {
        this.cloudID = cloudID;
        return this;
    }

    public ContentShareReq setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in both the getter and
     * toString.
     */
    public ContentShareReq setContIDList(List<String> contIDList) {
        this.contIDList = contIDList;
        return this;
    }

    public ContentShareReq setShareChannel(Integer shareChannel) {
        this.shareChannel = shareChannel;
        return this;
    }

    public ContentShareReq setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
        return this;
    }

    public ContentShareReq setShareName(String shareName) {
        this.shareName = shareName;
        return this;
    }

    public ContentShareReq setShareType(Integer shareType) {
        this.shareType = shareType;
        return this;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text null. String fields are wrapped in single
        // quotes and the list prints through its own toString, so shareName Trip gives
        // shareName='Trip' and an unset one gives shareName='null'.
        return "ContentShareReq{commonAccountInfo=" + this.commonAccountInfo + ", catalogID='" + this.catalogID + '\'' + ", cloudID='" + this.cloudID + '\'' + ", contIDList=" + this.contIDList + ", shareName='" + this.shareName + '\'' + ", shareDesc='" + this.shareDesc + '\'' + ", shareType=" + this.shareType + ", shareChannel=" + this.shareChannel + '}';
    }
}
