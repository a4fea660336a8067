/*
 * Holds the parameters for deleting catalogs: a list of catalog IDs, the cloud ID, account info
 * and a document library ID. Values are stored and returned exactly as given.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class DeleteCatalogReq extends BaseJsonBean
{
	private List<String> catalogIDs;

	private String cloudID;

	private CommonAccountInfo commonAccountInfo;

	private String docLibraryID;

	/**
	 * These accessors are named CatalogIDList but use the field catalogIDs. The list reference
	 * itself is kept, so later changes the caller makes to that list show up in this request.
	 */
	public List<String> getCatalogIDList()
	{
		return catalogIDs;
	}

	public String getCloudID()
	{
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo()
	{
		return commonAccountInfo;
	}

	public String getDocLibraryID()
	{
		return docLibraryID;
	}

	public void setCatalogIDList(List<String> catalogIDList)
	{
		this.catalogIDs = catalogIDList;
	}

	public void setCloudID(String cloudID)
	{
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
	{
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setDocLibraryID(String docLibraryID)
	{
		this.docLibraryID = docLibraryID;
	}

}
