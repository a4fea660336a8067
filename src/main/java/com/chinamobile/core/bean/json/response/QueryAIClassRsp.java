/*
 * Reply for an AI class query holding the class list, a total count, a hidden count and an
 * operation flag. The field comment defines the flag as 1 to show a prompt dialog and 0 for none.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIClass;

import java.util.List;

public class QueryAIClassRsp extends BaseRsp{

	/**
	 * 类别列表
	 */
	private List<AIClass> classList;

	/**
	 * 总数
	 */
	private int totalCount;

	/**
	 * 隐藏数量
	 */
	private int hiddenCount;


	/**
	 * 1 提示弹框  0 不需要
	 */
	private int operation;


	public List<AIClass> getClassList() {
		return classList;
	}

	public int getHiddenCount() {
		return hiddenCount;
	}

	/**
	 * Returns the raw flag; an unset field also reads 0, so it cannot be told apart from an
	 * explicit 0.
	 */
	public int getOperation() {
		return operation;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setClassList(List<AIClass> classList) {
		this.classList = classList;
	}

	public void setHiddenCount(int hiddenCount) {
		this.hiddenCount = hiddenCount;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	

}
