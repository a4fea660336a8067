/*
 * Request bean asking for a page of members of one photo item, with the page number, the page size
 * and whether a total count should come back.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class QueryPhotoMemberReq extends BaseJsonBean {

    /**
     * 1,photoID,String,PCID
     * 2,pageNum,Int,页号
     * 3,pageSize,Int,每页记录个数
     * 4,isReturnTotalCount,Boolean,是否需要返回总数
     *
     */
    private int pageNum;
    private int pageSize;
    private String photoID;
    /**
     * This is a primitive boolean, so it stays false unless setReturnTotalCount(true) is called.
     */
    private boolean isReturnTotalCount;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPhotoID() {
        return photoID;
    }

    /**
     * Under JavaBeans naming, isReturnTotalCount and setReturnTotalCount form a property called
     * returnTotalCount, not isReturnTotalCount.
     */
    public boolean isReturnTotalCount() {
        return isReturnTotalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setReturnTotalCount(boolean isReturnTotalCount) {
        this.isReturnTotalCount = isReturnTotalCount;
    }

}
