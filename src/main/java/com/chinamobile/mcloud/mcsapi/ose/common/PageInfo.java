/*
 * Holds a page number and page size as plain public ints, both 0 until set.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

public class PageInfo {

    /**
     * 获取分页的页码
     */
    public int pageNo;
    /**
     * 每页的数据量
     */
    public int pageSize;

}
