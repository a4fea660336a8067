/*
 * Reads a querySecMailAddListRes reply into a String array of mail addresses from the required
 * secMailAddList element.
 */
package com.huawei.mcs.cloud.safebox.databean;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "querySecMailAddListRes", strict = false)
public class QuerySecMailAddListRes {
    @ElementArray(name = "secMailAddList", required = true)
    public String[] secMailAddList;
}
