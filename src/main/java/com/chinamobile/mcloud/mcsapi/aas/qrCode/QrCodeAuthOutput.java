package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：二维码授权 输出
 * 
 */
@Root(strict = false)
public class QrCodeAuthOutput {

	/**
	 * Primitive int, so a response without a return element reads as 0.
	 */
	@Element(name = "return", required = false)
	public int resultCode; // 返回结果

	@Override
	public String toString() {
		return "QrCodeAuthOutput{" +
				"resultCode=" + resultCode +
				'}';
	}
}
