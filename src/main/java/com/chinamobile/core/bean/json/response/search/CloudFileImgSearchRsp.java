/*
 * Holds search results as a list of FamilyFileContent rows along with count, total, resultCode and
 * error, set and read through plain accessors with no logic. Count and total are kept as passed in
 * and are not derived from the list.
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 家庭云-搜索图片匹配的文件
 */
public class CloudFileImgSearchRsp extends BaseRsp{
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until setRows is called; the same list reference goes in through the setter and comes
	 * out through the getter, without a copy.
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
