/*
 * Packs paging and sort settings into a pageToken element for list requests. The fields are
 * written in a fixed order: order, orderField, startRange, endRange.
 */
package com.huawei.mcs.cloud.share.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class PageToken extends McsInput {
	
	public int order;
	
	public int orderField;

	public int startRange;
	
	public int endRange;
	
	
	/**
	 * No checks are made, so negative values or startRange above endRange are packed as they are.
	 */
	private void checkInput() throws McsException {
	}

	/**
	 * With order 1, orderField 0, startRange 1 and endRange 20, each value appears as plain text
	 * inside its own tag, in that order.
	 */
	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuffer sb = new StringBuffer();
		
		sb.append("<pageToken>");
		
		sb.append("<order>");
		sb.append(order);
		sb.append("</order>");
		
		sb.append("<orderField>");
		sb.append(orderField);
		sb.append("</orderField>");
		
		sb.append("<startRange>");
		sb.append(startRange);
		sb.append("</startRange>");
		
		sb.append("<endRange>");
		sb.append(endRange);
		sb.append("</endRange>");

		sb.append("</pageToken>");
		
		return sb.toString();
	}

	@Override
	public String toString() {
		return "PageToken [order=" + order + ", orderField=" + orderField
				+ ", startRange=" + startRange + ", endRange=" + endRange + "]";
	}

}
