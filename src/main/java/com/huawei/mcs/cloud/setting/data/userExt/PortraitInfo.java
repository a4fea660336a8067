/*
 * Maps one portraitInfo XML element to account, portraitUrl, portraitId and bigPortraitUrl. Each
 * is optional and stays null when absent, and strict=false skips unlisted children.
 */
package com.huawei.mcs.cloud.setting.data.userExt;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PortraitInfo 针对不同的账号信息，返回其头像Id、头像地址、大头像地址
 * 
 */
@Root(name="portraitInfo",strict=false)
public class PortraitInfo {
    @Element(name = "account", required = false)
    public String account;
    
    @Element(name = "portraitUrl", required = false)
    public String portraitUrl;
    
    @Element(name = "portraitId", required = false)
    public String portraitId;
    
    @Element(name = "bigPortraitUrl", required = false)
    public String bigPortraitUrl;

}
