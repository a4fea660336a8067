package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

/** One uploaded part of a multipart upload: its number and the eTag the server gave it. */
public class PartETag {
    public int partNumber;
    public String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }
}
