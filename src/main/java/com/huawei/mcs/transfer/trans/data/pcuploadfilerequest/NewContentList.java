/*
 * Simple XML binding for a newContentIDList element, holding its length attribute and the inline
 * newContent children read as NewContent objects.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import com.huawei.mcs.transfer.trans.data.NewContent;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "newContentIDList", strict = false)
public class NewContentList {
    /**
     * With no required flag, this attribute must be present for parsing to succeed.
     */
    @Attribute(name = "length")
    public int length;
    @ElementList(entry = "newContent", inline = true, required = false)
    public List<NewContent> list = null;
    @Override
    public String toString() {
        return "NewContentList [length=" + length + ", list=" + list + "]";
    }
}
