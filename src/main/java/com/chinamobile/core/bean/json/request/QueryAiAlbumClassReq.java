/*
 * Carries account info, a cloud ID and paging, using the core.bean.json.data account and page
 * types. The class only stores and returns these three values.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

public class QueryAiAlbumClassReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;// 家庭云ID
    /**
     * No default page is set, so pageInfo is null until setPageInfo is called.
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
