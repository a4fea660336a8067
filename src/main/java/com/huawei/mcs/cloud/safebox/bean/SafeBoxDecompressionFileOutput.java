/*
 * Simple XML mapping of the decompress reply: an optional resultCode attribute and an optional
 * child with the task ID and failed-file list. strict false ignores extra content.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDecompressionFileOutput {

    @Attribute(required = false)
    public String resultCode;

    @Element(required = false)
    public SafeBoxDecompressionFileRes safeBoxDecompressionFileRes;

    @Override
    public String toString() {
        return "SafeBoxDecompressionFileOutput [resultCode=" + resultCode + ", safeBoxDecompressionFileRes=" + safeBoxDecompressionFileRes + "]";
    }


}
