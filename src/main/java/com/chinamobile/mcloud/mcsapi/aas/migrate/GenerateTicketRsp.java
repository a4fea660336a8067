/*
 * Reply to migration ticket generation: the inherited AAS result fields plus the ticket, read from
 * the tmpTicket element.
 */
package com.chinamobile.mcloud.mcsapi.aas.migrate;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GenerateTicketRsp extends AasBaseOutput {
    @Element(name = "tmpTicket", required = false)
    public String ticket;

    
}
