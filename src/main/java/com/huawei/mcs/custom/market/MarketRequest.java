/*
 * Base class for requests to the market service. It aims the HTTP client at the configured market
 * URL, or at a built-in default when that setting is blank. It adds market headers on top of the
 * ones the parent class sets. The Authorization header carries Basic credentials built from the
 * stored account and token, so requests made before both are configured go out without it.
 */
package com.huawei.mcs.custom.market;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.Base64;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public abstract class MarketRequest extends McsRequest{
	
	
	public MarketRequest(Object input,McsCallback callback){
		super(input,callback);
	}
	
	
	/**
	 * 生成Base64编码后的token
	 */
	private String getBase64Token() {
		// Both values come from the shared configuration. If either is missing, the method returns
		// null and setRequestHead leaves Authorization out.
		String token = McsConfig.get("user_token");
		String msisdn =  McsConfig.get("user_account");
		if (token == null || msisdn == null) {
			return null;
		}

		// Builds "mobile:<account>:<token>" before encoding; for example, account 12345 and token
		// abc give "mobile:12345:abc".
		StringBuilder sb = new StringBuilder();
		sb.append("mobile");
		sb.append(":");
		sb.append(msisdn);
		sb.append(":");
		sb.append(token);
		try {
			return Base64.encodeToString(sb.toString().getBytes("UTF-8"),2);
		} catch (UnsupportedEncodingException e) {
		}
		// Reached only if UTF-8 is reported as unsupported; it falls back to the platform default
		// charset.
		return Base64.encodeToString(sb.toString().getBytes(), 2);
	}
	


	@Override
	protected HttpClient getHttpClient() {
		String marketurl = McsConfig.get("Info_marketurl");
		// A missing or empty setting falls back to the built-in default host.
		if (StringUtil.isNullOrEmpty(marketurl)) {
			marketurl = "https://market.example";
		}
		return new HttpClient(marketurl);
	}

	@Override
	protected void setRequestHead() throws McsException {
		// The parent's headers are set first, and the market headers below are added to that set.
		super.setRequestHead();
		
		String encodedToken = getBase64Token();
		if (encodedToken != null) {
			mRequestHeadMap.put("Authorization", "Basic " + encodedToken);
		} 
		if (eventID != null ) {
			mRequestHeadMap.put("X-EventID", eventID);
		} 
		
		mRequestHeadMap.put("Accept", "application/xml");
		mRequestHeadMap.put("Content-Type", "application/json; charset=UTF-8");
		mRequestHeadMap.put("Connection", "keep-alive");
		mRequestHeadMap.put("x-UserAgent", McsConfig.get("hiCloud_X_UserAgent"));
	}
	

	

	

}
