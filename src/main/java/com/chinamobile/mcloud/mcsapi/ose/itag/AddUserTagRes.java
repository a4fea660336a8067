/*
 * Body of the create-tag reply, holding the tagID and the account, each of them optional.
 */
package com.chinamobile.mcloud.mcsapi.ose.itag;

import org.simpleframework.xml.Element;

public class AddUserTagRes
{

    @Element(name = "tagID", required = false)
    public String tagID;
    
    @Element(name = "account", required = false)
    public String account;
}
