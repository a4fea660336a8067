/*
 * Simple XML mapping of the area-info reply, with an optional resultCode attribute and an optional
 * UserAreaInfo array.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.net;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown elements and attributes are skipped instead of failing the
 * parse.
 */
@Root(strict = false)
public class AreaInfoOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @ElementArray(name = "array", required = false)
    public UserAreaInfo[] userAreaInfo;
}
