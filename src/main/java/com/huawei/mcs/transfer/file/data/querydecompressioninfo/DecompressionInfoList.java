/*
 * Maps the decompressionInfoList element: a length attribute plus inline decompressionInfo entries
 * that Simple XML gathers into list.
 */
package com.huawei.mcs.transfer.file.data.querydecompressioninfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "decompressionInfoList ", strict = false)
public class DecompressionInfoList
{
    
    /**
     * Declared without required = false, so a reply that omits length fails to deserialize.
     */
    @Attribute(name = "length")
    public int length;
    
    /**
     * When no entries are present, list is not set by the parser.
     */
    @ElementList(entry = "decompressionInfo", inline = true,required = false)
    public List<DecompressionInfo> list;

    @Override
    public String toString()
    {
        return "DecompressionInfoList [length=" + length + ", list=" + list + "]";
    }
    
    
}
