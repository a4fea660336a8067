/*
 * Request carrying only the account, written as a queryOutLinkShareChannel root containing a
 * queryOutLinkShareChannelReq child whose account element is CDATA; a null account leaves that
 * element out.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryOutLinkShareChannel", strict = false)
public class QueryOutLinkShareChannelInput {
    private static final String TAG = "QueryOutLinkShareChannelInput";

    @Element(data = true, name = "account", required = false)
    @Path(value = "queryOutLinkShareChannelReq")
    public String account;

    public QueryOutLinkShareChannelInput() {
    }

    @Override
    public String toString() {
        return "QueryOutLinkShareChannelInput{" +
                "account='" + account + '\'' +
                '}';
    }
}
