package com.huawei.mcs.custom.membership.data.querySubscribeRelation;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The subscriptions (contracts) the user holds. */
@Root(name = "querySubscribeRelationResp", strict = false)
public class QuerySubscribeRelationResp {
    @ElementList(name = "contractSubscriptions", entry = "contractSubscription", required = false)
    public List<ContractSubscription> contractSubscriptions;
}
