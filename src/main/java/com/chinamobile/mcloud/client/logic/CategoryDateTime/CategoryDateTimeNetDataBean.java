/*
 * Carries one page of a per-date change query result from the cloud drive: the account and type
 * filter the query was made with, the converted file list, its size, and the record id used to ask
 * for the next page. It is a plain mutable holder that the request helper in this package builds
 * and hands to its listener.
 */
package com.chinamobile.mcloud.client.logic.CategoryDateTime;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.io.Serializable;
import java.util.List;

public class CategoryDateTimeNetDataBean implements Serializable {

    private String account;//拉取发生变化的云盘文件夹的云盘账户
    private List<CloudFileInfoModel> dataList;//网盘拉取回来的文件变化列表
    /**
     * Not recomputed from dataList, so calling a setter on only one of the two can leave them out
     * of step.
     */
    private int dataNumberCount;//返回网盘拉取回来的文件变化列表的数量
    /**
     * The helper sets this to the last returned item's record id, or to -1 when the page has no
     * items.
     */
    private Long minRecordID;//用于查询下一页
    private int searchTypeCode; //网盘接口中typeFilter的值

    /**
     * Argument order differs from field order: searchTypeCode comes second, before the list.
     */
    public CategoryDateTimeNetDataBean(String account, int searchTypeCode, List<CloudFileInfoModel> dataList, int dataNumberCount, Long minRecordID){

        this.searchTypeCode = searchTypeCode;
        this.dataList = dataList;
        this.dataNumberCount = dataNumberCount;
        this.minRecordID = minRecordID;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public List<CloudFileInfoModel> getDataList() {
        return dataList;
    }

    public int getDataNumberCount() {
        return dataNumberCount;
    }

    public Long getMinRecordID() {
        return minRecordID;
    }

    public int getSearchTypeCode() {
        return searchTypeCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDataList(List<CloudFileInfoModel> dataList) {
        this.dataList = dataList;
    }

    public void setDataNumberCount(int dataNumberCount) {
        this.dataNumberCount = dataNumberCount;
    }

    public void setMinRecordID(Long minRecordID) {
        this.minRecordID = minRecordID;
    }

    public void setSearchTypeCode(int searchTypeCode) {
        this.searchTypeCode = searchTypeCode;
    }
}
