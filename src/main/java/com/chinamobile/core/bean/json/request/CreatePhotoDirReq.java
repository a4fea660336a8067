/*
 * Carries the parameters for creating a photo directory: account info, the new directory name, a
 * cover photo given by ID and URL, a manual-rename value and a default-cover flag. Setters store
 * values unchecked, and getters return them unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CreatePhotoDirReq extends BaseJsonBean
{
	private CommonAccountInfo commonAccountInfo;

	/**
	 * Held as an int rather than a boolean, and no meaning is given here for each value; it reads
	 * 0 when setManualRename is never called.
	 */
	private int manualRename;

	private String newcatalogName;

	private String photoCoverID;

	private String photoCoverURL;

	private Integer theme;

	private String themeDate;

	/**
	 * Defaults to false; it is read through isDefaultPhotoCover and written through
	 * setDefaultPhotoCover.
	 */
	private boolean isDefaultPhotoCover;

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public int getManualRename()
	{
		return manualRename;
	}

	public String getNewcatalogName()
	{
		return newcatalogName;
	}

	public String getPhotoCoverID()
	{
		return photoCoverID;
	}

	public String getPhotoCoverURL()
	{
		return photoCoverURL;
	}

	public boolean isDefaultPhotoCover()
	{
		return isDefaultPhotoCover;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setDefaultPhotoCover(boolean isDefaultPhotoCover)
	{
		this.isDefaultPhotoCover = isDefaultPhotoCover;
	}

	public void setManualRename(int manualRename)
	{
		this.manualRename = manualRename;
	}

	public void setNewcatalogName(String newcatalogName)
	{
		this.newcatalogName = newcatalogName;
	}

	public void setPhotoCoverID(String photoCoverID)
	{
		this.photoCoverID = photoCoverID;
	}

	public void setPhotoCoverURL(String photoCoverURL)
	{
		this.photoCoverURL = photoCoverURL;
	}

}
