/*
 * Read-only view of an upload part, implemented by PcUploadFileInput and
 * GroupShareUploadSecondRsqInput. Every size, range and part value is a string except
 * getTransSize.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfile;

public interface BaseUploadInput {
    public String getUploadTaskId();

    public String getRange();

    public String getPartNumber();

    public String getPartSize();

    public String getContentSize();

    public String getContentLength();

    public String getContentType();

    public String getLocalPath();

    public long getTransSize();

    public boolean getIsSlice();

}
