/*
 * Holds search results as a list of PersonalSpecifiedCriteriaContent rows together with count,
 * total, resultCode and error, through plain getters and setters with no logic. Each int is stored
 * exactly as given, with no link to the size of the list.
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 个人云-指定条件搜索 response
 */
public class SpecifiedCriteriaSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until setRows is called; the list reference passes through unchanged, so changes made
	 * to it are shared.
	 */
	private List<PersonalSpecifiedCriteriaContent> rows;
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
	
	public List<PersonalSpecifiedCriteriaContent> getRows() {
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
	
	public void setRows(List<PersonalSpecifiedCriteriaContent> rows) {
		this.rows = rows;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
}
