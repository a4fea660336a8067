package com.chinamobile.mcloud.mcsapi.esbo.content;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * IEsboApi.getCategoryDetail 的请求
 */
public class QueryCatagoryDetailReq extends BaseJsonBean {
}
