/*
 * Request body for the special-token query, with an optional account, an optional toSourceId
 * element and an optional list of ExtParam entries. The element name toSourceId is set by the
 * annotation, so the field's spelling, toSourceID, does not affect the XML.
 */
package com.chinamobile.mcloud.mcsapi.aas.thirdLogin;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySpecTokenInput
{
    @Element(name = "account", required = false)
    public String account;

    @Element(name = "toSourceId", required = false)
    public String toSourceID;

    @ElementList(name = "extInfo", required = false)
    public List<ExtParam> extInfo;
}
