/*
 * Binds the ticket-generation reply to three optional strings with the Simple XML framework;
 * absent elements leave fields null and unknown ones are ignored.
 */
package com.huawei.mcs.cloud.migrate.generate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GenerateTicketRsp {
    @Element(name = "desc", required = false)
    public String desc;
    @Element(name = "return", required = false)
    public String resultCode;
    @Element(name = "tmpTicket", required = false)
    public String ticket;
}
