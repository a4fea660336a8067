/*
 * Reads the trusted-device reply: BaseOseOutput fields plus an optional getUserTrustDevInfoRes
 * body, null when absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserTrustDevInfoOutput extends BaseOseOutput {

    @Element(name = "getUserTrustDevInfoRes", required = false)
    public GetUserTrustDevInfoRes getUserTrustDevInfoRes;
}
