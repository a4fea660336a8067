/*
 * Simple XML binding for the reply to an upload request: an optional resultCode attribute and an
 * optional uploadResult element parsed as this package's UploadResult; missing parts leave 0 or
 * null.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PcUploadFileRequestOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    @Element(name = "uploadResult", required = false)
    public UploadResult uploadResult;

    public PcUploadFileRequestOutput() {
    }

    @Override
    public String toString() {
        return "PcUploadFileRequestOutput [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
    }

}
