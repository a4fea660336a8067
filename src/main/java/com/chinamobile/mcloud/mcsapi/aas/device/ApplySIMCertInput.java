/*
 * Request body for a SIM certificate application, written as a root element. Every field is
 * optional, so fields left null are omitted from the XML.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class ApplySIMCertInput {

    @Element(name = "account", required = false)
    public String account;

    @Element(name = "destMainDeviceId", required = false)
    public String destMainDeviceId;

    @Element(name = "appKey", required = false)
    public String appKey;

    @Element(name = "templateId", required = false)
    public String templateId;

    @Element(name = "appId", required = false)
    public String appId;

    /**
     * No entry name is given, so each list item uses the element name Simple derives for ExtParam.
     */
    @ElementList(name = "extInfo", required = false)
    public ArrayList<ExtParam> extInfo;

}
