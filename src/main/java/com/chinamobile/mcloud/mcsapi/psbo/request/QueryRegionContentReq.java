package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

/**
 * 查询省、市的相册内容列表
 */
public class QueryRegionContentReq extends BaseJsonBean
{
	/**
	 * 应用接入账号对象
	 */
	public CommonAccountInfo commonAccountInfo;
	
	/**
	 * 拥有云Id
	 */
	public String cloudID;
	
	/**
	 * 国家，保留字段
	 */    
	public String country;
	
	/**
	 * 省，保留字段
	 */
	public String province;
	
	/**
	 * 市
	 */
	public String city;
	
	/**
	 * 排序方式，相册目前支持按时间排序，字段支持createTime、updateTime
	 */
	public String sortType;
	
	/**
	 * 排序方向，相册目前支持按时间排序，字段支持 升序：3（时间从早到晚）,降序：4（时间从晚到早），默认降序
	 */
	public String sortDirection;
	
	/**
	 * 分页参数
	 */
	public PageInfo pageInfo;

}
