/*
 * Maps a url element: a required length attribute and the item text children inside it, read as
 * plain strings. The length is not compared with the list size.
 */
package com.huawei.mcs.transfer.file.data.getmutithbnl;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "url",strict = false)
public class Url {
    @Attribute(name = "length")
    public int length;
    @ElementList(entry = "item", inline = true,required = false)
    public List<String> item;

    @Override
    public String toString() {
        return "Url [length=" + length +
                ", item=" + item +
                ']';
    }
}
