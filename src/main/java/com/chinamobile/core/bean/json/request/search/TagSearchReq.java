/*
 * Holds a two-clause owner and catalogName condition beside a PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class TagSearchReq extends BaseJsonBean {
	
	private String conditions;
	private PageShowInfo showInfo;
	
	public String getConditions() {
		return conditions;
	}
	public PageShowInfo getShowInfo() {
		return showInfo;
	}
	/**
	 * Neither clause is optional, and each value is escaped by CloudCatalogImgSearchReq.quote, so
	 * catalogName x"y becomes catalogName:"x\"y".
	 */
	public void setConditions(String owner, String catalogName) {
		this.conditions = "owner:\"" + CloudCatalogImgSearchReq.quote(owner) + "\""
				+ " AND catalogName:\"" + CloudCatalogImgSearchReq.quote(catalogName) + "\"";
	}
	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}
}
