/*
 * Request bean for listing requests tied to one photo item, page by page. The account info, paging
 * values, photoID and a timeSequence are stored as given by the setters.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryRequestListReq extends BaseJsonBean {

    /**
     * 1,photoID "string,必选 ,PCID"
     * 2,pgaeNum "int,选填,分页查询：第几页"
     * 3,pageSize "int,选填,每页几条"
     * 4,timeSequence "string,选填,timeSequence 并发查询用，防返回乱序"
     * 5,commonAccountInfo "CommonAccountInfo"
     *
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * pageSize and pgaeNum are primitive ints, so they read 0 rather than null when unset, even
     * though the notes mark both optional.
     */
    private int pageSize;
    private int pgaeNum;
    private String photoID;
    /**
     * Per the notes, timeSequence lets a caller running several of these queries at once keep the
     * answers in order. It is not generated here and stays null unless set.
     */
    private String timeSequence;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPgaeNum() {
        return pgaeNum;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getTimeSequence() {
        return timeSequence;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPgaeNum(int pgaeNum) {
        this.pgaeNum = pgaeNum;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setTimeSequence(String timeSequence) {
        this.timeSequence = timeSequence;
    }

}
