/*
 * Maps the array element of a thumbnail-URL response. It has a required length attribute and
 * thbnlURL entries listed directly inside it, one GetThbnlURL per content item. The length is not
 * checked against the list size.
 */
package com.huawei.mcs.transfer.file.data.getmutithbnl;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "array",strict = false)
public class GetMutiThbnlURLList {
    @Attribute(name="length")
    public int length;

    @ElementList(entry = "thbnlURL",inline = true,required = false)
    public List<GetThbnlURL> thbnlURLs;

    @Override
    public String toString() {
        return "GetMutiThbnlURL " +
                "[length=" + length +
                ", thbnlURLs=" + thbnlURLs +
                ']';
    }
}
