/*
 * Root of the parsed login-info reply: a resultCode attribute and the response body element, both
 * optional. Unknown parts are skipped because strict is false.
 */
package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetUserLoginInfoOutput {
    @Attribute(name = "resultCode", required = false) public int resultCode;
    @Element(name = "getUserLoginInfoRes", required = false) public GetUserLoginInfoRes getUserLoginInfoRes;
}
