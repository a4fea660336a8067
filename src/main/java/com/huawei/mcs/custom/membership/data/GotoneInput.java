/*
 * Writes a queryGotoneReq body by hand. It has an optional account block, a scene element that is
 * always present, and then the optional extension parameters in key/value form.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class GotoneInput extends McsInput{

	public Account account;
	
	public int scene;
	
	public NamedParameterList extensionInfo;
	
	@Override
	public String pack() throws McsException {
		StringBuilder xmlRequest = new StringBuilder();
		xmlRequest.append("<queryGotoneReq>");	
		// A null account drops the whole account block. The scene element is still written, as 0
		// when it is unset.
		if(account != null){
			xmlRequest.append("<account>");
			xmlRequest.append("<accountName>").append(account.accountName).append("</accountName>");
			xmlRequest.append("<accountType>").append(account.accountType).append("</accountType>");
			xmlRequest.append("</account>");
		}
		xmlRequest.append("<scene>").append(scene).append("</scene>");
		// A set extensionInfo always gives an extensionInfo element, even with no parameters. For
		// example, one pair k/v yields
		// <extensionInfo><namedParameters><key>k</key><value>v</value></namedParameters></extensionInfo>.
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
		
		xmlRequest.append("</queryGotoneReq>");		
		return xmlRequest.toString();
	}

}
