/*
 * Check-version response: the common return code and description plus an optional clientVersion
 * element; strict=false lets unknown elements be ignored when parsing.
 */
package com.chinamobile.mcloud.mcsapi.aas.checkVersion;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class CheckVersionOutput extends AasBaseOutput {

    @Element(name = "clientVersion", required = false)
    public ClientVersion clientVesion;

}
