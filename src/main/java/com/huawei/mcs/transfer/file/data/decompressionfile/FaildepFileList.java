/*
 * List of failed entries. The entries sit directly under the element (inline) with no wrapper, and
 * length is a required attribute, so Simple XML rejects a faildepFileList that lacks it.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "faildepFileList ", strict = false)
public class FaildepFileList
{
    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "faildepFileInfo", inline = true, required = false)
    public List<FaildepFileInfo> list;

    @Override
    public String toString()
    {
        return "FaildepFileList [length=" + length + ", list=" + list + "]";
    }
    
}
