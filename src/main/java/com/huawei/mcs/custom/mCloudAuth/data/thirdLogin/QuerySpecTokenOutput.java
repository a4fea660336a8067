/*
 * Holds the fields read from an XML reply whose root element is named root. Simple XML fills each
 * annotated field from the child element of the same name. Because no field is required, any
 * absent element leaves its field null, and strict false means unknown elements are skipped.
 */
package com.huawei.mcs.custom.mCloudAuth.data.thirdLogin;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class QuerySpecTokenOutput {
    @Element(name = "return", required = false)
    public String returnResult;

    @Element(name = "token", required = false)
    public String token;

    // 资源结果代码
    @Element(name = "resultCode", required = false)
    public String resultCode;
    @Element(name = "desc", required = false)
    public String desc;

    /**
     * Read from an extInfo wrapper element whose item children each become one ExtParam; inline
     * false means the items are expected inside that wrapper.
     */
    @ElementList(entry = "item", name = "extInfo", required = false, inline = false)
    public List<ExtParam> extInfo;

}
