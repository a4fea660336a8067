/*
 * Holds the two URL strings carried in a nested serverinfo element of the login response; strict =
 * false ignores other children, and a missing child leaves its field null.
 */
package com.chinamobile.core.bean.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "serverinfo", strict = false)
public class Serverinfo {

    @Element(required = false)
    private String calURL;

    @Element(required = false)
    private String testTermConnectURL;

    public Serverinfo() {
        super();
    }

    public String getCalURL() {
        return this.calURL;
    }

    public String getTestTermConnectURL() {
        return this.testTermConnectURL;
    }

    public void setCalURL(String calURL) {
        this.calURL = calURL;
    }

    public void setTestTermConnectURL(String testTermConnectURL) {
        this.testTermConnectURL = testTermConnectURL;
    }
}
