/*
 * Simple XML binding for the reply to a safe-box upload: an optional resultCode attribute and an
 * optional uploadResult element. The fully qualified type selects the safeboxrequest UploadResult
 * rather than the class of the same name in this package.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxPcUploadFileRequestOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @Element(name = "uploadResult", required = false)
    public com.huawei.mcs.transfer.trans.data.safeboxrequest.UploadResult uploadResult;

    public SafeBoxPcUploadFileRequestOutput() {
    }

    @Override
    public String toString() {
        return "SafeBoxPcUploadFileRequestOutput [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
    }
    
}
