/*
 * Top-level reply to creating a tag: an int resultCode attribute, 0 when absent, and the optional
 * addUserTagRes body.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AddUserTagOutput {
    @Attribute(required = false)
    public int resultCode;
    @Element(required = false)
    public AddUserTagRes addUserTagRes;
}
