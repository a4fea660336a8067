package com.chinamobile.mcloud.mcsapi.aas.verfyCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class VerfyCodeInput
{
    /**
     * This field has no required=false, so it must be non-null when written.
     */
    @Element(name = "account")
    public String account;

    private static final int ACCOUNT_MAXLENGHT = 128;

}
