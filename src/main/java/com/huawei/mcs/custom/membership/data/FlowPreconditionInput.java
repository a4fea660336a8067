/*
 * Writes a queryFlowPreconditionReq body: an account block with the name and type when an account
 * is set, followed by goodsID.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class FlowPreconditionInput extends McsInput {

	public Account account;
	public NamedParameterList extInfo;
	public String goodsID;
	
	public String pack() throws McsException {
		StringBuilder xmlRequest = new StringBuilder();
		xmlRequest.append("<queryFlowPreconditionReq>");
		
		// A null account drops the whole account block, but goodsID is still always appended.
		if(account != null){
			xmlRequest.append("<account>");
			xmlRequest.append("<accountName>").append(account.accountName).append("</accountName>");
			xmlRequest.append("<accountType>").append(account.accountType).append("</accountType>");
			xmlRequest.append("</account>");
		}
		
		xmlRequest.append("<goodsID>").append(goodsID).append("</goodsID>");
	
		xmlRequest.append("</queryFlowPreconditionReq>");
		return xmlRequest.toString();
	}
	
}
