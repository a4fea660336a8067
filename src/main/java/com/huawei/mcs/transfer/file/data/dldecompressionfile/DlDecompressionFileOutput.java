/*
 * Response wrapper for the download-decompression call. Simple XML ignores unknown elements and
 * leaves resultCode or dlDecompressionFileRes null when missing, since neither is required.
 */
package com.huawei.mcs.transfer.file.data.dldecompressionfile;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DlDecompressionFileOutput
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "dlDecompressionFileRes", required = false)
    public DlDecompressionFileRes dlDecompressionFileRes;

    @Override
    public String toString()
    {
        return "DlDecompressionFileOutput [resultCode=" + resultCode + ", dlDecompressionFileRes=" + dlDecompressionFileRes
                + "]";
    }
}
