/*
 * Holds the query for a page of dynamic-info entries in a family cloud as a mutable bean whose
 * setters store values unchanged and whose getters return them. Every field has an object type, so
 * any field not set stays null. The single dynamicType and the dynamicTypeList are kept
 * separately, and nothing here reconciles them.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

import java.util.List;

public class QueryDynamicInfoListReq extends BaseJsonBean {

    /**
     * cloudID:家庭云ID，String
     * commonAccountInfo:公共账号信息，CommonAccountInfo
     * dynamicID:动态ID，String
     * pageInfo:PageInfo
     * sort:sort为1降序，sort为0升序,默认为1，Integer
     * dynamicType:动态类型，0：公告；1：照片，Integer
     * dynamicTypeList:List<Integer>
     *
     */
    private String cloudID;

    private CommonAccountInfo commonAccountInfo;

    private String dynamicID;

    /**
     * dynamicType filters on one type while dynamicTypeList can hold several; both may be set at
     * once, and this class does not choose between them.
     */
    private Integer dynamicType;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show up in this
     * request.
     */
    private List<Integer> dynamicTypeList;

    private PageInfo pageInfo;

    /**
     * sort is not initialised here, so an unset value stays null rather than the descending
     * default of 1 named in the notes.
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

    public Integer getDynamicType() {
        return dynamicType;
    }

    public List<Integer> getDynamicTypeList() {
        return dynamicTypeList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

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
