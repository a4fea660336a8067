/*
 * Holds a condition that combines owner, contName, a numeric type and an optional cloudId, beside
 * a PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class CloudFileTypeSearchReq extends BaseJsonBean {

	private String conditions;
	private PageShowInfo showInfo;

	public String getConditions() {
		return conditions;
	}

	public PageShowInfo getShowInfo() {
		return showInfo;
	}

	/**
	 * type is an int, so it is written as digits and never passed to quote; owner o, contName x,
	 * type 3 and cloudId null give owner:"o" AND contName:"x" AND type:"3".
	 */
	public void setConditions(String owner, String contName, int type,
			String cloudId) {
		StringBuilder sb = new StringBuilder();
		sb.append("owner:\"").append(CloudCatalogImgSearchReq.quote(owner)).append("\"");
		sb.append(" AND contName:\"").append(CloudCatalogImgSearchReq.quote(contName)).append("\"");
		sb.append(" AND type:\"").append(type).append("\"");
		if (!TextUtils.isEmpty(cloudId)) {
			sb.append(" AND cloudId:\"").append(CloudCatalogImgSearchReq.quote(cloudId)).append("\"");
		}
		this.conditions = sb.toString();
	}

	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}

}
