/*
 * Reply to the migration ticket query: the inherited AAS result fields plus an optional extInfo
 * block carrying the client type.
 */
package com.chinamobile.mcloud.mcsapi.aas.migrate;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QueryTicketRsp extends AasBaseOutput {
    @Element(name = "extInfo", required = false)
    public ExtInfo extInfo;

}
