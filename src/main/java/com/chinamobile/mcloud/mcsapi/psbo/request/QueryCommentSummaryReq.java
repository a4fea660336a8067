/*
 * Carries the caller's account object and a list of content IDs for a comment-statistics query,
 * through plain getters and setters.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 查询评论统计数据
 */
public class QueryCommentSummaryReq extends BaseJsonBean
{
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//内容ID列表
	private List<String> contentIDs;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public List<String> getContentIDs()
	{
		return contentIDs;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up in
	 * this request.
	 */
	public void setContentIDs(List<String> contentIDs)
	{
		this.contentIDs = contentIDs;
	}
	

}
