/*
 * Reply to removing tag contents: only a resultCode attribute, which is 0 when absent.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelTagContentOutput {
    @Attribute(required = false)
    public int resultCode;
}
