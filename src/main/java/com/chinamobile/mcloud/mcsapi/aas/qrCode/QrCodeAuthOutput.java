/*
 * Reply to QR-code authorization, exposing its single return code through IResult.
 */
package com.chinamobile.mcloud.mcsapi.aas.qrCode;

import com.chinamobile.mcloud.mcsapi.adapter.IResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：二维码授权 输出
 * 
 */
@Root(strict = false)
public class QrCodeAuthOutput implements IResult {

	@Element(name = "return", required = false)
	public int resultCode; // 返回结果

	@Override
	public boolean isSuccess() {
		// Zero means success. A reply without a return element also leaves resultCode at 0, so it
		// counts as success.
		return resultCode == 0;
	}

	@Override
	public String getResultCode() {
		return String.valueOf(resultCode);
	}

	@Override
	public String getResultDesc() {
		// No description element is mapped, so this is always empty.
		return "";
	}

	@Override
	public String toString() {
		return "QrCodeAuthOutput{" +
				"resultCode=" + resultCode +
				'}';
	}
}
