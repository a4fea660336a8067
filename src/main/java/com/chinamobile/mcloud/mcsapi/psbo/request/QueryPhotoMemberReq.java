/*
 * Carries paging values, an album ID and a total-count flag for a member listing, with no account
 * object and no validation in its accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 用于查询家庭相册成员介绍，不需要收集成员是否为拥有者信息
 */
public class QueryPhotoMemberReq extends BaseJsonBean
{
/**
 * 起始索引ID，从0开始；
 */
	private int pageNum;
	
	
	/**
	 * 每页记录数，最大为100条
	 */
	private int pageSize;
	
	/**
	 * 家庭相册唯一标识
	 */
	private String photoID;
	
	/**
	 * 是否返回记录总数
	 */
	private boolean isReturnTotalCount;


	public int getPageNum()
	{
		return pageNum;
	}


	public int getPageSize()
	{
		return pageSize;
	}


	public String getPhotoID()
	{
		return photoID;
	}


	/**
	 * The boolean getter uses the is-prefix form, and the flag stays false until
	 * setReturnTotalCount(true) is called.
	 */
	public boolean isReturnTotalCount()
	{
		return isReturnTotalCount;
	}


	public void setPageNum(int pageNum)
	{
		this.pageNum = pageNum;
	}


	/**
	 * The documented cap of 100 is not enforced here; any int is stored.
	 */
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}


	public void setPhotoID(String photoID)
	{
		this.photoID = photoID;
	}


	public void setReturnTotalCount(boolean isReturnTotalCount)
	{
		this.isReturnTotalCount = isReturnTotalCount;
	}
	
	

}
