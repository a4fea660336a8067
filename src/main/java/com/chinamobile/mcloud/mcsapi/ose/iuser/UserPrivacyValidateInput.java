package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * UserPrivacyValidateInput
 *
 */
@Root(name = "userPrivacyValidate", strict = false)
public class UserPrivacyValidateInput {

    /**
     * user's phone number
     */
    @Element(name = "account", required = false)
    @Path("userPrivacyValidateReq")
    public String account;
}
