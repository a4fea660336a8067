/*
 * Builds the "subscribeContent" purchase request from Bundle values. setRequestParams fills the
 * fields, sets the count sentinel and takes the header map from the bundle. getRequestURL then
 * turns whatever is set into a query string. addCustomHeaders adds a fixed product id header into
 * the same map.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;

import java.util.HashMap;

public class SubscribeContentPresenter extends ObleTecXmlPresenter{
	private static final long serialVersionUID = 1L;

	/*商品ID*/
	public String  productId;
	
	/* 内容 Id 唯一标示漫画集， 加密 */
	public String contentId;
	
	/*以下参数为开放平台调用使用【必送】*/
    /*章节 Id 对应期ID【漫画必送、已加密】*/
	public String chapterId;
	
	/* 主Id,非空时则忽略chapterId，加密 */
	public String fascicleId;
	
	/*开放平台必填字段 多章节订购目录Id（必须与调用TJCC传入的目录ID一致）【漫画必送】*/
	public String catalogId;
	
	/*开放平台必填字段 多章节订购的数量【漫画必送】*/
	public int count;
    /** 手机计数器 */
    public int counter;
    /** 客户端所在手机中自动生成的随机字符串 */
    public String simsi;
    /** 此随机字符串是否包含非数字字符 */
    public String stoken;
    /** todak密码输入次数 */
    public String verifyCode;
    
    /** 签约协议id **/
    public String continuousToken;

    /** 支付方式 **/
    public String supportPayType;
    
    /**
     * 权益购买信息
     */
    private String userEquity;
    
    /**
     * 是否使用通币支付
     */
    private String isCommonTicket;
    
	/**
	 * 默认的构造函数
	 * @param timeout 请求超时设置
	 * @param beanType xml树对应的bean
	 */
	public SubscribeContentPresenter(int timeout, Class<?> beanType) {
		super(timeout, beanType);
	}
	
    /**
     * 默认的构造函数
     * @param timeout 请求超时设置
     * @param beanType xml树对应的bean
     */
    public SubscribeContentPresenter(int timeout, RequestResultListener mRequestResultListener, Class<?> beanType) {
        super(timeout, mRequestResultListener, beanType);
    }
    
    /**
     * 返回此请求对应的名字
     * @return 请求的名字
     */
    @Override
    public String getReqName() {
        return "subscribeContent";
    }
    
    /**
     * 返回此请求对应参数编码的String
     * @return xml格式的main域
     */
    @Override
    public Object getParamsBody() {
        return null;
    }
    
    /**
     * 返回请求类型，如POST或GET
     * @return 请求类型
     */
    @Override
    public int getRequestType() {
        return 0;
    }
    
    
    @Override
    public String getRequestURL() {
        // Each parameter is appended with a leading "&". The string therefore starts with "&"
        // whenever anything was added, and the replaceFirst at the end turns that first "&" into
        // "?".
        String requestURL = new String("");
        if (productId != null)
        {
            requestURL += "&productId=" + productId;
        }
        if (contentId != null)
        {
            requestURL += "&contentId=" + contentId;
        }
        if (chapterId != null)
        {
            requestURL += "&chapterId=" + chapterId;
        }
        if (fascicleId != null)
        {
            requestURL += "&fascicleId=" + fascicleId;
        }
        if (catalogId != null)
        {
            requestURL += "&catalogId=" + catalogId;
        }
        // -1 is the "not set" sentinel written by setRequestParams. Before that call the int field
        // is 0, and 0 would be sent.
        if (count != -1)
        {
            requestURL += "&count=" + count;
        }
        // verifyCode is sent only inside this group, so it is dropped when simsi or stoken is
        // null.
        if (simsi != null && stoken != null) 
        {
            requestURL += "&counter=" + counter;
            requestURL += "&simsi=" + simsi;
            requestURL += "&stoken=" + stoken;
            if (verifyCode != null)
            {
                requestURL += "&verifyCode=" + verifyCode;
            }
        }
        
        if(continuousToken != null){
            requestURL += "&continuousToken=" + continuousToken;
        }
        
        if(!StringUtil.isNullOrEmpty(supportPayType)){
            requestURL += "&supportPayType=" + supportPayType;
        }
        if(!StringUtil.isNullOrEmpty(userEquity)){
            requestURL += "&useEquity=" + userEquity;
        }
        if(!StringUtil.isNullOrEmpty(isCommonTicket)){
            requestURL += "&isCommonTicket=" + isCommonTicket;
        }
        // Example: productId "P", with everything else at the setRequestParams defaults, gives
        // "&productId=P&isCommonTicket=0", which becomes "?productId=P&isCommonTicket=0". With
        // nothing added, the empty string is returned unchanged.
        requestURL = requestURL.replaceFirst("&", "?");
        return requestURL;
    }
    
    /**
     * 方法描述：设置请求参数
     * @param bundle
     * @return void
     */
    @Override
    public void setRequestParams(Bundle bundle) {
        productId = bundle.getString("productId");
        contentId = bundle.getString("contentId");
        chapterId = bundle.getString("chapterId");
        fascicleId = bundle.getString("fascicleId");
        catalogId = bundle.getString("catalogId");
        String payType = bundle.getString("payType");
        continuousToken = bundle.getString("continuousToken");
        supportPayType = ChargeConstants.getSupportPayType(payType);
        userEquity = bundle.getString("userEquity");
        // Defaults to "0" when the key is missing or null, so isCommonTicket is normally the one
        // parameter always present.
        isCommonTicket = bundle.getString("isCommonTicket", "0");
        counter = 0;
        simsi = null;
        stoken = null;
        // Marks count as unset so getRequestURL leaves it out; this presenter never reads count
        // from the bundle.
        count = -1;

        // The whole header map is replaced by the object stored under the key "hesders", spelled
        // as in the code. Any headers held before are discarded, and addCustomHeaders writes into
        // this map.
        mHeaders=(HashMap) bundle.getSerializable("hesders");

    }	
    
    /**
     * 方法描述：高级UA中提交的Header参数
     * @param
     * @return void
     */
    @Override
    public void addCustomHeaders() {
        super.addCustomHeaders();
        //无线支付为测试添加的productid
        mHeaders.put("x-advpay-productid", "001");
    }
}
