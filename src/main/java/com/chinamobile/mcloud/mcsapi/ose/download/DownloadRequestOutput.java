/*
 * Reads a download response in which the element named String carries the download URL, with
 * resultCode inherited from BaseOseOutput and undeclared elements ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.download;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DownloadRequestOutput extends BaseOseOutput {

    @Element(name = "String",required = false)
    public String downloadURL;

    @Override
    public String toString() {
        return "DownloadRequestOutput [resultCode=" + resultCode + ", downloadURL=" + downloadURL + "]";
    }
}
