/*
 * Reads one failedInfo element, pairing a classID with the failedResultCode the server gave for
 * it; both stay null when absent.
 */
package com.huawei.mcs.cloud.album.character.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "failedInfo", strict = false)
public class FailedInfo {
    @Element(name="classID", required = false)
    public String classID;
    @Element(name = "failedResultCode", required = false)
    public String failedResultCode;
}
