/*
 * Holds the controlSwitchResult text; with strict = false, any other child elements in the
 * response are ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontrol;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryControlSwitchRes {
    @Element(name = "controlSwitchResult", required = false)
    public String controlSwitchResult;
}
