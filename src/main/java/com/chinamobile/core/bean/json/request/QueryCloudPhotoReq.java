/*
 * Holds a paged query on one cloud album: account info, cloud ID, album ID, page info and a photo
 * type that picks what to list. All accessors store and return values as given.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * <p>
 * Title: 查询家庭云相册（目录、文件夹）
 * </p>
 * <p>
 * Description: 查询家庭云相册（目录、文件夹）
 * </p>
 * 
 */

public class QueryCloudPhotoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private String photoID;
    // 99查询相册下的内容(包含目录和内容),1查询目录,2查询内容
    private int photoType = 99;
    /**
     * Has no default, so it stays null until setPageInfo is called.
     */
    private PageInfo pageInfo;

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

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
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
