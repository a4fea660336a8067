/*
 * Builds the activeGotoneRightsReq XML body by hand in pack(). The account and productID elements
 * are always written. productName and extensionInfo are added only when they are set.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;

import java.util.List;

public class ActiveGotoneRightsInput extends McsInput{

	public String account;
	
	public String productID;
	
	public String productName;
	
	public NamedParameterList extensionInfo;
	
	@Override
	public String pack() throws McsException {
		StringBuilder xmlRequest = new StringBuilder();
		xmlRequest.append("<activeGotoneRightsReq>");	
		xmlRequest.append("<account>").append(account).append("</account>");
		xmlRequest.append("<productID>").append(productID).append("</productID>");
		
		// productName is the only value passed through CommonUtil.addCDATA, and the whole element
		// is omitted when it is null.
		if(productName != null){
			xmlRequest.append("<productName>").append(CommonUtil.addCDATA(productName)).append("</productName>");
		}
		// A non-null extensionInfo always yields an extensionInfo element, which is empty when its
		// list is null or empty. Each pair becomes a namedParameters element with key and value
		// children, e.g. key k and value v give
		// <namedParameters><key>k</key><value>v</value></namedParameters>.
		if(extensionInfo != null){
			xmlRequest.append("<extensionInfo>");
			List<NamedParameter> namedParameters = extensionInfo.namedParameters;
			if(namedParameters != null && !namedParameters.isEmpty()){
				for(NamedParameter xml : extensionInfo.namedParameters){
					xmlRequest.append("<namedParameters>");
					xmlRequest.append("<key>").append(xml.key).append("</key>");
					xmlRequest.append("<value>").append(xml.value).append("</value>");
					xmlRequest.append("</namedParameters>");
				}
			}
			xmlRequest.append("</extensionInfo>");
		}
		xmlRequest.append("</activeGotoneRightsReq>");		
		return xmlRequest.toString();
	}

}
