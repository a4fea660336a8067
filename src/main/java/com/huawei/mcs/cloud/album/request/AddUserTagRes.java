/*
 * Reply body with the account and a tagID, each null when absent.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Element;

public class AddUserTagRes {

    @Element(required = false)
    public String account;
    @Element(required = false)
    public String tagID;
}
