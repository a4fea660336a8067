/*
 * Builds the same owner and LocationTag condition as the image variant and keeps it with a
 * PageShowInfo.
 */
package com.chinamobile.core.bean.json.request.search;

import android.text.TextUtils;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.search.PageShowInfo;

public class CloudSpecifiedCriteriaSearchReq extends BaseJsonBean {

	private String conditions;
	private PageShowInfo showInfo;

	public String getConditions() {
		return conditions;
	}

	public PageShowInfo getShowInfo() {
		return showInfo;
	}

	/**
	 * A tag a\b becomes LocationTag:"a\\b"; cloudId is added only when TextUtils.isEmpty is false,
	 * which rules out both null and the empty string.
	 */
	public void setConditions(String owner, String locationTag, String cloudId) {
		StringBuilder sb = new StringBuilder();
		sb.append("owner:\"").append(CloudCatalogImgSearchReq.quote(owner)).append("\"");
		sb.append(" AND LocationTag:\"").append(CloudCatalogImgSearchReq.quote(locationTag)).append("\"");
		if (!TextUtils.isEmpty(cloudId)) {
			sb.append(" AND cloudId:\"").append(CloudCatalogImgSearchReq.quote(cloudId)).append("\"");
		}
		this.conditions = sb.toString();
	}

	public void setShowInfo(PageShowInfo showInfo) {
		this.showInfo = showInfo;
	}

}
