/*
 * Holds search results as a list of GroupFileContent rows along with count, total, resultCode and
 * error, exposed through plain getters and setters with no logic. Nothing here keeps count or
 * total consistent with rows.size().
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 共享云 - 搜索文件类型
 */
public class GroupFileTypeSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until set; the stored list is returned as is, so changes a caller makes to it affect
	 * this object.
	 */
	private List<GroupFileContent> rows;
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
	
	public List<GroupFileContent> getRows() {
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
	
	public void setRows(List<GroupFileContent> rows) {
		this.rows = rows;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
}
