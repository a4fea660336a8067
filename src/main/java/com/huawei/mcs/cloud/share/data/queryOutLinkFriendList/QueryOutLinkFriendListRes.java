/*
 * Maps the reply body: each entry of the account element array becomes one string in accounts,
 * which stays null when the array is absent.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkFriendList;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryOutLinkFriendListRes", strict = false)
public class QueryOutLinkFriendListRes {

    @ElementArray(name = "account", required = false)
    public String[] accounts;

}
