/*
 * Simple XML binding holding only the optional resultCode attribute of a multipart-completion
 * reply; it stays 0 when absent.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PcUploadPartCompleteRequestOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

}
