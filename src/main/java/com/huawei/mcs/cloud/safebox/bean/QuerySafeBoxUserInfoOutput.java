/*
 * Maps a result root with an optional resultCode attribute. Unlike the other outputs here,
 * querySafeBoxUserInfoRes is optional, so a reply without it still parses and leaves the field
 * null.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.safebox.databean.QuerySafeBoxUserInfoRes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QuerySafeBoxUserInfoOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "querySafeBoxUserInfoRes", required = false)
    public QuerySafeBoxUserInfoRes querySafeBoxUserInfoRes;
}
