/*
 * Holds the parsed click-report reply, a result string and a description, both null when absent.
 */
package com.chinamobile.mcloud.client.discovery.net.iReportClick;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class IReportClickOutput {
    @Element(name = "result",required = false)
    public String result;

    @Element(name = "desc",required = false)
    public String desc;
}
