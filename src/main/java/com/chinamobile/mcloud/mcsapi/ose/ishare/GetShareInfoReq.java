/*
 * Builds the XML body of a share info query for a list of resources, optionally scoped to an
 * account. Both fields sit inside a getShareInfoReq element under the getShareInfo root.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * model class of query share info request
 *
 */
@Root(name = "getShareInfo", strict = false)
public class GetShareInfoReq {

    /** 源账号的最大长度 */
    private static final int MAX_LENGTH_ACCOUNT = 128;

    /**
     * Written as shareRscIDList, with each item tagged dirFileID; it is left out when null.
     */
    @Path("getShareInfoReq")
    @ElementArray(entry = "dirFileID", name = "shareRscIDList", required = false)
    public DirFileID[] shareRscIDList;

    /**
     * 源账号
     */
    @Path("getShareInfoReq")
    @Element(name = "account", required = false)
    public String account;

    /**
     * Uses Arrays.toString, so a null list prints as "null" rather than throwing.
     */
    @Override
    public String toString() {
        return "GetShareInfoReq [account=" + account + ", shareRscIDList=" + Arrays.toString(shareRscIDList) + "]";
    }


}
