package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class DeletePhotoDirReq extends BaseJsonBean
{

	private CommonAccountInfo commonAccountInfo;

	private String photoID;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	/**
	 * The accessors spell it photoId while the field is photoID; null until set.
	 */
	public String getPhotoId()
	{
		return photoID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setPhotoId(String photoID)
	{
		this.photoID = photoID;
	}

}
