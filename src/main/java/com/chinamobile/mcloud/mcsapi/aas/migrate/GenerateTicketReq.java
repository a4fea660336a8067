/*
 * Request to generate a migration ticket. Its fields are private and set only by the constructor,
 * and Simple XML still writes those annotated fields under root.
 */
package com.chinamobile.mcloud.mcsapi.aas.migrate;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class GenerateTicketReq {
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "token", required = false)
    private String token;

    @Element(name = "deviceID", required = false)
    private String deviceID;
    @Element(name = "taskID", required = false)
    private String taskID;

    /**
     * Any argument may be null, and that element is then omitted from the output.
     */
    public GenerateTicketReq(String account, String token, String deviceID, String taskID) {
        this.account = account;
        this.token = token;
        this.deviceID = deviceID;
        this.taskID = taskID;
    }
}
