/*
 * Payload of the repetitive-content query: a list of RepetitiveContent entries and a total count.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.common.RepetitiveContent;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "queryRepetitiveContentRsp",strict = false)
public class QueryRepetitiveContentRsp {

    /**
     * Entries are read from inside a repetitiveContents wrapper element; the list is null if it is
     * missing.
     */
    @ElementList(name = "repetitiveContents",required = false)
    public List<RepetitiveContent> repetitiveContents;

    /**
     * Boxed Integer, so an absent total is null rather than 0.
     */
    @Element(name = "totalNum",required = false)
    public Integer totalNum;

}
