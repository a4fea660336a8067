/*
 * Response wrapper for updating a safe-box file's information.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxUpdateContentInfoOutput extends BaseOseOutput {
    /**
     * Null when the reply has no safeBoxUpdateContentInfoRes element.
     */
    @Element(name = "safeBoxUpdateContentInfoRes", required = false)
    public SafeBoxUpdateContentInfoRes safeBoxUpdateContentInfoRes;

}
