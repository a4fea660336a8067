/*
 * Carries the inputs of a recommended-album query: cloud ID, account object, media type, an
 * open-ended extension map, paging, sort direction and type, and an upload-time range. Each
 * accessor reads or writes one field directly. contType is an int that reads 0 until set, while
 * the sort fields are Integer and stay null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;

import java.util.Map;

/**
 * 用于查询推荐相册
 */
public class QueryRecommendReq extends BaseJsonBean
{
	//拥有云ID
	private String cloudID;
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//媒体类型：1：图片 10：视频 20：音频 30：文档 99：全部
	private int contType;
	//扩展信息
	private Map<String, Object> extInfo;
	//分页数据
    private PageInfo pageInfo;
    //排序方向0顺序，按时间增长方向排序1逆序，按时间下降方向排序3：升序  4：降序
    private Integer  sortDirection;
    //排序类型10：修改时间 20：创建时间21：文件名称22：文档类型
    private Integer sortType;
    //上传时间范围
    private TimeSection uploadtimeSection;
	public String getCloudID()
	{
		return cloudID;
	}
	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}
	public int getContType()
	{
		return contType;
	}
	/**
	 * Returns the map instance held here, so a caller that adds entries changes this request's
	 * extension data.
	 */
	public Map<String, Object> getExtInfo()
	{
		return extInfo;
	}
	public PageInfo getPageInfo()
	{
		return pageInfo;
	}
	/**
	 * Unboxing a null return into an int throws NullPointerException, so check for null when the
	 * direction may never have been set.
	 */
	public Integer getSortDirection()
	{
		return sortDirection;
	}
	public Integer getSortType()
	{
		return sortType;
	}
	public TimeSection getUploadtimeSection()
	{
		return uploadtimeSection;
	}
	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setContType(int contType)
	{
		this.contType = contType;
	}
	public void setExtInfo(Map<String, Object> extInfo)
	{
		this.extInfo = extInfo;
	}
	public void setPageInfo(PageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
	}
	public void setSortDirection(Integer sortDirection)
	{
		this.sortDirection = sortDirection;
	}
	public void setSortType(Integer sortType)
	{
		this.sortType = sortType;
	}
	/**
	 * Keeps the TimeSection object itself rather than a copy.
	 */
	public void setUploadtimeSection(TimeSection uploadtimeSection)
	{
		this.uploadtimeSection = uploadtimeSection;
	}
	

	
}
