/*
 * Holds the account info, a list of content IDs, cloud and catalog type codes, a cloud ID and a
 * path for this request, each behind a plain accessor pair.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class DeleteContentsReq extends BaseJsonBean {
	private CommonAccountInfo commonAccountInfo;	
	private List<String> contentIDList;
	/**
	 * cloudType and catalogType are primitive ints. A request whose setters were never called
	 * reads 0 for both, which cannot be told apart from an explicit 0.
	 */
	private int cloudType;
	private int catalogType;
	private String cloudID;
	private String path;
	
	public int getCatalogType() {
		return catalogType;
	}
	public String getCloudID() {
		return cloudID;
	}
	public int getCloudType() {
		return cloudType;
	}
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public List<String> getContentIDList() {
		return contentIDList;
	}
	public String getPath() {
		return path;
	}
	public void setCatalogType(int catalogType) {
		this.catalogType = catalogType;
	}
	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setContentIDList(List<String> contentIDList) {
		this.contentIDList = contentIDList;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	
}
