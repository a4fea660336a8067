/*
 * Response to setting identity authentication, read from a result root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxSetUserIdentifiIDOutput extends BaseOseOutput {

    /**
     * Required: a response without appLoginRspInfo fails to parse rather than leaving this null.
     */
    @Element(name = "appLoginRspInfo", required = true)
    public AppLoginRspInfo appLoginRspInfo;

}
