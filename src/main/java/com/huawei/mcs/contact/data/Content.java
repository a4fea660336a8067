package com.huawei.mcs.contact.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** One package of a contact backup index file: its file name, size, kind (type) and item count. */
@Root(name = "package", strict = false)
public class Content {
    @Attribute(name = "name", required = false)
    public String contentName;

    @Attribute(name = "size", required = false)
    public String contentSize;

    @Attribute(name = "type", required = false)
    public String type;

    @Attribute(name = "count", required = false)
    public int count;
}
