/*
 * Simple XML binding for a result element; strict=false skips unknown elements, and required=false
 * leaves missing fields null.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.xml.XMLBean;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class UploadObjectSliceServletRsp extends XMLBean {

    @Element(required = false)
    public Integer partNumber;

    @Element(required = false)
    public String eTag;

    @Element(required = false)
    public Integer isCompleted;

}
