/*
 * Wraps the virtual-folder reply, adding to resultCode a getVirDirInfoRes element parsed into
 * GetVirDirInfoRes, or null when missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetVirDirOutput extends BaseOseOutput
{
    @Element(name = "getVirDirInfoRes", required = false)
    public GetVirDirInfoRes getVirDirInfoRes;
}
