/*
 * One day of changes, read from a dayChangeInfo element: the date string and an array of per-type
 * groups taken from typeInfos, with each entry tagged TypeChangeInfo.
 */
package com.huawei.mcs.transfer.file.data.change;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "dayChangeInfo", strict = false)
public class DayChangeInfo implements Serializable
{
    @Element(name = "date", required = false)
    public String date;
    @ElementArray(name = "typeInfos", entry = "TypeChangeInfo", required = false)
    public TypeChangeInfo[] typeInfos;
}
