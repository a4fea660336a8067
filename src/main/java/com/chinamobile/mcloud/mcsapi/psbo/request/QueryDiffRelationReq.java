package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 用于查询当前用户和拥有云的家庭成员的差异关系
 */
public class QueryDiffRelationReq extends BaseJsonBean
{
	//拥有云ID
    public String cloudID;
    //应用接入账号对象
    public CommonAccountInfo commonAccountInfo;
}
