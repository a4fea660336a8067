/*
 * Reads the same shape as DownloadRequestOutput: the String element gives downloadURL and
 * resultCode comes from BaseOseOutput, and toString uses that class's label.
 */
package com.chinamobile.mcloud.mcsapi.ose.download;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDownloadRequestOutput extends BaseOseOutput {

    @Element(name = "String",required = false)
    public String downloadURL;

    @Override
    public String toString() {
        return "DownloadRequestOutput [resultCode=" + resultCode + ", downloadURL=" + downloadURL + "]";
    }
}
