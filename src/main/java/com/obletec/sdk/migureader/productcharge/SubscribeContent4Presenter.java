/*
 * Builds and sends the "subscribeContent4" purchase request and decides how its reply is parsed.
 * setRequestParams copies values out of a Bundle into the public fields. It also resets counter,
 * simsi and stoken, so that optional group is left out unless the caller sets it afterwards.
 * getRequestURL turns the fields into a query string, and sendFullSynRequest runs both steps and
 * hands this presenter to NetWorkManager for a blocking XML request. Result codes 0, 2017 and 2022
 * store the SAX data of the downloaded file under "doc" in mBundleParam. Four payment codes from
 * SubscribeContentRsp are parsed into that bean instead.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;

/**
 *  描    述：购买内容，即申请订阅漫画接口
 * 
 */
public class SubscribeContent4Presenter extends ObleTecXmlPresenter {
    private static final long serialVersionUID = 1L;
    
    /**
     * Always sent as the versionCartoon query value, whatever the versionCartoon field holds.
     */
    public static final String VERSION_CARTOON_WEBP = "4";
    
    /**
     * 产品编码
     */
    public String productId;
    /**
     * 内容id
     */
    public String contentId;
    /**
     * 章节id
     */
    public String chapterId;
    /**
     * 期数id
     */
    public String parameters;

    /**
     * 版本号
     */
    public String version;
    
    /**
     * 漫画版本号
     */
    public String versionCartoon;
    
    /**
     * 目录id
     */
    public String catalogId;
    
    /** 手机计数器 */
    public int counter;
    /** 客户端所在手机中自动生成的随机字符串 */
    public String simsi;
    /** 此随机字符串是否包含非数字字符 */
    public String stoken;
    /** todak密码输入次数 */
    public String verifyCode;
    /**
     * 支付方式
     */
    public String supportPayType;
    
    /** 签约协议id **/
    public String continuousToken;
    
    /**
     * 权益购买信息
     */
    private String userEquity;
    
    /**
     * 是否首次消费
     */
    private String isFirstExpenses;

    /**
     * 是否使用通币支付
     */
    private String isCommonTicket;
    
    /**
     * 构造函数
     */
    public SubscribeContent4Presenter(int requestType, RequestResultListener mRequestResultListener, Class<?> bean) {
        super(requestType, mRequestResultListener, bean);
    }

    /**
     * 方法描述：高级UA中提交的Header参数
     * 
     * @param
     * @return void
     */
    @Override
    public void addCustomHeaders() {
        // The superclass headers are added first, then the fixed product id header goes into the
        // same mHeaders map.
        super.addCustomHeaders();
        // 无线支付为测试添加的productid
        mHeaders.put("x-advpay-productid", "001");
    }

    /**
     * The query string always starts with "?" and always carries productId, contentId and
     * chapterId, using an empty value when they are null. The other parameters appear only when
     * set. For example, with only productId "P" set and isCommonTicket left at its default, the
     * result is "?productId=P&contentId=&chapterId=&versionCartoon=4&isCommonTicket=0".
     */
    @Override
    public String getRequestURL() {
        // 固定不加密
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("?productId=");
        stringBuffer.append(productId == null ? "" : productId);
        stringBuffer.append("&contentId=");
        stringBuffer.append(contentId == null ? "" : contentId);
        stringBuffer.append("&chapterId=");
        stringBuffer.append(chapterId == null ? "" : chapterId);
        if (parameters != null) {
            stringBuffer.append("&parameters=");
            stringBuffer.append(parameters);
        }
        if (version != null) {
            stringBuffer.append("&version=");
            stringBuffer.append(version);
        }
        // 固定请求webp版本的漫画
        stringBuffer.append("&versionCartoon=");
        // Uses the constant, not the versionCartoon field.
        stringBuffer.append(VERSION_CARTOON_WEBP);
        if (catalogId != null) {
            stringBuffer.append("&catalogId=");
            stringBuffer.append(catalogId);
        }
        // counter, simsi and stoken travel together and are sent only when both strings are
        // non-null; after setRequestParams they are null, so the group is omitted.
        if (simsi != null && stoken != null) {
            stringBuffer.append("&counter=");
            stringBuffer.append(counter);
            stringBuffer.append("&simsi=");
            stringBuffer.append(simsi);
            stringBuffer.append("&stoken=");
            stringBuffer.append(stoken);
        }
        // Unlike the subscribeContent request, verifyCode here is sent on its own, even without
        // simsi and stoken.
        if(verifyCode != null)
        {
            stringBuffer.append("&verifyCode=");
            stringBuffer.append(verifyCode);
        }
        
        if(supportPayType != null){
            stringBuffer.append("&supportPayType=");
            stringBuffer.append(supportPayType);
        }
        
        if(continuousToken != null){
            stringBuffer.append("&continuousToken=");
            stringBuffer.append(continuousToken);
        }
        
        // The query key is "useEquity" while the field is userEquity; both spellings stand as
        // written. An empty string is skipped here, whereas the null-only checks above would send
        // an empty value.
        if(!StringUtil.isNullOrEmpty(userEquity)){
            stringBuffer.append("&useEquity=");
            stringBuffer.append(userEquity);
        }
        
        if(!StringUtil.isNullOrEmpty(isFirstExpenses)){
            stringBuffer.append("&isFirstExpenses=");
            stringBuffer.append(isFirstExpenses);
        }
        if(!StringUtil.isNullOrEmpty(isCommonTicket)){
            stringBuffer.append("&isCommonTicket=");
            stringBuffer.append(isCommonTicket);
        }
        return stringBuffer.toString();
    }
    
    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String resultMsg) {
        
        // These three codes take the file-based path: the file name stored by NetWorkManager in
        // mBundleParam is read back and parsed with getSaxData.
        if( "0".equals(resultCode)
                || "2017".equals(resultCode)
                || "2022".equals(resultCode)){
            String fileName = (String) mBundleParam.get(NetWorkManager.FILE_NAME);
            mBundleParam.putSerializable("doc", getSaxData(fileName));  
        }else if(SubscribeContentRsp.RESULT_CODE_SUNSHINE_PAY.equals(resultCode) ||		//灿阳支付
				 SubscribeContentRsp.MIGU_UNION_PAY.equals(resultCode) ||				//中国联通支付
				 SubscribeContentRsp.MOBILE_PAY_IN_BLACK.equals(resultCode) ||			//黑名单不能支付
				 SubscribeContentRsp.MIGU_COINS_NOT_ENOUGH.equals(resultCode)){			//通币不足，去通币充值的时候，需要以下返回参数

        	// Returns the bean directly, so the superclass handling below never runs for these
        	// codes.
        	return parseResultToBean(resultMsg, SubscribeContentRsp.class);
        }
        
        // Any other code, including the file-based ones after storing "doc", falls through to the
        // superclass.
        return super.parseSuccessResultByCustom(resultCode, resultMsg);
    }
    
    @Override
    public String getParamsBody() {
        return null;
    }
    
    @Override
    public int getRequestType() {
        // This value is also what sendFullSynRequest passes to NetWorkManager.
        return 0;
    }
    
    @Override
    public String getReqName() {
        return "subscribeContent4";
    }
    
    /**
     * 方法描述：同步请求切换账号订购接口
     * 
     * @param
     * @return boolean
     */
    public boolean sendFullSynRequest(Bundle bundle) {
        // 设置请求参数
        setRequestParams(bundle);
        // setRequestParams must run before this call, because the URL is built from the fields it
        // fills in.
        return NetWorkManager.getInstance().sendFullSynXmlRequest(getRequestType(),
                this);
    }
    
    /**
     * 方法描述：设置请求参数
     * 
     * @param bundle
     * @return void
     */
    @Override
    public void setRequestParams(Bundle bundle) {
        productId = bundle.getString("productId");
        contentId = bundle.getString("contentId");
        chapterId = bundle.getString("chapterId");
        parameters = bundle.getString("parameters");
        version = bundle.getString("version");
        versionCartoon = VERSION_CARTOON_WEBP; //支持webp版本
        catalogId = bundle.getString("catalogId");
        String payType = bundle.getString("payType");
        continuousToken = bundle.getString("continuousToken");
        // The raw payType from the bundle is not sent; only the value mapped by ChargeConstants
        // is.
        supportPayType = ChargeConstants.getSupportPayType(payType);
        userEquity = bundle.getString("userEquity");
        isFirstExpenses = bundle.getString("isFirstExpenses");
        // When the key is missing or null, this defaults to "0", so "&isCommonTicket=0" is
        // normally present in the URL.
        isCommonTicket = bundle.getString("isCommonTicket", "0");
        /**
         * todak 的参数
         */
        counter = 0;
        // Clearing simsi and stoken here keeps values from an earlier request out of this one.
        simsi = null;
        stoken = null;

    }
}
