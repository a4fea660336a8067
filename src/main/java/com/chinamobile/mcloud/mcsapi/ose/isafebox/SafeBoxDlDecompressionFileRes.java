/*
 * Nested result of the Dl decompression reply; unknown elements are skipped, and only taskID and
 * faildepFileList are read.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.FaildepFileList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDlDecompressionFileRes", strict = false)
public class SafeBoxDlDecompressionFileRes
{

    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "faildepFileList", required = false)
    public FaildepFileList faildepFileList;

    @Override
    public String toString() {
        // The printed label is DlDecompressionFileRes, not the full class name, which matters when
        // searching logs.
        return "DlDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList
                + "]";
    }

}
