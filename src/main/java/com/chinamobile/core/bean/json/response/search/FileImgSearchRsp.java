/*
 * Holds search results as a list of PersonalFileContent rows plus count, total, resultCode and
 * error, set and read through plain getters and setters with no logic. Count and total are stored
 * as given and are not derived from rows.size().
 */
package com.chinamobile.core.bean.json.response.search;

import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.core.bean.json.response.BaseRsp;

import java.util.List;

/**
 * 个人云-搜索图片匹配的文件
 */
public class FileImgSearchRsp extends BaseRsp {
	private int count;
	private String error;
	private int resultCode;
	/**
	 * Null until set; the getter returns the stored list itself, so callers that mutate it change
	 * this object's data.
	 */
	private List<PersonalFileContent> rows;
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
	public List<PersonalFileContent> getRows() {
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
	public void setRows(List<PersonalFileContent> rows) {
		this.rows = rows;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
