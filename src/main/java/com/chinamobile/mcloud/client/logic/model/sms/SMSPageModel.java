package com.chinamobile.mcloud.client.logic.model.sms;

/**
 * 云端短信分页：每页条数与当前页号（从 1 开始）
 */
public class SMSPageModel {

    private int pageSize;

    private int pageNo;

    public SMSPageModel(int pageSize, int pageNo) {
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
