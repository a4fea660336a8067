package com.obletec.miguread.login.model;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 用户帐号信息
 *
 */
@Root(name = "AccountInfo", strict =false)
public class AccountInfo extends AbsModel {
    /**
     * 帐号类别：1-ABC帐号 2-邮箱帐号 3-第三方登录用的绑定手机号，
     * 4-QQ登录帐号 5-微信登录帐号 6-微博登录帐号 7：华为
     */
    @Element(required = false)
    public String accountType;

    /**
     * 帐号
     */
    @Element(required = false)
    public String accountName;

    /**
     * 帐号Domain，只有邮箱帐号时才返回，其它帐号此字段不存在或为空。
     */
    @Element(required = false)
    public String carrier;
}
