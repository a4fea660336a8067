/*
 * Response envelope for the friend-list query; the nested result comes from the
 * queryOutLinkFriendListRes element and stays null if that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryOutLinkFriendListOutput extends BaseOseOutput {

    @Element(name = "queryOutLinkFriendListRes", required = false)
    public QueryOutLinkFriendListRes queryOutLinkFriendListRes;

    @Override
    public String toString() {
        // The printed label is QueryOutLinkShareChannelOutput, so log lines from this class carry
        // that name.
        return "QueryOutLinkShareChannelOutput [resultCode=" + resultCode + ", queryOutLinkFriendListRes=" + queryOutLinkFriendListRes + "]";
    }
}
