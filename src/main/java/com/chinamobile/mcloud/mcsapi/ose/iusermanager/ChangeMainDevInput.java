/*
 * Builds a changeMainDev request, with all three fields nested under a changeMainDevReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "changeMainDev", strict = false)
public class ChangeMainDevInput {

    @Path("changeMainDevReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    /**
     * result is a primitive int, so it is always written, as 0 when never set, while the String
     * fields are dropped when null.
     */
    @Path("changeMainDevReq")
    @Element(name = "result", required = false)
    public int result;

    @Path("changeMainDevReq")
    @Element(name = "migrationID", required = false)
    public String migrationID;
}
