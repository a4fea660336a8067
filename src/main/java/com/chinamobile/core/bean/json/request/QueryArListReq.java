/*
 * Exposes account, client, province code and paging as public fields with no accessors, so callers
 * assign them directly.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;

public class QueryArListReq extends BaseJsonBean {
    public String account;
    public String client;
    public String provCode;
    public int pageIndex;
    public int pageSize;
}
