/*
 * Maps one thbnlURL entry: the optional contentID it belongs to and the url elements that follow
 * directly inside it. Each url element is read as a Url holding its own item strings.
 */
package com.huawei.mcs.transfer.file.data.getmutithbnl;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "thbnlURL",strict = false)
public class GetThbnlURL {
    @Element(name = "contentID",required = false)
    public String contentID;

    @ElementList(entry ="url",inline = true,required = false)
    public List<Url> url;

    @Override
    public String toString() {
        return "GetThbnlURL [contentID=" + contentID +
                ", url=" + url +
                ']' ;
    }
}
