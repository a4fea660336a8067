/*
 * Builds the XML body for answering a share invitation. It names the account and the catalog and
 * content IDs, then sets status, read status and a reply-all flag. Every field sits inside a
 * replyShareReq element under the replyShare root. The arrays and account are left out when null.
 * The three int fields are primitives, so each is always sent, as 0 if not set.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * model class of form for reply share request
 *
 */
@Root(name = "replyShare", strict = false)
public class ReplyShareReq {
    private static final int MAX_LENGTH_ACCOUNT = 128;
   
    @Path("replyShareReq")
    @Element(name = "account",required = false)
    public String account;
    
    /**
     * Each ID is written as an element with the literal tag "String".
     */
    @Path("replyShareReq")
    @ElementArray(entry = "String", name = "catalogIDList", required = false)
    public String[] catalogIDList;
    
    /**
     * Uses the same "String" entry tag inside a separate contentIDList wrapper.
     */
    @Path("replyShareReq")
    @ElementArray(entry = "String", name = "contentIDList", required = false)
    public String[] contentIDList;
    
    /**
     * 0:初始化; 1:确定邀请; 2:逐个同意; 3:全部同意; 4:拒绝,默认为3
     */
    @Path("replyShareReq")
    @Element(name = "status", required = false)
    public int status;
    
    /**
     * Sent as 0 unless the caller assigns a value.
     */
    @Path("replyShareReq")
    @Element(name = "readStatus", required = false)
    public int readStatus;
    
    /**
     * A primitive int, so it is always written, even when the caller leaves it at 0.
     */
    @Path("replyShareReq")
    @Element(name = "replyAllFlag", required = false)
    public int replyAllFlag;
    
    
    
    /**
     * Gives a log-friendly dump of every field, printing the arrays with Arrays.toString.
     */
    @Override
    public String toString() {
        return "ReplyShareReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", contentIDList=" + Arrays.toString(contentIDList) + ", status=" + status + ", readStatus="
                + readStatus + ", replyAllFlag=" + replyAllFlag + "]";
    }
}
