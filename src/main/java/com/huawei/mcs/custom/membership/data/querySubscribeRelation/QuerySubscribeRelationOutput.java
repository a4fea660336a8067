package com.huawei.mcs.custom.membership.data.querySubscribeRelation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of querySubscribeRelation: the result and the user's subscriptions. */
@Root(strict = false)
public class QuerySubscribeRelationOutput {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    @Element(name = "querySubscribeRelationResp", required = false)
    public QuerySubscribeRelationResp querySubscribeRelationResp;

    @Override
    public String toString() {
        return "QuerySubscribeRelationOutput [resultCode=" + resultCode + ", resultDesc=" + resultDesc + "]";
    }
}
