/*
 * Plain holder that Gson fills from the JSON reply, one field per top-level key.
 */
package com.chinamobile.mcloud.client.logic.mission.net.creditState;

public class CreditStateOutput {
    public boolean result;
    public String credit;
    public String code;
    public String desc;
}
