/*
 * Holds one entry of the member-rights list.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This root is strict, so a child element not mapped here makes parsing fail.
 */
@Root( name = "qryMemberRights")
public class QryMemberRight {
    @Element(name = "serviceID", required = false)
    public String serviceID;

    @Element(name = "packageID", required = false)
    public String packageID;

    /**
     * An absent strategyID or argval leaves 0, which looks the same as an explicit 0.
     */
    @Element(name = "strategyID", required = false)
    public int strategyID;

    @Element(name = "argkey", required = false)
    public String argkey;

    @Element(name = "argval", required = false)
    public int argval;
}
