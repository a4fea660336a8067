/*
 * Holds the parsed reply of a safe-box decompression-info query: a resultCode attribute on the
 * root plus an optional nested result element, with toString printing both for logging.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxQueryDecompressionInfoOutput {
    @Attribute(name = "resultCode", required = false)
    public String                         resultCode;

    /**
     * Stays null when the reply has no such element, because it is not required.
     */
    @Element(name = "safeBoxQueryDecompressionInfoRes", required = false)
    public SafeBoxQueryDecompressionInfoRes safeBoxQueryDecompressionInfoRes;

    @Override
    public String toString() {
        return "SafeBoxQueryDecompressionInfoOutput [resultCode=" + resultCode
                + ", safeBoxQueryDecompressionInfoRes=" + safeBoxQueryDecompressionInfoRes
                + "]";
    }
    
    
}
