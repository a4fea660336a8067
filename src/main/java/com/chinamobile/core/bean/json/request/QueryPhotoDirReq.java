/*
 * Request bean for reading the photo album's directories one page at a time. The account info,
 * page number and page size are stored as given.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

//获取彩云相册的目录
public class QueryPhotoDirReq extends BaseJsonBean {

    /**
     * 1,commonAccountInfo 公共账号信息,对应结构CommonAccountInfo
     * 2,pageNum 页号， 从1开始; String
     * 3,pageSize 页大小
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * pageNum and pageSize are Strings, so the caller converts numbers itself; for example, the
     * first page is set as "1", since numbering starts at 1. No format check happens here.
     */
    private String pageNum;
    private String pageSize;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
