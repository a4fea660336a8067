/*
 * Inner result element. strict=false lets unknown child elements pass, and controlSwitchResult
 * stays null when absent.
 */
package com.chinamobile.mcloud.client.ui.share.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryControlSwitchRes {

    @Element(name = "controlSwitchResult", required = false)
    public String controlSwitchResult;
}
