/*
 * Request for a page of accounts linked to one out-link, written under a queryOutLinkFriendList
 * root with account, linkID, bNum and eNum inside a queryOutLinkFriendListReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryOutLinkFriendList", strict = false)
public class QueryOutLinkFriendListInput {
    private static final String TAG = "QueryOutLinkFriendListInput";
    @Element(name = "account", required = false)
    @Path("queryOutLinkFriendListReq")
    public String account;
    @Element(name = "linkID", required = false)
    @Path("queryOutLinkFriendListReq")
    public String linkID;
    /**
     * bNum and eNum are primitives and are always sent, as 0 when unset, while a null account or
     * linkID is left out.
     */
    @Element(name = "bNum", required = false)
    @Path("queryOutLinkFriendListReq")
    public int bNum;
    @Element(name = "eNum", required = false)
    @Path("queryOutLinkFriendListReq")
    public int eNum;

    @Override
    public String toString() {
        return "QueryOutLinkFriendListInput{" +
                "account='" + account + '\'' +
                ", linkID='" + linkID + '\'' +
                ", bNum=" + bNum +
                ", eNum=" + eNum +
                '}';
    }
}
