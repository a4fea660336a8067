/*
 * Request body for looking up the result of a sent message by account and taskID.
 */
package com.chinamobile.mcloud.mcsapi.aas.device;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySendSingleMsgResultInput {

    @Element(name = "account", required = false)
    public String account;

    @Element(name = "taskID", required = false)
    public String taskID;

    /**
     * Entries are written as extParam elements, unlike the other request classes.
     */
    @ElementList(name = "extInfo", entry = "extParam", required = false)
    public ArrayList<ExtParam> extInfo;

}
