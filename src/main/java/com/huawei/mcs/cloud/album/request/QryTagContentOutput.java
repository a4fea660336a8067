/*
 * Maps the content-query reply: the root resultCode attribute and an optional qryTagContentRsp
 * child. Missing parts default to 0 or null, and other content is ignored.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QryTagContentOutput {

    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    @Element(name = "qryTagContentRsp", required = false)
    public QryTagContentRsp qryTagContentRsp;

    public QryTagContentOutput() {
    }
}
