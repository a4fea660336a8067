/*
 * Holds search results as a list of FamilyFileContent rows plus count, total, resultCode and
 * error, all set and read through plain accessors with no logic. The int fields start at 0 and are
 * stored as given, with no link to rows.size().
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 家庭云首页 - 搜索文件类型
 */
public class CloudFileTypeSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until setRows is called; the setter keeps the caller's list reference rather than a
	 * copy.
	 */
	private List<FamilyFileContent> rows;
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
	public List<FamilyFileContent> getRows() {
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
	public void setRows(List<FamilyFileContent> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
