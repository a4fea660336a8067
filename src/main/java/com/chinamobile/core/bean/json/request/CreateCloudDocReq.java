/*
 * Holds the parameters for creating a document library in a cloud: the caller's account info, the
 * cloud ID, the library name and a path. Each setter stores its argument as given, with no checks,
 * and each getter returns it unchanged, so any field never set stays null.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CreateCloudDocReq extends BaseJsonBean
{
	private CommonAccountInfo commonAccountInfo;

	private String cloudID;

	private String docLibName;

	private String path;

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public String getDocLibName()
	{
		return docLibName;
	}

	public String getPath()
	{
		return path;
	}

	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setDocLibName(String docLibName)
	{
		this.docLibName = docLibName;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

}
