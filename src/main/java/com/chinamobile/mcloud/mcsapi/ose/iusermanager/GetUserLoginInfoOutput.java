/*
 * Reads the login-info reply: base result fields plus the getUserLoginInfoRes body, which stays
 * null when that element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.iusermanager;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserLoginInfoOutput extends BaseOseOutput{

    @Element(name = "getUserLoginInfoRes" ,required = false)
    public GetUserLoginInfoRes getUserLoginInfoRes;

}
