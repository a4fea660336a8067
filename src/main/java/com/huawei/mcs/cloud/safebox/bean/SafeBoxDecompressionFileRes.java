/*
 * Child element of the decompress reply holding the task ID and a FaildepFileList. Both are
 * optional, so either may be null after parsing, and strict false skips unmapped elements.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.file.data.decompressionfile.FaildepFileList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDecompressionFileRes", strict = false)
public class SafeBoxDecompressionFileRes {

    @Element(required = false)
    public String taskID;

    @Element(required = false)
    public FaildepFileList faildepFileList;

    @Override
    public String toString() {
        return "SafeBoxDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
    }

}
