/*
 * Holds a paged photo query for one cloud: cloud ID, acting account, PageInfo, an optional photo
 * ID and a photo type code, each stored as set and returned by its getter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public class QueryCloudPhotoReq extends BaseJsonBean {
    /**
     * 家庭云ID(cloudID)
     */
    private String cloudID;
    /**
     * 家成员信息(commonAccountInfo)
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * pageInfo has no default and is null until setPageInfo runs.
     */
    private PageInfo pageInfo;
    /**
     * 照片ID
     */
    private String photoID;

    /**
     * 照片类型
     */
    private int photoType = 99;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }
}
