/*
 * Carries the inputs of a cloud-activity list query: an account object plus a cloud ID, activity
 * type, activity ID, activity type list, paging and sort values. Each accessor only reads or
 * writes one field. Every field is an object type that stays null until it is set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import java.util.List;

/**
 * 查询云动态列表请求
 */
public class QueryDynamicInfoListReq extends BaseJsonBean {
	/**
	 * 应用接入账号对象
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * 拥有云ID，保留字段，暂时不用
	 */
	private String cloudID;

	/**
	 * (保留字段，暂时不用)
	 */
	private Integer dynamicType;

	/**
	 * 动态信息ID，保留字段
	 */
	private String dynamicID;

	/**
	 * dynamicTypeList 动态类型列表，保留字段
	 */
	private List<Integer> dynamicTypeList;

	/**
	 * (保留字段，暂时不用)
	 */
	private PageInfo pageInfo;

	/**
	 * (保留字段，暂时不用)
	 */
	private Integer sort;

	public String getCloudID() {
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	/**
	 * Boxed Integer, so unboxing an unset value into an int throws NullPointerException.
	 */
	public Integer getDynamicType() {
		return dynamicType;
	}

	public List<Integer> getDynamicTypeList() {
		return dynamicTypeList;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * sort is an Integer, so null means not set and is distinct from 0.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	public void setDynamicType(Integer dynamicType) {
		this.dynamicType = dynamicType;
	}

	/**
	 * Keeps the given list object itself, so the caller and this request share it.
	 */
	public void setDynamicTypeList(List<Integer> dynamicTypeList) {
		this.dynamicTypeList = dynamicTypeList;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

}
