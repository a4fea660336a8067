/*
 * Describes one page request: a page number, a page size that defaults to 50, and an objectID that
 * starts at 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private Long objectID = 0l;
    private int pageNum;//页码
    private int pageSize;//每页多少条


    public PageInfo() {
        pageSize = 50;
    }

    /**
     * Which overload runs depends on the second argument's type. new PageInfo(2, 7L) lands here,
     * giving pageNum 2, objectID 7 and pageSize 50. new PageInfo(2, 7) instead matches (int, int)
     * and gives pageSize 2 and pageNum 7.
     */
    public PageInfo(int pageNum, long objectID) {

        this.pageNum = pageNum;
        this.objectID = objectID;
        this.pageSize = 50;
    }

    public PageInfo(int pageSize, int pageNum) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

    public PageInfo(int pageSize, int pageNum, Long objectID) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.objectID = objectID;
    }

    /**
     * Unboxes objectID to a long, so objectID must be non-null when this is called.
     */
    public long getObjectID() {
        return this.objectID;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setObjectID(Long objectID) {
        this.objectID = objectID;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
