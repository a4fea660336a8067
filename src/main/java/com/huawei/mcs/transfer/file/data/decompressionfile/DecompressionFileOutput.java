/*
 * Response wrapper mapped by Simple XML. strict=false ignores unknown elements, and both the
 * resultCode attribute and the decompressionFileRes child are optional, so each stays null when
 * the response omits it.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DecompressionFileOutput
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "decompressionFileRes", required = false)
    public DecompressionFileRes decompressionFileRes;

    @Override
    public String toString()
    {
        return "DecompressionFileOutput [resultCode=" + resultCode + ", decompressionFileRes=" + decompressionFileRes
                + "]";
    }
    
}
