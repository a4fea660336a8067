/*
 * Request body, written as repetitiveIdentify, whose only field sits inside a
 * repetitiveIdentifyReq child element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "repetitiveIdentify",strict = false)
public class RepetitiveIdentifyReq {

    @Element(name = "account" ,required = false)
    @Path("repetitiveIdentifyReq")
    public String account;
}
