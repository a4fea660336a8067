/*
 * Describes which stored item to download, and for which account, as a bean on top of
 * BaseJsonBean. It pairs string identifiers with two int type codes. Each field has a plain
 * accessor pair, and toString renders all six fields for logging.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class GetFileDownloadReq extends BaseJsonBean
{

    private CommonAccountInfo commonAccountInfo;

    private String contentID;

    private String path;

    private String cloudID;//云ID

    /**
     * This is a primitive, so it reads 0 until set, and an unset value cannot be told apart from
     * an explicit 0.
     */
    private int cloudType;

    /**
     * This has the same primitive rule as cloudType and defaults to 0 when never assigned.
     */
    private int catalogType;

    public int getCatalogType()
    {
        return catalogType;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public int getCloudType()
    {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getPath()
    {
        return path;
    }

    public void setCatalogType(int catalogType)
    {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCloudType(int cloudType)
    {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

	/**
	 * Each string field is wrapped in single quotes, so a null prints as 'null'; for example a
	 * contentID of abc renders as contentID='abc'. The account object is inlined through its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "GetFileDownloadReq{" +
				"commonAccountInfo=" + commonAccountInfo +
				", contentID='" + contentID + '\'' +
				", path='" + path + '\'' +
				", cloudID='" + cloudID + '\'' +
				", cloudType=" + cloudType +
				", catalogType=" + catalogType +
				'}';
	}
}
