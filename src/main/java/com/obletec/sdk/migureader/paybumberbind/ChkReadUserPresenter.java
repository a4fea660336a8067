/*
 * Builds the checkReaderUser request, which sends a list of encrypted phone numbers.
 * setRequestParams stores the list and an optional header map from a Bundle. addCustomHeaders
 * merges that map into the inherited mHeaders, and getParamsBody wraps each number in a string
 * element.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 判断咪阅客户端地址本用户是否为咪阅用户协议类
 */
public class ChkReadUserPresenter extends ObleTecXmlPresenter {
	
	private ArrayList<String> msisdnList;
	private HashMap<String, String> mCustomHeaders;

	public ChkReadUserPresenter(final int requestID,
			final RequestResultListener listener,
			final Class<?> responseClass) {
		super(requestID, listener, responseClass);
		// Every instance is tagged 110 when it is built.
		this.setTag(110);
	}
	@Override
	public String getReqName() {
		return "checkReaderUser";
	}

	@Override
	public void addCustomHeaders() {
		// Does nothing unless both maps exist, and putAll lets a custom header replace an
		// inherited header with the same key.
		HashMap<String, String> customHeaders = this.mCustomHeaders;
		if (null != customHeaders) {
			Map<String, String> headers = this.mHeaders;
			if (null != headers) {
				headers.putAll(customHeaders);
			}
		}
	}
	@Override
	public Object getParamsBody () {
		final StringBuilder sb = new StringBuilder();
		sb.append("<Request>");
		sb.append("<CheckReaderUserReq>");
		sb.append("<encryptedMsisdnList>");

		// A null or empty list still produces an empty encryptedMsisdnList element; a list
		// ["a","b"] gives <string>a</string><string>b</string> inside it.
		if (null != this.msisdnList && this.msisdnList.size() > 0) {
			for (String msisdn : this.msisdnList) {
				sb.append("<string>").append(msisdn).append("</string>");
			}
		}

		sb.append("</encryptedMsisdnList>");
		sb.append("</CheckReaderUserReq>");
		sb.append("</Request>");
		return sb.toString();
	}

	@Override
	    public void setRequestParams(final Bundle bundle) {
		// The list is read under the key msisdnList and the header map under the key headers.
		this.msisdnList = bundle.getStringArrayList("msisdnList");
		this.mCustomHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
	}

}
