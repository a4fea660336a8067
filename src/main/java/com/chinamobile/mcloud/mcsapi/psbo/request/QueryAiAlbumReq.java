/*
 * Holds a paged query's inputs scoped by a class ID within one cloud: the class ID, cloud ID,
 * acting account and PageInfo, each kept exactly as set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

//- 主题(ClassID)
//- 家庭云ID(cloudID)
//- 家成员信息(CommonAccountInfo)
//- PageInfo
public class QueryAiAlbumReq extends BaseJsonBean {
    /**
     * classID is the only field this request has beyond those of QueryAiAlbumClassReq; otherwise
     * both classes hold the same cloud ID, account and PageInfo.
     */
    private String classID;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private PageInfo pageInfo;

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

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
