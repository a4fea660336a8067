/*
 * Top-level reply to adding tag contents: an int resultCode attribute, 0 when absent, and the
 * optional addTagContentResult detail.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AddTagContentOutput {
    @Attribute(required = false)
    public int resultCode;
    @Element(required = false)
    public AddTagContentResult addTagContentResult;
}
