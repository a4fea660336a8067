/*
 * Body of the trusted-device reply, holding the msisdn and the list of device records.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "getUserTrustDevInfoRes", strict = false)
public class GetUserTrustDevInfoRes {

    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * A missing list leaves this field null, so check before iterating.
     */
    @ElementList(name = "userTrustDevInfoList", required = false)
    public List<UserTrustDevInfo> userTrustDevInfoList;

}
