/*
 * Detail of an add-contents reply: its own resultCode, plus a failContIDList that is not inline,
 * so its string entries sit inside a failContIDList wrapper element.
 */
package com.huawei.mcs.cloud.album.request;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "addTagContentResult", strict = false)
public class AddTagContentResult {
    @Attribute(required = false)
    public int resultCode;
    @ElementList(required = false, name = "failContIDList")
    public List<String> failContIDList;
}
