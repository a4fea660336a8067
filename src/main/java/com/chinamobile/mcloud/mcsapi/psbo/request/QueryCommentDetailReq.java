/*
 * Carries the inputs for fetching one comment's replies: the comment and content IDs, an account
 * flag, the caller's account object and paging data. Each getter returns exactly what its setter
 * last stored, or null until it is set, and no setter checks or converts its argument.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 用于查询评论回复的数据
 */
public class QueryCommentDetailReq extends BaseJsonBean
{

	// 评论ID
	private String commentID;
	
	// 拥有云的相册Id
	private String contentID;
	
	//是否需要拥有云账号(0：否， 1：是)
	private String isBasedOnAccount;
	
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//分页数据
	private PageInfo pageInfo;

	public String getCommentID()
	{
		return commentID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public String getContentID()
	{
		return contentID;
	}

	public String getIsBasedOnAccount()
	{
		return isBasedOnAccount;
	}

	public PageInfo getPageInfo()
	{
		return pageInfo;
	}

	public void setCommentID(String commentID)
	{
		this.commentID = commentID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setContentID(String contentID)
	{
		this.contentID = contentID;
	}

	/**
	 * The flag is kept as a String, so values other than the documented 0 and 1 are stored as
	 * given.
	 */
	public void setIsBasedOnAccount(String isBasedOnAccount)
	{
		this.isBasedOnAccount = isBasedOnAccount;
	}

	public void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
	}

	
	
}
