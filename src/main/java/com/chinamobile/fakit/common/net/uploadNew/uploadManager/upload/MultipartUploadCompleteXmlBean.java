/*
 * Maps the XML "results" element returned on completion, with optional resultCode and desc
 * attributes; unknown content is ignored.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "results", strict = false)
public class MultipartUploadCompleteXmlBean {
    /** 结果码 */
    @Attribute(required = false)
    public String resultCode;
    /** 结果码描述 */
    @Attribute(required = false)
    public String desc;
}
