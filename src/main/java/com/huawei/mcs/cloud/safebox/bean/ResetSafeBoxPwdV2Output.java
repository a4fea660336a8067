/*
 * Simple XML mapping of a reply whose root element is result: an optional resultCode attribute and
 * an optional thirdpartResp child, with unmapped content ignored.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.cloud.safebox.databean.ThirdpartResp;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class ResetSafeBoxPwdV2Output {
    @Attribute(required = false)
    public String resultCode;

    @Element(required = false)
    public ThirdpartResp thirdpartResp;

}
