/*
 * Target type for Simple XML deserialization of the friend-list reply: a resultCode attribute on
 * the root plus an optional queryOutLinkFriendListRes element, with strict = false so that
 * unmapped content is ignored.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkFriendList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryOutLinkFriendListOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "queryOutLinkFriendListRes", required = false)
    public QueryOutLinkFriendListRes queryOutLinkFriendListRes;

    @Override
    public String toString() {
        return "QueryOutLinkShareChannelOutput [resultCode=" + resultCode + ", queryOutLinkFriendListRes="
                + queryOutLinkFriendListRes + "]";
    }

}
