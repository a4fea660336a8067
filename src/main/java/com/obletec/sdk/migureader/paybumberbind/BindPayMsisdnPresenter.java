/*
 * Builds the bindPayMsisdn request, which binds a phone number using a verification code.
 * setRequestParams copies the number, the code and a header map out of a Bundle, and it has to run
 * before getParamsBody, which embeds the two values into the XML body. equals and hashCode look
 * only at the number and the code, so two presenters carrying the same pair compare as equal.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

public class BindPayMsisdnPresenter extends ObleTecXmlPresenter {

	private static final long serialVersionUID = 1L;

	public BindPayMsisdnPresenter(int requestID, Class<?> responseClass) {
		super(requestID, responseClass);
	}
	
	public BindPayMsisdnPresenter(int requestID, RequestResultListener listener, Class<?> responseClass) {
		super(requestID, listener, responseClass);
	}

	/**
	 * Returns null, so this class supplies no URL of its own.
	 */
	@Override
	public String getRequestURL() {
		return null;
	}

	@Override
	public String getReqName() {
		return "bindPayMsisdn";
	}

	@Override
	public String getParamsBody() {
		// The values are inserted as they are; for example, number 123 and code 456 give
		// <Request><BindPayMsisdnReq><payMsisdn>123</payMsisdn><verifyCode>456</verifyCode></BindPayMsisdnReq></Request>.
		String paramsBody = "<Request><BindPayMsisdnReq><payMsisdn>" + payMsisdn + "</payMsisdn>"
				+ "<verifyCode>" + verifyCode + "</verifyCode></BindPayMsisdnReq></Request>";

		return paramsBody;
	}

	public String payMsisdn;
	public String verifyCode;
	/**
	 * Filled by setRequestParams under the key written there, and not part of equals or hashCode.
	 */
	public HashMap<String, String> mHeaders;

	@Override
	public void setRequestParams(Bundle bundle) {
		// 接口要求的必要参数
		payMsisdn = bundle.getString("payMsisdn");
		verifyCode = bundle.getString("verifyCode");
		mHeaders = (HashMap<String, String>) bundle.getSerializable("hesders");
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		// Requiring the exact class means an instance of a subclass never equals this one.
		if (BindPayMsisdnPresenter.class != obj.getClass()){
			return false;
		}
		BindPayMsisdnPresenter other = (BindPayMsisdnPresenter) obj;
		if (payMsisdn == null) {
			if (other.payMsisdn != null){
				return false;
			}
		} else if (!payMsisdn.equals(other.payMsisdn)) {
			return false;
		}
		if (verifyCode == null) {
			if (other.verifyCode != null){
				return false;
			}
		} else if (!verifyCode.equals(other.verifyCode)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Follows the same fields as equals, and a null field contributes 0, so equal objects
		// always get equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((payMsisdn == null) ? 0 : payMsisdn.hashCode());
		result = prime * result + ((verifyCode == null) ? 0 : verifyCode.hashCode());
		return result;
	}
}
