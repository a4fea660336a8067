package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * QryUserExternInfoReq
 *
 */
@Root(name = "qryUserExternInfoV5", strict = false)
public class QryUserExternInfoReq
{

    /**
     *  user's phone number
     */
    @Element(name = "account", required = false)
    @Path("qryUserExternInfoReq")
    public String account;

}
