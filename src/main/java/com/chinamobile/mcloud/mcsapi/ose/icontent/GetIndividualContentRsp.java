/*
 * Reads one page of the individual content reply: finish and endNumber as nullable Integers, and
 * the contents as an array inside a contentList element.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

//getIndividualContentRsp
@Root(name="getIndividualContentRsp",strict = false)
public class GetIndividualContentRsp {
    @Element(name="finish",required = false)
    public Integer finish;
    @Element(name="endNumber",required = false)
    public Integer endNumber;

    @ElementArray(name="contentList",required = false)
    public ContentInfo[] contentList;
}
