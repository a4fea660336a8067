/*
 * Holds the parameters for fetching catalog information: a list of catalog IDs, a catalog type, a
 * cloud ID and account info. The accessors pass values through unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

/**
 * 获取目录信息请求json
 *
 */
public class GetCatalogInfosReq extends BaseJsonBean
{
	/**
	 * Stored by reference, and it stays null if never set. By contrast, an unset catalogType reads
	 * 0, which is not one of the 100, 200 or 300 codes listed below.
	 */
	private List<String> catalogIDList;

	/**
	 * 个人100 家庭200 共享300
	 */
	private int catalogType;

	private String cloudID;

	private CommonAccountInfo commonAccountInfo;

	public List<String> getCatalogIDList()
	{
		return catalogIDList;
	}

	public int getCatalogType()
	{
		return catalogType;
	}

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public void setCatalogIDList(List<String> catalogIDList)
	{
		this.catalogIDList = catalogIDList;
	}

	public void setCatalogType(int catalogType)
	{
		this.catalogType = catalogType;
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
