/*
 * Reads the items element as a list of DayChangeInfo. Because inline=false, the entries sit inside
 * a wrapping items element, and the list stays null when that element is absent.
 */
package com.huawei.mcs.transfer.file.data.change;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "qryResentChangeRsp", strict = false)
public class QryResentChangeRsp
{
    @ElementList(entry = "dayChangeInfo", inline = false, name = "items", required = false)
    public ArrayList<DayChangeInfo> items = null;
}
