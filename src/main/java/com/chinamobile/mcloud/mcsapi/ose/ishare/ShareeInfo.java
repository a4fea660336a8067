/*
 * Describes one sharee account and its role, status, read state and operation type. It is used in
 * invitation requests and in share records.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * model class of Share info for every sharee
 *
 */
@Root(name = "shareeInfo", strict = false)
public class ShareeInfo {
    private static final int MAX_LENGTH_SHAREE = 128;
    @Element(name = "sharee", required = false)
    public String sharee;
    
    @Element(name = "role", required = false)
    public int role;
    
    /**
     * A String, unlike the int fields around it, so the reply's text is kept as given.
     */
    @Element(name = "status", required = false)
    public String status;
    
    /**
     * Note the element name readStus; it reads as 0 when absent.
     */
    @Element(name = "readStus", required = false)
    public int readStus;
    /**
     * A primitive int, so it reads as 0 when the element is missing.
     */
    @Element(name = "oprType", required = false)
    public int oprType;

    @Override
    public String toString() {
        return "ShareeInfo [sharee=" + sharee + ", role=" + role + ", status=" + status + ", readStus=" + readStus
                + ", oprType=" + oprType + "]";
    }
    
}
