/*
 * Builds the XML request that asks for an SMS verification code for a phone number.
 * setRequestParams fills the number, verifyCodeType and a header map from a Bundle. getParamsBody
 * then writes the first two into the body, which is sent under the name getReqName returns.
 * Equality depends only on the phone number.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

public class GetSMSVerifyCodePresenter extends ObleTecXmlPresenter {

	/**
	 * passid信息
	 */
    private static String passId;
	/**
	 * usessionid
	 */
    private static String uSessionId = "";
	
	/**
	 * 手机号码
	 */
	public String payMsisdn;
	/**
	 * Filled from the Bundle key "hesders" and not used in the body built here.
	 */
	public HashMap<String, String> mHeaders;
	
	/**
	 * 发送验证码的目的
	 * */
	public String verifyCodeType;

	/**
	 * @param reqType 约定的请求类型
	 */
	public GetSMSVerifyCodePresenter(int reqType, RequestResultListener listener, Class<?> clazz) {
		super(reqType, listener,clazz);
	}
	
	/**
     * 默认的构造方法
     * 
     * @param reqType 约定的请求类型
     */
    public GetSMSVerifyCodePresenter(int reqType, Class<?> clazz) {
        super(reqType, clazz);
    }
	

	/** 需序列化之 */
	private static final long serialVersionUID = 1L;


	@Override
	public String getReqName() {
		return "getSMSVerifyCode";
	}


	
	@Override
	public String getParamsBody() {

		StringBuilder sb = new StringBuilder();
		// Example: payMsisdn p and verifyCodeType t give
		// <Request><GetSMSVerifyCodeReq><payMsisdn>p</payMsisdn><verifyCodeType>t</verifyCodeType></GetSMSVerifyCodeReq></Request>;
		// a null field is written as the text null.
		sb.append("<Request>").append("<GetSMSVerifyCodeReq>")
				.append("<payMsisdn>").append(payMsisdn)
				.append("</payMsisdn>")
				.append("<verifyCodeType>").append(verifyCodeType).append("</verifyCodeType>")
				.append("</GetSMSVerifyCodeReq>")
				.append("</Request>");
		return sb.toString();
	}

	

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public static String getPassId() {
		return passId;
	}


	public static void setPassId(String passId) {
		GetSMSVerifyCodePresenter.passId = passId;
	}


	public static String getuSessionId() {
		return uSessionId;
	}


	public static void setuSessionId(String uSessionId) {
		GetSMSVerifyCodePresenter.uSessionId = uSessionId;
	}
	
	@Override
	public void setRequestParams(Bundle bd) {
		payMsisdn = bd.getString("payMsisdn");
		verifyCodeType = bd.getString("verifyCodeType");
		// A missing key leaves mHeaders null; a value of another type makes the unchecked cast
		// throw ClassCastException.
		mHeaders = (HashMap<String, String>) bd.getSerializable("hesders");
	}
	@Override
    public boolean equals(Object obj){
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance is never equal. verifyCodeType and headers are
        // ignored, so two requests for one number with different types are equal.
        if (GetSMSVerifyCodePresenter.class != obj.getClass())
            return false;
        GetSMSVerifyCodePresenter other = (GetSMSVerifyCodePresenter)obj;
        if (payMsisdn == null)
        {
            if (other.payMsisdn != null)
                return false;
        }
        else if (!payMsisdn.equals(other.payMsisdn))
            return false;
        return true;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches equals by hashing only payMsisdn; a null number gives 31.
		result = prime * result + ((payMsisdn == null) ? 0 : payMsisdn.hashCode());
		return result;
	}
}
