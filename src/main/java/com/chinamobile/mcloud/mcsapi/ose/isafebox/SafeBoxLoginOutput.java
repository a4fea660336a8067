/*
 * Login reply: the inherited result code plus app login details.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxLoginOutput extends BaseOseOutput
{
    /**
     * Marked required, so reading a reply without appLoginRspInfo fails instead of leaving the
     * field null.
     */
    @Element(name = "appLoginRspInfo", required = true)
    public AppLoginRspInfo appLoginRspInfo;
}
