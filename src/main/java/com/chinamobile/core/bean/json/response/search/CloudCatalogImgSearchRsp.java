/*
 * Holds search results as a list of FamilyCatalogContent rows plus count, total, resultCode and
 * error, all written and read through plain setters and getters with no logic. Nothing ties count
 * or total to rows.size(); each value is stored exactly as given.
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.FamilyCatalogContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 家庭云-搜索图片匹配的相册或目录
 */
public class CloudCatalogImgSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until setRows is called; the getter and setter pass the same list reference through,
	 * without copying it.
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
