/*
 * Holds the parameters of a query: the account info and MSISDN, a catalog ID and path, type, sort
 * and filter codes, a start and end position, and a content suffix. Every numeric field is a
 * primitive int, so any code left unset reads 0. None of the setters check their input.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class GetDiskReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    /**
     * 目录ID
     */
    private String catalogID;
    /**
     * Kept under its uppercase name. getMSISDN and setMSISDN read and write it, and the setter
     * takes a parameter named mSISDN.
     */
    private String MSISDN;
    /**
     * 目录类型
     */
    private int catalogType;
    /**
     * 内容类型
     */
    private int contentType;
    /**
     * 目录排序类型
     */
    private int catalogSortType;
    /**
     * 升序倒序
     */
    private int sortDirection;
    /**
     * 内容排序
     */
    private int contentSortType;
    /**
     * 过滤标记
     */
    private int filterType;
    /**
     * 读取的起始位置
     */
    private int startNumber;
    /**
     * 读取的结束位置
     */
    private int endNumber;
    /**
     * path and contentSuffix are strings that stay null until set, unlike the int fields above,
     * which start at 0.
     */
    private String path;
    private String contentSuffix;

    public String getCatalogID() {
        return catalogID;
    }

    public int getCatalogSortType() {
        return catalogSortType;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getContentSortType() {
        return contentSortType;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public int getContentType() {
        return contentType;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public int getFilterType() {
        return filterType;
    }

    public String getMSISDN() {
        return MSISDN;
    }

    public String getPath() {
        return path;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogSortType(int catalogSortType) {
        this.catalogSortType = catalogSortType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentSortType(int contentSortType) {
        this.contentSortType = contentSortType;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * No ordering between startNumber and endNumber is enforced here. Both stay 0 unless their
     * setters run.
     */
    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setMSISDN(String mSISDN) {
        this.MSISDN = mSISDN;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores any int; the class defines no constants for the ascending or descending direction.
     */
    public void setSortDirection(int sortDirection) {

        this.sortDirection = sortDirection;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

}
