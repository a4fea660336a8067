/*
 * Extends the shared output base with setUserExternInfoRsp, which carries the portrait URLs
 * returned after an update; null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SetUserExternInfoOutput
 *
 */
@Root(strict=false)
public class SetUserExternInfoOutput extends BaseOseOutput
{
    @Element(name = "setUserExternInfoRsp", required = false)
    public SetUserExternInfoRsp setUserExternInfoRsp;

}
