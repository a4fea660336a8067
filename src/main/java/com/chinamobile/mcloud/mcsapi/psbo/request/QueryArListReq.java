/*
 * Exposes account, client, province code and paging as public fields with no accessors; unset ints
 * stay 0.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

//- 手机号码（总开关控制）
//- 省份id：北京-ha 广东-gd 宁夏-nx
//- 客户端类型：3-ios,2-android
public class QueryArListReq extends BaseJsonBean {
    public String account;
    public String client;
    public int pageIndex;
    public int pageSize;
    public String provCode;
}
