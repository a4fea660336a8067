/*
 * Holds a parsed getMutiCtnThbnlURLs response. resultCode is an attribute that stays 0 when
 * absent, and the optional array element is read as a GetMutiThbnlURLList. Unknown elements are
 * ignored because strict is false.
 */
package com.huawei.mcs.transfer.file.data.getmutithbnl;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetMutiThbnlURLOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "array", required = false)
    public GetMutiThbnlURLList getMutiThbnlURLList;

    @Override
    public String toString() {
        return "GetMutiThbnlURLOutput [" +
                "resultCode=" + resultCode +
                ", getMutiThbnlURLList=" + getMutiThbnlURLList +
                ']';
    }
}
