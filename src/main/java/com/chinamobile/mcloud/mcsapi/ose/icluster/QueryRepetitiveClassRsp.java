/*
 * Payload of the repetitive-class query: a list of RepetitiveClass entries and a total count.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.common.RepetitiveClass;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "queryRepetitiveClassRsp",strict = false)
public class QueryRepetitiveClassRsp {

    /**
     * Entries sit inside a repetitiveClassList wrapper element; the list is null if the wrapper is
     * missing.
     */
    @ElementList(name = "repetitiveClassList",required = false)
    public List<RepetitiveClass> repetitiveClassList;

    /**
     * Boxed Integer, so a missing totalNum reads as null and unboxing it unchecked throws.
     */
    @Element(name = "totalNum" ,required = false)
    public Integer totalNum;

}
