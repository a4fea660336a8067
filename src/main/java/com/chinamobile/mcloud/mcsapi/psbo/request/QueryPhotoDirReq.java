/*
 * Carries the account object and paging values for a directory-list query through plain accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 *  查询文件目录列表
 */
public class QueryPhotoDirReq extends BaseJsonBean
{
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//分页查询时的开始记录数
	private String pageNum;
	//分页查询时每页显示条数
	private String pageSize;
	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}
	/**
	 * Page number and size are kept as Strings, unlike the int paging fields of other requests
	 * here, so no numeric range or format is checked.
	 */
	public String getPageNum()
	{
		return pageNum;
	}
	public String getPageSize()
	{
		return pageSize;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setPageNum(String pageNum)
	{
		this.pageNum = pageNum;
	}
	public void setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
	}
	
	
}
