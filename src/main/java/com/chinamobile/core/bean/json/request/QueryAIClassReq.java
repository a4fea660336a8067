/*
 * Describes a paged class listing for one cloud: account info, cloud ID, page info and a class
 * type, each stored and returned through plain accessors. Like QueryAIClassContentReq, it takes
 * its account and page types from the mcsapi psbo data package.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

public class QueryAIClassReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;// 家庭云ID
    private PageInfo pageInfo;
    /**
     * An unset classType is 0, the default-class value in the note.
     */
    private int classType;// 分类类型,0:默认分类,1:人物,2:场景

    public int getClassType() {
        return classType;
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

    public void setClassType(int classType) {
        this.classType = classType;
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
