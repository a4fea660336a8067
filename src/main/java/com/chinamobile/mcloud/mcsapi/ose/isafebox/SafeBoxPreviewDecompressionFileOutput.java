/*
 * Reply to the preview decompression call: the inherited result code and a task ID.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxPreviewDecompressionFileOutput extends BaseOseOutput
{
    /**
     * The task ID is read from an element literally named String.
     */
    @Element(name = "String", required = false)
    public String taskID;

    @Override
    public String toString() {
        return "SafeBoxPreviewDecompressionFileOutput [resultCode=" + resultCode + ", taskID="
                + taskID + "]";
    }
}
