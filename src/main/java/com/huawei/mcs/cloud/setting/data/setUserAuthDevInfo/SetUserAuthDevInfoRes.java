/*
 * Maps the response root: its return attribute fills resultCode and its desc element fills desc,
 * and strict=false skips unlisted nodes.
 */
package com.huawei.mcs.cloud.setting.data.setUserAuthDevInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// root节点
@Root(strict=false)
public class SetUserAuthDevInfoRes {
	@Attribute(name="return",required=false)
    public int resultCode;
    
    @Element(name="desc",required=false)
    public String desc;      //错误描述
    
}
