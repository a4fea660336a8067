/*
 * Binds the ticket-query reply: desc, resultCode from the "return" element, and a nested extInfo
 * block. All are optional and stay null when missing.
 */
package com.huawei.mcs.cloud.migrate.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryTicketRsp {
    @Element(name = "desc", required = false)
    public String desc;
    @Element(name = "extInfo", required = false)
    public ExtInfo extInfo;
    @Element(name = "return", required = false)
    public String resultCode;
}
