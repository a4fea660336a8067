/*
 * Request bean with two public fields, a shareID and the account info, assigned directly since the
 * class has no accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryShareInfoReq extends BaseJsonBean {

    /**
     * 1、shareID：String
     * 2、commonAccountInfo：CommonAccountInfo
     *
     */
    public String shareID;
    public CommonAccountInfo commonAccountInfo;

}
