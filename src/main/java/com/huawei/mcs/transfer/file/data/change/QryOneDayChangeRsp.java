/*
 * Maps the items element to an array of ContentItem, one per contentItem entry, which stays null
 * when absent.
 */
package com.huawei.mcs.transfer.file.data.change;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "QryOneDayChangeRsp", strict = false)
public class QryOneDayChangeRsp
{
    @ElementArray(name = "items", entry = "contentItem", required = false)
    public ContentItem[] items;
    
}
