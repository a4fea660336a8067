/*
 * Request bean for querying member relations within one cloud, holding only the cloud ID and the
 * account info. The setters store both as given and the getters return them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * 1 queryMemberRelationReq 查询群组成员关系
 *
 */

public class QueryMemberRelationReq extends BaseJsonBean {

    /**
     * 1,cloudID 云盘ID,String
     * 2,commonAccountInfo 公共账号信息,CommonAccountInfo
     */
    
    private String cloudID;
    
    /**
     * Both fields stay null until set, and nothing here requires either one.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

}
