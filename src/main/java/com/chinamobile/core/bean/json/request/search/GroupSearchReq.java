/*
 * Holds a name search condition with an optional sharingId filter and a PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class GroupSearchReq extends BaseJsonBean {
	
	private String conditions;
	private PageShowInfo showInfo;
	
	public String getConditions() {
		return conditions;
	}
	public PageShowInfo getShowInfo() {
		return showInfo;
	}
	/**
	 * Owner and search_name always appear; sharingId s2 adds AND sharingId:"s2", while null or
	 * empty leaves it out, and a quote inside searchName is sent as backslash-quote.
	 */
	public void setConditions(String owner, String searchName, String sharingId) {
		StringBuilder sb = new StringBuilder();
		sb.append("owner:\"").append(CloudCatalogImgSearchReq.quote(owner)).append("\"");
		sb.append(" AND search_name:\"").append(CloudCatalogImgSearchReq.quote(searchName)).append("\"");
		if(!TextUtils.isEmpty(sharingId)) {
			sb.append(" AND sharingId:\"").append(CloudCatalogImgSearchReq.quote(sharingId)).append("\"");
		}
		this.conditions = sb.toString();
	}
	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}
}
