/*
 * Holds a condition of owner, contName and numeric type, with a PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class FileTypeSearchReq extends BaseJsonBean {
	
	private String conditions;
	private PageShowInfo showInfo;
	
	public String getConditions() {
		return conditions;
	}
	public PageShowInfo getShowInfo() {
		return showInfo;
	}
	/**
	 * All three clauses are always written, and type goes inside quotes as its decimal digits, so
	 * type 2 yields type:"2".
	 */
	public void setConditions(String owner, String contName, int type) {
		this.conditions = "owner:\"" + CloudCatalogImgSearchReq.quote(owner) + "\""
				+ " AND contName:\"" + CloudCatalogImgSearchReq.quote(contName) + "\""
				+ " AND type:\"" + type + "\"";
	}
	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}
}
