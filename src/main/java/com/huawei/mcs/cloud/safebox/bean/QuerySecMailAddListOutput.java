/*
 * Maps a result root with an optional resultCode attribute, 0 when missing, and a required
 * querySecMailAddListRes element. A reply lacking that element fails to parse.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.safebox.databean.QuerySecMailAddListRes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class QuerySecMailAddListOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "querySecMailAddListRes", required = true)
    public QuerySecMailAddListRes querySecMailAddListRes;
}
