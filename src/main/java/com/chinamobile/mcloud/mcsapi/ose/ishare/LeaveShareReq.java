/*
 * Builds the XML body for leaving shares, naming the account and the catalog and content IDs
 * involved. All three fields sit inside a leaveShareReq element under the leaveShare root. Each
 * field is optional and is left out when null.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * model class of cancel share request
 *
 */
@Root(name = "leaveShare", strict = false)
public class LeaveShareReq {
    private static final int MAX_LENGTH_ACCOUNT = 128;
    @Path("leaveShareReq")
    @Element(name = "account", required = false)
    public String account;
    
    /**
     * Each ID is written as its own element with the literal tag name "String".
     */
    @Path("leaveShareReq")
    @ElementArray(entry = "String", name = "catalogIDList", required = false)
    public String[] catalogIDList;
    
    /**
     * Uses the same "String" entry tag as catalogIDList, but inside its own contentIDList wrapper.
     */
    @Path("leaveShareReq")
    @ElementArray(entry = "String", name = "contentIDList", required = false)
    public String[] contentIDList;
    @Override
    public String toString() {
        // Lists both ID arrays through Arrays.toString, so null arrays print as "null".
        return "LeaveShareReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", contentIDList=" + Arrays.toString(contentIDList) + "]";
    }

}
