/*
 * Builds the setUserExternInfoV5 request; every field is written inside a setUserExternInfoReq
 * wrapper under the root, covering nickname, portrait and the settings flags.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SetUserExternInfoReq
 *
 */
@Root(name = "setUserExternInfoV5", strict = false)
public class SetUserExternInfoReq
{

    /**
     *  user's phone number
     */
    @Element(name = "account", required = false)
    @Path("setUserExternInfoReq")
    public String account;

    /**
     * String fields left null are omitted from the XML.
     */
    @Element(name = "defaultPortraitUrl", required = false)
    @Path("setUserExternInfoReq")
    public String defaultPortraitUrl;

    @Element(name = "nickName", required = false)
    @Path("setUserExternInfoReq")
    public String nickName;

    @Element(name = "portraitId", required = false)
    @Path("setUserExternInfoReq")
    public String portraitId;

    /**
     * Integer flags left null are also not written, so only the settings the caller fills in go
     * into the request.
     */
    @Element(name = "isSendLoginSMS", required = false)
    @Path("setUserExternInfoReq")
    public Integer isSendLoginSMS;

    @Element(name = "isSendRemoteLoginSMS", required = false)
    @Path("setUserExternInfoReq")
    public Integer isSendRemoteLoginSMS;

    @Element(name = "isOffSiteLoginProtect", required = false)
    @Path("setUserExternInfoReq")
    public Integer isOffSiteLoginProtect;

    @Element(name = "isWebLoginProtect", required = false)
    @Path("setUserExternInfoReq")
    public Integer isWebLoginProtect;

    @Element(name = "isAccPassProtect", required = false)
    @Path("setUserExternInfoReq")
    public Integer isAccPassProtect;

    @Element(name = "isGroupUpdateMessSMS", required = false)
    @Path("setUserExternInfoReq")
    public Integer isGroupUpdateMessSMS;

    /**
     * syncFlag is a primitive int, so it is always written, as 0 when never set.
     */
    @Element(name = "syncFlag", required = false)
    @Path("setUserExternInfoReq")
    public int syncFlag;



}
