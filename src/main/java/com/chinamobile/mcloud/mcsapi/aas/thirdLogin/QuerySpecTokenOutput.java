/*
 * Reply of the special-token query, adding resultCode, token and an extInfo list to AasBaseOutput.
 * Each list entry is read from an item element. Because strict is false, elements not declared
 * here are skipped instead of failing the parse.
 */
package com.chinamobile.mcloud.mcsapi.aas.thirdLogin;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySpecTokenOutput extends AasBaseOutput
{
    @Element(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "token", required = false)
    public String token;
    
    @ElementList(name = "extInfo", entry="item", required = false)
    public List<ExtParam> extInfo;
}
