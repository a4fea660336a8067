/*
 * Maps the extended-info query response onto public fields. Every element is optional and
 * strict=false lets unlisted XML pass. It implements Serializable, so an instance can be written
 * with Java serialization.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * QryUserExternInfoRsp
 * 
 */
@Root(strict = false)
public class QryUserExternInfoRsp implements Serializable{

	/**
	 * isDefault and the portrait and nickname values are kept as the raw strings from the XML and
	 * stay null when absent.
	 */
	@Element(name = "isDefault", required = false)
	public String isDefault;

	@Element(name = "portraitId", required = false)
	public String portraitId;

	@Element(name = "portraitUrl", required = false)
	public String portraitUrl;
	
	@Element(name = "defaultPortraitUrl", required = false)
	public String defaultPortraitUrl;
	
    @Element(name = "nickName", required = false)
	public String nickName;

	/**
	 * The protection switches are Integer, so an absent element stays null and can be told apart
	 * from an explicit 0.
	 */
	@Element(name = "isOffSiteLoginProtect", required = false)
	public Integer isOffSiteLoginProtect;

	@Element(name = "isWebLoginProtect", required = false)
	public Integer isWebLoginProtect;

	@Element(name = "isAccPassProtect", required = false)
	public Integer isAccPassProtect;

	@Element(name = "bigPortraitUrl", required = false)
	public String bigPortraitUrl;
	
	/**
	 * The SMS switches are also Integer and null when absent.
	 */
	@Element(name = "isSendLoginSMS", required = false)
	public Integer isSendLoginSMS;
	
	@Element(name = "isGroupUpdateMessSMS", required = false)
	public Integer isGroupUpdateMessSMS;
	
	/**
	 * Below, the two modify times stay raw strings with no date parsing. The two modify flags are
	 * int, so an absent flag reads 0, the same as an explicit 0.
	 */
	@Element(name = "isSendRemoteLoginSMS", required = false)
	public Integer isSendRemoteLoginSMS;
	
    /**
     * 头像的最后修改时间
     */
	@Element(name = "modifyPortraitLastTime", required = false)
    public String modifyPortraitLastTime;
    
    /**
     * 昵称的最后修改时间
     */
	@Element(name = "modifyNickNameLastTime", required = false)
    public String modifyNickNameLastTime;
    
    /**
     * 头像可修改标识
     */
	@Element(name = "modifyPortraitFlag", required = false)
    public int modifyPortraitFlag;

    /**
     * 昵称可修改标识
     */
	@Element(name = "modifyNickNameFlag", required = false)
    public int modifyNickNameFlag;
}
