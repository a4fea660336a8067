/*
 * Holds search results as a list of FamilyCatalogContent rows together with count, total,
 * resultCode and error, all set and read through plain accessors with no logic. Count and total
 * are stored as given and are never checked against rows.size().
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.FamilyCatalogContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 家庭云-搜索模糊匹配的相册或目录
 */
public class CloudCatalogSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until set; getRows returns the stored list itself, so changes a caller makes to it are
	 * visible through this object.
	 */
	private List<FamilyCatalogContent> rows;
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
	public List<FamilyCatalogContent> getRows() {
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
	public void setRows(List<FamilyCatalogContent> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
