/*
 * Request to query a migration ticket: the GenerateTicketReq fields plus the ticket itself, all
 * private and set only by the constructor.
 */
package com.chinamobile.mcloud.mcsapi.aas.migrate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class  QueryTicketReq {


    @Element(name = "account", required = false)
    private String account;
    @Element(name = "token", required = false)
    private String token;

    @Element(name = "deviceID", required = false)
    private String deviceID;
    @Element(name = "taskID", required = false)
    private String taskID;
    @Element(name = "ticket", required = false)
    private String ticket;

    /**
     * Every element is optional, so a null argument leaves its element out of the written XML.
     */
    public QueryTicketReq(String account, String token, String deviceID, String taskID, String ticket) {
        this.account = account;
        this.token = token;
        this.deviceID = deviceID;
        this.taskID = taskID;
        this.ticket = ticket;
    }
}
