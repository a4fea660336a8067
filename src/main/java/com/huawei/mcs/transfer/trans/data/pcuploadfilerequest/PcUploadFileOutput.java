/*
 * Simple XML binding for the reply to one uploaded part: a result code attribute, the part's eTag,
 * a completion flag and the part number; every field is optional, so absent values stay 0 or null.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PcUploadFileOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @Element(name = "eTag", required = false)
    public String eTag;
    @Element(name = "isCompleted", required = false)
    public int isCompleted;
    @Element(name = "partNumber", required = false)
    public int partNumber;
}
