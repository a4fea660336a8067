/*
 * Maps the reply's result root. The mapping is non-strict, so unknown elements are skipped, and
 * resultCode stays 0 when the attribute is absent.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class GetIndividualContentOutput {

    @Element(name = "getIndividualContentRsp", required = false)
    public GetIndividualContentRsp getIndividualContentRsp;
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

}
