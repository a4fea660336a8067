/*
 * Holds the account info and name for creating a family cloud. The name accessors are called
 * getFamilyCloudName and setFamilyCloudName, but they read and write the field cloudName.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CreateFamilyCloudReq extends BaseJsonBean
{
	private CommonAccountInfo commonAccountInfo;

	private String cloudName;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public String getFamilyCloudName()
	{
		return cloudName;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setFamilyCloudName(String familyCloudName)
	{
		this.cloudName = familyCloudName;
	}

}
