/*
 * Nested result of the safe-box unpack reply, carrying the task ID and failed-file details;
 * unknown child elements are skipped when read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.FaildepFileList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDecompressionFileRes", strict = false)
public class SafeBoxDecompressionFileRes
{

    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "faildepFileList", required = false)
    public FaildepFileList faildepFileList;

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation does not fail on them.
        return "SafeBoxDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
    }

}
