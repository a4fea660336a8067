/*
 * Holds search results as a list of GroupContent rows plus count, resultCode and error, through
 * plain getters and setters with no logic. Unlike its sibling types, it has no total field, and
 * count is stored as given.
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 共享云-搜索模糊匹配的群
 */
public class GroupSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until setRows is called; the getter returns the same reference that the setter stored.
	 */
	private List<GroupContent> rows;
	
	public int getCount() {
		return count;
	}
	
	public String getError() {
		return error;
	}
	
	public int getResultCode() {
		return resultCode;
	}
	
	public List<GroupContent> getRows() {
		return rows;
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
	
	public void setRows(List<GroupContent> rows) {
		this.rows = rows;
	}
}
