/*
 * Holds account info, a cloud ID, a class ID and paging, with no checks. It matches
 * QueryAiAlbumClassReq plus the classID field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * <p>
 * Title: 查询家庭智能相册
 * </p>
 * <p>
 * Description: 查询家庭智能相册
 * </p>
 */
public class QueryAiAlbumReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;// 家庭云ID
    private PageInfo pageInfo;
    /**
     * Null until setClassID is called; the class does not check it against cloudID.
     */
    private String classID;// 标签id

    public String getClassID() {
        return classID;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setClassID(String classID) {
        this.classID = classID;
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

}
