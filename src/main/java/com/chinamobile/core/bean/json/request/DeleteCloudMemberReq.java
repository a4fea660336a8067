/*
 * Holds the parameters for removing members from a cloud: the cloud ID, one CommonAccountInfo for
 * the caller and a list of CommonAccountInfo for the members. The setters keep the references they
 * are given, so the member list is shared with the caller rather than copied.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class DeleteCloudMemberReq extends BaseJsonBean
{
	private String cloudID;

	private CommonAccountInfo commonAccountInfo;

	private List<CommonAccountInfo> memberAccountInfo;

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public List<CommonAccountInfo> getMemberAccountInfo()
	{
		return memberAccountInfo;
	}

	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setMemberAccountInfo(List<CommonAccountInfo> memberAccountInfo)
	{
		this.memberAccountInfo = memberAccountInfo;
	}

}
