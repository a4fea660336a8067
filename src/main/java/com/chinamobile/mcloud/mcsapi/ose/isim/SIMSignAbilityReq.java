/*
 * Builds the getAbility request, nesting the account under a getAbilityReq wrapper element so the
 * XML reads getAbility, then getAbilityReq, then account.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询账号是否支持签到功能
 */
@Root(strict = false, name = "getAbility")
public class SIMSignAbilityReq
{
    @Element(name = "account", required = false)
    @Path("getAbilityReq")
    private String account;
    
    /**
     * A null account is allowed; the account element is then left out of the request.
     */
    public SIMSignAbilityReq(String account) {
        this.account =account;
    }
}
