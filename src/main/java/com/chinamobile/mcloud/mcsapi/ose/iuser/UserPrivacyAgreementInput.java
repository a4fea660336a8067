/*
 * Builds the userPrivacyAgreement request, with account, confirmType and forceConfirm nested in a
 * userPrivacyAgreementReq wrapper.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * UserPrivacyAgreementInput
 *
 */
@Root(name = "userPrivacyAgreement", strict = false)
public class UserPrivacyAgreementInput {

    /**
     * user's phone number
     */
    @Element(name = "account", required = false)
    @Path("userPrivacyAgreementReq")
    public String account;

    /**
     * Primitive int, so it is always sent, as 0 when unset; forceConfirm behaves the same way.
     */
    @Element(name = "confirmType", required = false)
    @Path("userPrivacyAgreementReq")
    public int confirmType;


    @Element(name = "forceConfirm", required = false)
    @Path("userPrivacyAgreementReq")
    public int forceConfirm;
}
