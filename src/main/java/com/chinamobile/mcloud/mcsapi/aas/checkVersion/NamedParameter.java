/*
 * One key/value pair, both optional strings, used as an entry in the check-version condition list.
 */
package com.chinamobile.mcloud.mcsapi.aas.checkVersion;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "namedParameters", strict = false)
public class NamedParameter {
    @Element(name = "key", required = false)
    public String key;
    @Element(name = "value", required = false)
    public String value;
}
