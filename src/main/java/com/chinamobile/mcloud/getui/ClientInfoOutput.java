/*
 * Maps the reply to the client report; non-strict parsing skips unknown elements, and either field
 * stays null when its element is absent.
 */
package com.chinamobile.mcloud.getui;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ClientInfoOutput {

    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Override
    public String toString() {
        return "ClientInfoOutput{" +
                "resultCode='" + resultCode + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
