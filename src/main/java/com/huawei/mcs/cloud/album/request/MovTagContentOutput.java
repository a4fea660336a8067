/*
 * Maps the move reply: the root resultCode attribute and an optional movTagContentResult child.
 * Unknown elements are ignored, and absent ones leave 0 or null.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MovTagContentOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "movTagContentResult", required = false)
    public MovTagContentResult movTagContentResult;

    public MovTagContentOutput() {
    }
}
