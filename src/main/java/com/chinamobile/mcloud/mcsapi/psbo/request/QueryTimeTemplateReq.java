/*
 * Request for listing the family album templates of a cloud, with cloud ID, account info and page
 * info.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 查询家庭相册模板列表
 */
public class QueryTimeTemplateReq extends BaseJsonBean {

    /**
     * 家庭云ID	长整型，1~15位
     * 必填
     */
    private String cloudID;

    /**
     * 	用户认证信息
     * 必填
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 	分页信息
     * 必填
     */
    private PageInfo pageInfo = new PageInfo(1,5);

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returns the page object built as new PageInfo(1, 5) when the request was created, unless
     * setPageInfo has replaced it.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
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
