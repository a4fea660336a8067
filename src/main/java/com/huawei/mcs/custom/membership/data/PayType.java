/*
 * Binds the payment details nested in OrderNormal.payType: a numeric pay type, order and pay IDs,
 * cancel and return URLs, and the available channels.
 */
package com.huawei.mcs.custom.membership.data;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class PayType {
	/*
	 * 支付类型
	 */
	@Element(name = "payType", required = false)
	public int payType;

	/**
	 * 订单ID
	 */
	@Element(name = "orderID", required = false)
	public String orderID;

	/**
	 * 支付串号
	 */
	@Element(name = "payID", required = false)
	public String payID;

	/**
	 * 取消URL
	 */
	@Element(name = "cancelURL", required = false)
	public String cancelURL;

	/**
	 * 返回URL
	 */
	@Element(name = "returnURL", required = false)
	public String returnURL;

	/**
	 * Channels arrive inside a <payChannels> wrapper with one <payChannel> entry each, parsed as
	 * PayChannel. The list stays null when the wrapper is absent.
	 */
	@ElementList(entry = "payChannel", name = "payChannels", required = false)
	public List<PayChannel> payChannels;
}
