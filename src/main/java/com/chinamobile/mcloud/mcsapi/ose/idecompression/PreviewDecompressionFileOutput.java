/*
 * Preview response: the BaseOseOutput fields plus a task ID. Note that taskID is read from a child
 * element literally named String, not taskID.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PreviewDecompressionFileOutput extends BaseOseOutput {
    @Element(name = "String", required = false)
    public String taskID;

    @Override
    public String toString() {
        // taskID prints as null when the String element was absent.
        return "PreviewDecompressionFileOutput [resultCode=" + resultCode + ", taskID=" + taskID + "]";
    }
}
