/*
 * Top-level XML binding for a things-content query reply: a resultCode attribute plus an optional
 * queryThingsContentRsp body, with unknown elements ignored.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryThingsContentResult {
    @Attribute(required = false)
    public String resultCode;
    @Element(required = false)
    public QueryThingsContentRsp queryThingsContentRsp;
}
