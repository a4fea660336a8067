package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * Plain bean; cloudID and commonAccountInfo stay null until set, and the setters do not check
 * their arguments.
 */
public class DeleteFamilyCloudReq extends BaseJsonBean
{
	private String cloudID;

	private CommonAccountInfo commonAccountInfo;

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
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
