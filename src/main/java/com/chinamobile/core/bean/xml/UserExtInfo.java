/*
 * Binds the nested userExtInfo element of the login response into five optional string fields and
 * ignores unknown children because strict is false. Each value is raw text, so flags such as
 * isFirstReg are not turned into booleans here.
 */
package com.chinamobile.core.bean.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userExtInfo", strict = false)
public class UserExtInfo {

    /**
     * With no name attribute, the element name comes from the field, so the XML tag must be
     * spelled AndID with a capital A; the setter's lower-case parameter name has no effect on the
     * mapping.
     */
    @Element(required = false)
    private String AndID;

    @Element(required = false)
    private String accessToken;

    @Element(required = false)
    private String isFirstReg;

    @Element(required = false)
    private String isRegWeibo;

    @Element(required = false)
    private String passID;

    public UserExtInfo() {
        super();
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAndID() {
        return this.AndID;
    }

    public String getIsFirstReg() {
        return this.isFirstReg;
    }

    public String getIsRegWeibo() {
        return this.isRegWeibo;
    }

    public String getPassID() {
        return this.passID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAndID(String andID) {
        this.AndID = andID;
    }

    public void setIsFirstReg(String isFirstReg) {
        this.isFirstReg = isFirstReg;
    }

    public void setIsRegWeibo(String isRegWeibo) {
        this.isRegWeibo = isRegWeibo;
    }

    public void setPassID(String passID) {
        this.passID = passID;
    }
}
