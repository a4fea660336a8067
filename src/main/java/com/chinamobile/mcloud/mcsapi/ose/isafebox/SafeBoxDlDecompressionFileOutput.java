/*
 * Reply to the Dl decompression call: the inherited result code plus an optional nested result
 * with a task ID and a failure list.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDlDecompressionFileOutput extends BaseOseOutput
{

    /**
     * Null when the reply omits this element.
     */
    @Element(name = "safeBoxDlDecompressionFileRes", required = false)
    public SafeBoxDlDecompressionFileRes safeBoxDlDecompressionFileRes;

    @Override
    public String toString() {
        return "SafeBoxDlDecompressionFileOutput [resultCode=" + resultCode + ", safeBoxDlDecompressionFileRes="
                + safeBoxDlDecompressionFileRes + "]";
    }

}
