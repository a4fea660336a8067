/*
 * Maps the tag-query reply: the root resultCode attribute and an optional qryUserTagRsp child.
 * Absent parts default to 0 or null, and unknown elements are ignored.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryUserTagOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    /**
     * qryUserTagRsp
     */
    @Element(name = "qryUserTagRsp", required = false)
    public QryUserTagRsp qryUserTagRsp;

    public QryUserTagOutput() {
    }
}
