/*
 * Simple search results, shaped like AdvanceSearchRes but with an explicit simpleSearchRes root.
 * They hold a count and three optional lists for catalogs, contents and messages.
 */
package com.chinamobile.mcloud.mcsapi.ose.isearch;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name="simpleSearchRes",strict=false)
public class SimpleSearchRes
{
    @Element(name = "count",required =false)
    public int count;
    /**
     * Each list is a wrapper element with a fixed entry name; for example, three srchCntInfo
     * children fill a length-3 srchCntList, and a missing list leaves the field null.
     */
    @ElementArray(name="srchCtlgList",entry="srchCtlgInfo",required=false)
    public SrchCtlgInfo[] srchCtlgList;
    @ElementArray(name="srchCntList",entry="srchCntInfo",required=false)
    public SrchCntInfo[] srchCntList;
    @ElementArray(name="srchMsgInfoList",entry="searchMsgInfo",required=false)
    public SearchMsgInfo[] srchMsgInfoList;

    /**
     * Arrays.toString prints null for an absent list instead of throwing, so partial results still
     * produce a string.
     */
    @Override
    public String toString()
    {
        return "SimpleSearchRes [count=" + count + ", srchCtlgList=" + Arrays.toString(srchCtlgList)
            + ", srchCntList=" + Arrays.toString(srchCntList) + ", srchMsgInfoList=" + Arrays.toString(srchMsgInfoList)
            + "]";
    }
}
