/*
 * Holds the parsed reply to the suffix-based listing. Simple XML maps an optional resultCode
 * attribute and an optional getDiskResult element onto the public fields. strict = false ignores
 * unknown content, and absent values stay 0 or null.
 */
package com.huawei.mcs.transfer.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.transfer.file.data.getdisk.GetDiskResult;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetAllContentInfosBySuffixOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(required = false)
    public GetDiskResult getDiskResult;

    @Override
    public String toString() {
        return "GetAllContentInfosBySuffixOutput [resultCode=" + resultCode + ", getDiskResult=" + getDiskResult + "]";
    }

}
