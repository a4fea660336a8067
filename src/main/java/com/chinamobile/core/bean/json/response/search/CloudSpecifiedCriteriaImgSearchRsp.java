/*
 * Holds search results as a list of FamilySpecifiedCriteriaContent rows along with count, total,
 * resultCode and error, set and read through plain getters and setters with no logic. Count and
 * total are stored as given and are never compared against rows.size().
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 家庭云-指定条件搜索图片 response
 */
public class CloudSpecifiedCriteriaImgSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until set; getRows returns the same list that was passed to setRows, so any change to
	 * it shows up here.
	 */
	private List<FamilySpecifiedCriteriaContent> rows;
	private int total;
	
	public int getCount() {
		return count;
	}

	public String getError() {
		return error;
	}

	public int getResultCode() {
		return resultCode;
	}

	public List<FamilySpecifiedCriteriaContent> getRows() {
		return rows;
	}

	public int getTotal() {
		return total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setRows(List<FamilySpecifiedCriteriaContent> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
