/*
 * Maps the getIndividualContentRsp element. Every field is optional, so finish, endNumber and
 * contentList each stay null when the reply leaves them out.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.request;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getIndividualContentRsp", strict = false)
public class GetIndividualContentRsp {
    @Element(name = "finish", required = false)
    public Integer finish;
    @Element(name = "endNumber", required = false)
    public Integer endNumber;
    @ElementArray(name = "contentList", required = false)
    public ContentInfo[] contentList;

}
