/*
 * Holds the result of a group-share download: an output stream and the local file path.
 */
package com.huawei.mcs.transfer.trans.data.graoupshare;

import java.io.OutputStream;

public class GroupShareDownloadSecondOutput
{
    public OutputStream stream;
    public String localFilePath;
}
