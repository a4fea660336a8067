/*
 * Holds a condition of owner, fileName, numeric type and an optional sharingId, with a
 * PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class GroupFileTypeSearchReq extends BaseJsonBean {

	private String conditions;
	private PageShowInfo showInfo;
	
	public String getConditions() {
		return conditions;
	}
	public PageShowInfo getShowInfo() {
		return showInfo;
	}
	/**
	 * Searches on fileName rather than contName, and adds sharingId only when non-empty; owner o,
	 * fileName f, type 1 and sharingId null give owner:"o" AND fileName:"f" AND type:"1".
	 */
	public void setConditions(String owner, String fileName, int type, String sharingId) {
		StringBuilder sb = new StringBuilder();
		sb.append("owner:\"").append(CloudCatalogImgSearchReq.quote(owner)).append("\"");
		sb.append(" AND fileName:\"").append(CloudCatalogImgSearchReq.quote(fileName)).append("\"");
		sb.append(" AND type:\"").append(type).append("\"");
		if(!TextUtils.isEmpty(sharingId)) {
			sb.append(" AND sharingId:\"").append(CloudCatalogImgSearchReq.quote(sharingId)).append("\"");
		}		
		this.conditions = sb.toString();
	}
	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}
}
