/*
 * Extension block in the migration ticket query reply. Only clientType is mapped, and other
 * children are skipped.
 */
package com.chinamobile.mcloud.mcsapi.aas.migrate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "extInfo", strict = false)
public class ExtInfo {

    @Element(name = "clientType", required = false)
    public String clientType;
}
