/*
 * Binds a reply carrying two optional results, bizQualificationResult and numberStateCheckResult.
 * Each is parsed as Result and stays null when absent.
 */
package com.huawei.mcs.custom.membership.data;

import org.simpleframework.xml.Element;

public class QueryFlowPreconditionResp {

    //资格验证 请求的结果
    @Element(name = "bizQualificationResult", required = false)
    public Result bizQualificationResult;

    //号码状态校验 请求的结果
    @Element(name = "numberStateCheckResult", required = false)
    public Result numberStateCheckResult;
}
