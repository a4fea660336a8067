/*
 * Reply to the safe-box unpack call: the inherited result code plus an optional nested result
 * holding the task ID and a failure list.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDecompressionFileOutput extends BaseOseOutput
{
    /**
     * Null when the reply omits this element.
     */
    @Element(name = "safeBoxDecompressionFileRes", required = false)
    public SafeBoxDecompressionFileRes safeBoxDecompressionFileRes;

    @Override
    public String toString() {
        return "SafeBoxDecompressionFileOutput [resultCode=" + resultCode + ", safeBoxDecompressionFileRes="
                + safeBoxDecompressionFileRes + "]";
    }

}
