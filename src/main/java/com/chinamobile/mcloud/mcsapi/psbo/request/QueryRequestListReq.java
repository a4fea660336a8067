/*
 * Carries an album ID, a time-sequence paging string, a page number and size, and the account
 * object for listing join requests. Page number and size are ints that read 0 until set; the other
 * fields read null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 用于查询拥有云成员加入请求
 */
public class QueryRequestListReq extends BaseJsonBean
{
	//相册ID
	private String photoID;
	
	//翻页时间串，首次拉取时值为空
	private String timeSequence;
	
	//起始索引页
	private int pgaeNum;
	
	//每页长度
	private int pageSize;
	
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public int getPgaeNum()
	{
		return pgaeNum;
	}

	public String getPhotoID()
	{
		return photoID;
	}

	/**
	 * Returned exactly as stored; nothing here turns null into an empty string or the reverse.
	 */
	public String getTimeSequence()
	{
		return timeSequence;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setPgaeNum(int pgaeNum)
	{
		this.pgaeNum = pgaeNum;
	}

	public void setPhotoID(String photoID)
	{
		this.photoID = photoID;
	}

	public void setTimeSequence(String timeSequence)
	{
		this.timeSequence = timeSequence;
	}	

}
