/*
 * Reads a user's extended profile: settings flags, nickname, portrait identifiers and URLs, and
 * markers for nickname and portrait changes. It implements Serializable, and every field type is
 * serializable.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * QryUserExternInfoRsp
 *
 */
@Root(strict=false)
public class QryUserExternInfoRsp implements Serializable
{

    /**
     * These Integer flags stay null when their element is absent, so a missing setting can be told
     * apart from a sent value.
     */
    @Element(name = "isGroupUpdateMessSMS", required = false)
    public Integer isGroupUpdateMessSMS;

    @Element(name = "isWebLoginProtect", required = false)
    public Integer isWebLoginProtect;

    @Element(name = "isSendRemoteLoginSMS", required = false)
    public Integer isSendRemoteLoginSMS;

    @Element(name = "isOffSiteLoginProtect", required = false)
    public Integer isOffSiteLoginProtect;

    @Element(name = "isAccPassProtect", required = false)
    public Integer isAccPassProtect;

    /**
     * isDefault is kept as text, not parsed to a number.
     */
    @Element(name = "isDefault", required = false)
    public String isDefault;

    @Element(name = "nickName", required = false)
    public String nickName;

    @Element(name = "portraitId", required = false)
    public String portraitId;

    @Element(name = "portraitUrl", required = false)
    public String portraitUrl;

    @Element(name = "isSendLoginSMS", required = false)
    public Integer isSendLoginSMS;

    @Element(name = "defaultPortraitUrl", required = false)
    public String defaultPortraitUrl;

    @Element(name = "bigPortraitUrl", required = false)
    public String bigPortraitUrl;

    /**
     * modifyNickNameFlag and modifyPortraitFlag are primitive ints, so an absent element leaves 0,
     * the same as an explicit 0.
     */
    @Element(name = "modifyNickNameFlag", required = false)
    public int modifyNickNameFlag;

    /**
     * The last-time values are kept as unparsed strings.
     */
    @Element(name = "modifyNickNameLastTime", required = false)
    public String modifyNickNameLastTime;

    @Element(name = "modifyPortraitFlag", required = false)
    public int modifyPortraitFlag;

    @Element(name = "modifyPortraitLastTime", required = false)
    public String modifyPortraitLastTime;
}
