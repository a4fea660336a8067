/*
 * Holds only the caller's account object for a member-count-limit query; its getter returns
 * whatever the setter stored, or null if it was never set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 用于获取相册成员数量限制
 */
public class QueryPhotoMemberCntLimitReq extends BaseJsonBean
{
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}
	
	

}
