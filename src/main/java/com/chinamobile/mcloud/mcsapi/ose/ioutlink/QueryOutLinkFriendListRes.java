/*
 * Holds the account strings from the friend-list query, read as an element array named account. It
 * declares no toString, so the enclosing output prints it in Object's default form.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryOutLinkFriendListRes", strict = false)
public class QueryOutLinkFriendListRes {
    @ElementArray(name = "account", required = false)
    public String[] accounts;

    public QueryOutLinkFriendListRes() {
    }

}
