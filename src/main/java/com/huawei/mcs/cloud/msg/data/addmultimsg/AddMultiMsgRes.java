/*
 * Holds the reply to an add-multiple-messages call as mapped by Simple XML. resultCode comes from
 * an attribute, addMultiMsgRt from a child element, and both are optional. strict=false ignores
 * unknown content, and pack returns null.
 */
package com.huawei.mcs.cloud.msg.data.addmultimsg;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AddMultiMsgRes extends McsInput {
	@Attribute(required = false)
	public int resultCode; // 操作结果代码。
	@Element(required = false)
	public AddMultiMsgRt addMultiMsgRt; // 短信创建返回结果。

	@Override
	public String toString() {
		return "AddMultiMsgRes [resultCode=" + resultCode + ", addMultiMsgRt=" + addMultiMsgRt + "]";
	}

	@Override
	public String pack() throws McsException {
		return null;
	}
}
