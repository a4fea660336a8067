/*
 * Carries the cloud ID, account object and paging data for listing a cloud's invitation messages;
 * each getter returns the value its setter last stored, or null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 用于查询拥有云的邀请信息列表
 */
public class QueryInvitationMsgReq extends BaseJsonBean
{
	//拥有云ID
	private String cloudID;
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//分页数据
	private PageInfo pageInfo;

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public PageInfo getPageInfo()
	{
		return pageInfo;
	}

	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	/**
	 * Stores the PageInfo reference as passed, so later edits to that object affect this request.
	 */
	public void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
	}
	

}
