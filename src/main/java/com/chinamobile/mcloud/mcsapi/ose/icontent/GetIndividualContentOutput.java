/*
 * Reads a reply rooted at result, adding the getIndividualContentRsp element to the shared output
 * base.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict = false)
public class GetIndividualContentOutput extends BaseOseOutput{
    @Element(name="getIndividualContentRsp",required=false)
    public GetIndividualContentRsp getIndividualContentRsp;
}
