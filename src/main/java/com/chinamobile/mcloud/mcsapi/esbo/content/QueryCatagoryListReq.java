package com.chinamobile.mcloud.mcsapi.esbo.content;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * IEsboApi.getCategoryList 的请求：家庭云ID与用户认证信息
 */
public class QueryCatagoryListReq extends BaseJsonBean {

    private String cloudId;

    private CommonAccountInfo commonAccountInfo;

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
