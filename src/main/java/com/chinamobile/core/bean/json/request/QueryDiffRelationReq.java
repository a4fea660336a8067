/*
 * Request bean with two public fields, the account info and a cloud ID, assigned directly since
 * the class has no accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryDiffRelationReq extends BaseJsonBean {
    public CommonAccountInfo commonAccountInfo;
    public String cloudID;

}
