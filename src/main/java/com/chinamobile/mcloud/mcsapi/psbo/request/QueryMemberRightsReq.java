/*
 * Carries the caller's account object and an album ID for checking whether the caller may act on
 * that album; the getters return whatever the setters stored, or null when unset.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 用于查询相册权限，判断用户对目标相册是否有操作权限
 */
public class QueryMemberRightsReq extends BaseJsonBean
{
	//应用接入账号对象
	private CommonAccountInfo commonAccountInfo;
	//相册ID，设置为家庭相册的ID
	private String photoID;
	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}
	public String getPhotoID()
	{
		return photoID;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setPhotoID(String photoID)
	{
		this.photoID = photoID;
	}
	
}
