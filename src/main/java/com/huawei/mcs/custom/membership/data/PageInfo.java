/*
 * Holds a page number and a page size as plain int fields, with no XML mapping or pack method.
 */
package com.huawei.mcs.custom.membership.data;

public class PageInfo {

    /*页码*/
    public int pageNo;

    /*一页数据的大小*/
    public int pageSize;
}
