/*
 * Maps an aiClassIDInfoList element to its size attribute and to the inline class entries, which
 * are collected into aIClusterClass.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.cloud.album.character.bean.AIClusterClass;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "aiClassIDInfoList")
public class AiClusterClassList 
{
    /**
     * Taken from the attribute as sent and left at 0 when the attribute is missing. It is not
     * compared with the number of parsed entries.
     */
    @Attribute(required = false)
    public int size;
    
    @ElementList(required = false, inline = true, name = "aIClusterClassInfo ")
    public List<AIClusterClass> aIClusterClass;
}
