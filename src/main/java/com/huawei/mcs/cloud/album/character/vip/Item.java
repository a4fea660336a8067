/*
 * One key/value pair under extInfo; either text may be absent and then stays null.
 */
package com.huawei.mcs.cloud.album.character.vip;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item {
    @Element(required = false)
    public String key;
    @Element(required = false)
    public String value;
}
