/*
 * Carries the filters for a batch comment lookup: an account object, content and comment ID lists,
 * paging numbers and an ordering code. The fields have package access, so classes in the same
 * package can read them without the getters, and no accessor validates its input.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 相册评论，用于批量查询评论
 */
public class QueryCommentsReq extends BaseJsonBean
{
	/**
	 * 参考CommonAccountInfo注释
	 */
	CommonAccountInfo commonAccountInfo;
	
    /**
     * 相册ID列表
     */
	List<String>contentIDs;
	
	/**
	 * 评论ID列表
	 */
	List<String> commentIDs;
	
	/**
	 * 从第几页开始
	 */
	int pageNum;
	
	/**
	 * 每页多少条记录
	 */
	int pageSize;
	
	/**
	 * 1：按照时间顺序返回
	 */
	String sequence;

	public List<String> getCommentIDs()
	{
		return commentIDs;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public List<String> getContentIDs()
	{
		return contentIDs;
	}

	public int getPageNum()
	{
		return pageNum;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public String getSequence()
	{
		return sequence;
	}

	public void setCommentIDs(List<String> commentIDs)
	{
		this.commentIDs = commentIDs;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setContentIDs(List<String> contentIDs)
	{
		this.contentIDs = contentIDs;
	}

	/**
	 * Page number and size are primitives, so a request that never sets them reads 0 for both.
	 */
	public void setPageNum(int pageNum)
	{
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	/**
	 * Only the value 1 is described for sequence; any other string is stored unchanged.
	 */
	public void setSequence(String sequence)
	{
		this.sequence = sequence;
	}
	

}
