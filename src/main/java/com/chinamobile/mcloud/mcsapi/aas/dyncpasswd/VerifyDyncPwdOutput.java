/*
 * Response to dynamic password verification, carrying a session ID, remaining tries, a token and
 * its expiry on top of the inherited result fields.
 */
package com.chinamobile.mcloud.mcsapi.aas.dyncpasswd;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VerifyDyncPwdOutput extends AasBaseOutput {

    @Element(name = "sessionID", required = false)
    public String sessionID;

    /**
     * A primitive int, so an absent element reads as 0, the same as no tries left.
     */
    @Element(name = "remainTryTimes", required = false)
    public int remainTryTimes;

    @Element(name = "token", required = false)
    public String token;

    /**
     * Boxed Integer, so an absent element leaves null rather than 0.
     */
    @Element(name = "expiretime", required = false)
    public Integer expiretime;

    @Override
    public String toString() {
        return "VerifyDyncPwdOutput{" +
                "resultCode='" + returnResult + '\'' +
                ", desc='" + desc + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", remainTryTimes=" + remainTryTimes +
                ", token='" + token + '\'' +
                ", expiretime=" + expiretime +
                '}';
    }
}
