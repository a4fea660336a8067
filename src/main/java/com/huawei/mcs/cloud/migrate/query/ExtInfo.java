/*
 * Binds the optional clientType element of an extInfo block, ignoring any other child elements.
 */
package com.huawei.mcs.cloud.migrate.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "extInfo", strict = false)
public class ExtInfo {
    @Element(name = "clientType", required = false)
    public String clientType;
}
