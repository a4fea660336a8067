/*
 * Holds the XML reply of a content purchase, mapped by Simple XML. With strict set to false,
 * unknown elements are ignored, and every field is optional, so absent elements stay null. The
 * string constants are result codes that SubscribeContent4Presenter checks before parsing a reply
 * into this bean. getUnionPayParams repackages some of the fields as JSON.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 *  文件名：SubscribeContentRsp.java
 *  应    用：购买内容响应bean
 */
@Root(name = "SubscribeContentRsp", strict = false)
public class SubscribeContentRsp {
	/* 咪咕币充值返回码, 2099 */
	public final static String MIGU_COINS_NOT_ENOUGH = "2099";
	
	/*灿阳支付的result code,用于判断是不是去灿阳显示对应数据*/
	public final static String RESULT_CODE_SUNSHINE_PAY = "9229";
	
	/* 中国联通支付返回码 */
	public final static String MIGU_UNION_PAY = "9232";
	/**
	 * 黑名单不能支付的返回码
	 */
	public final static String MOBILE_PAY_IN_BLACK = "7187";

    /*对应productId商品的免费订阅/计量订购权配置信息/缺省资费信息,加密*/
    @Element(required = false)
    private String idValue;
    
	/*签约协议的id，如果用户已签约该产品，则返回，加密*/
    @Element(required = false)
	private String continuousToken;

	/*签约协议到期时间,yyyyMMddhhmmss*/
    @Element(required = false)
	private String expirationTime;

	/*自动续费的入口出口，加密*/
    @Element(required = false)
	private String mcpId;
	
	/*产品Id*/
    @Element(required = false)
	private String productId;
	
	/*产品ID，供应商联调使用*/
    @Element(required = false)
	private String productID;

	/*应付金额,单位为分,如:100*/
    @Element(required = false)
	private String payAmount;
	
	/* 咪咕币支付必须字段, 加密 */
    @Element(required = false)
	private String miguToken;
	
	/*灿阳支付，加密*/
    @Element(required = false)
	private String sdkParam;

	/*订购手机号码,加密*/
    @Element(required = false)
	private String subscribePhone;

	/*订购成功后的支付流水号*/
    @Element(required = false)
	private String paymentId;

    /**
     * Kept in raw form; getPromptHeader returns it for use as a tag.
     */
    @Element(required = false)
	private String promptHeader;//在PagePrompt作为Tag
    @Element(required = false)
	private String promptBody;//在PagePrompt作为Tag
    
    /*  营销活动ID(加密) */
  	@Element(required = false)
    private String preferential;

	public String getContinuousToken(){
		return continuousToken;
	}
	
	public String getExpirationTime() {
		return expirationTime;
	}

	public String getMcpId() {
		return mcpId;
	}

	public String getMiguToken() {
		return miguToken;
	}

	public String getPayAmount() {
		return payAmount;
	}
	
	public String getPaymentId() {
        return paymentId;
    }
	public String getProductId() {
		return productId;
	}
	
	public String getPromptBody() {
		return promptBody;
	}
	public String getPromptHeader() {
		return promptHeader;
	}
	public String getSdkParam() {
		return sdkParam;
	}
	public String getSubscribePhone() {
		return subscribePhone;
	}
    /**
     * Has no getter; it is read only by getUnionPayParams.
     */
    @Element(required = false)
    private String transactionCode;
    
    /**
     * 返回中国联通支付时待封装参数
     * @return
     */
    public JSONObject getUnionPayParams(){
    	// Only non-empty fields are added, so missing values leave their keys out instead of
    	// storing null or "".
    	JSONObject rspJson = new JSONObject();
    	try {
    		if (!StringUtil.isNullOrEmpty(transactionCode)) {
				rspJson.put("transactionCode", transactionCode);
			}
    		if (!StringUtil.isNullOrEmpty(miguToken)) {
				rspJson.put("token", miguToken);
			}
    		if (!StringUtil.isNullOrEmpty(idValue)) {
				rspJson.put("idValue", idValue);
			}
    		if (!StringUtil.isNullOrEmpty(payAmount)) {
    			//转换为元
    			float orderPrice = Float.valueOf(payAmount)/ 100.0f;
				// payAmount is in fen and is converted to yuan with two decimals; for example
				// "1999" becomes 19.99 and is stored as "19.99". A value that is not numeric makes
				// Float.valueOf throw NumberFormatException, which is not a JSONException and so
				// leaves this method.
				rspJson.put("totalPrice", String.format("%.2f", orderPrice));
			}
				
		} catch (JSONException e) {
			// On a JSON error the object is returned holding only the keys added before the
			// failure.
			NLog.i("SubscribeContentrsp", "----xyz----json封装失败" + e.getMessage());
		}
		return rspJson;
    }
    
	public void setContinuousToken(String continuousToken) {
		this.continuousToken = continuousToken;
	}
	
	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public void setMcpId(String mcpId) {
		this.mcpId = mcpId;
	}

	public void setMiguToken(String miguToken) {
		this.miguToken = miguToken;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
	
	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPromptBody(String promptBody) {
		this.promptBody = promptBody;
	}


	public void setPromptHeader(String promptHeader) {
		this.promptHeader = promptHeader;
	}
	
	public void setSdkParam(String sdkParam) {
		this.sdkParam = sdkParam;
	}
	

	public void setSubscribePhone(String subscribePhone) {
		this.subscribePhone = subscribePhone;
	}
}
