/*
 * Maps a list of content IDs that failed: a length attribute plus repeated inline item elements.
 * Either may be absent, leaving its field at the default.
 */
package com.huawei.mcs.cloud.album.request;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class FailContIDList {
    @Attribute(name = "length", required = false)
    public int count;

    @ElementList(entry = "item", inline = true, required = false)
    public List<String> failContIDList;

    public FailContIDList() {
        super();
    }
}
