/*
 * Carries a cloud ID and the caller's account object for a member-relation recommendation query,
 * through plain getters and setters that perform no checks and return null until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 用于根据成员类别为用户推荐拥有云成员关系
 */
public class QueryMemberRelationReq extends BaseJsonBean
{
	//拥有云ID
	private String cloudID;
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	public String getCloudID()
	{
		return cloudID;
	}
	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}
	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	
}
