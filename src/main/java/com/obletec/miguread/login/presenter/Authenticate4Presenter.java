/*
 * Builds the XML body and headers for the "authenticate4" login request and chooses how its reply
 * is parsed. setRequestParams copies the login inputs from a Bundle into fields, and adjusts the
 * token only after loginType has been read. addCustomHeaders merges a header map taken from that
 * Bundle into the inherited mHeaders. getParamsBody writes the fields into a
 * Request/Authenticate4Req document, and getReqHeader makes sure a cltk header exists.
 * parseSuccessResultByCustom maps the reply to BindInfoRsp or Authenticate4Rsp by result code, and
 * equals and hashCode use the same ten request fields.
 */
package com.obletec.miguread.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.miguread.login.model.Authenticate4Rsp;
import com.obletec.miguread.login.model.BindInfoRsp;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版登录接口：完成用户的登录操作<br>
 */
public class Authenticate4Presenter extends ObleTecXmlPresenter {
    private static final long serialVersionUID = 1L;

    /** 目录列表 */
    public boolean cataloglist;
    public String catalogTimestamp;
    /** 服务器建议的重新请求的次数 */
    public int counter;
    /** 客户端应该向服务器显示自己所处的频道 */
    public String homeChannelID;
    /**
     * <li>true－可以获得非用户自身的书架、书籍等信息
     */
    public boolean includeResponse;
    /** 登录密码 */
    public String password;
    /** SIMSI号 */
    public String simsi;
    /** 服务器的判断是否登录来的标志 */
    public String stoken;
    /** false－暂不需要请求系统书签， true－登录过程中需要请求系统书签 */
    public boolean systembookmark;
    /**移动一级token*/
    private String mMiguToken;
	
	/**微信登录appid*/
	private String mWeiXinAppid;
	/**
	 * Sent as tpAuthToken only when it is non-empty and MgLoginManager's global login type is 5.
	 */
	public String tpAuthToken;
	/**登录自定义头*/
	public HashMap<String, String> mCustomHeaders;
	/**移动一级token类型*/
	private String tokenType;
    /**移动登录类型**/
    private String loginType;  
    /**随机数**/
    public String random;
    /**cmcc登录方式**/
    private String loginTypeValue;

    public Authenticate4Presenter(int packetId, RequestResultListener listener, Class<?> zContext) {
        super(packetId, listener, zContext);
    }

    /**
     * 增加自定义Header信息
     */
    @Override
    public void addCustomHeaders() {
    	// Nothing is merged when either map is null. Keys already in mHeaders are overwritten by
    	// custom entries with the same name, because putAll replaces them.
    	if(null!=mCustomHeaders){
    		if(null!=mHeaders){
    			mHeaders.putAll(mCustomHeaders);    			
    		}
    	}
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so an instance of a subclass never equals an
        // Authenticate4Presenter.
        if (Authenticate4Presenter.class != obj.getClass())
            return false;
        final Authenticate4Presenter other = (Authenticate4Presenter) obj;
        // Compares catalogTimestamp, cataloglist, counter, homeChannelID, includeResponse,
        // password, simsi, stoken, systembookmark and mMiguToken. Fields such as random,
        // loginType, tokenType and tpAuthToken play no part in equality.
        if (catalogTimestamp == null) {
            if (other.catalogTimestamp != null)
                return false;
        }
        else if (!catalogTimestamp.equals(other.catalogTimestamp))
            return false;
        if (cataloglist != other.cataloglist)
            return false;
        if (counter != other.counter)
            return false;
        if (homeChannelID == null) {
            if (other.homeChannelID != null)
                return false;
        }
        else if (!homeChannelID.equals(other.homeChannelID))
            return false;
        if (includeResponse != other.includeResponse)
            return false;
        if (password == null) {
            if (other.password != null)
                return false;
        }
        else if (!password.equals(other.password))
            return false;
        if (simsi == null) {
            if (other.simsi != null)
                return false;
        }
        else if (!simsi.equals(other.simsi))
            return false;
        if (stoken == null) {
            if (other.stoken != null)
                return false;
        }
        else if (!stoken.equals(other.stoken))
            return false;
        if (systembookmark != other.systembookmark)
            return false;
        if (mMiguToken == null) {
			if (other.mMiguToken != null)
				return false;
		} else if (!mMiguToken.equals(other.mMiguToken))
			return false;
        return true;
    }

    /**
     * 生成xml消息
     */
    @Override
    public Object getParamsBody() {
        // The builder starts with room for 2000 chars, so a typical body fits without regrowing.
        StringBuilder requestBodyBuilder = new StringBuilder(80 + 1920);

        requestBodyBuilder.append("<Request>");
        requestBodyBuilder.append("<Authenticate4Req>");
        // 渠道号
        requestBodyBuilder.append("<channel>").append(MgSdkAppInfo.getChannel()).append("</channel>");
        // clientHash is derived from the user-id header and sent only when that header is present.
        // mHeaders must already be non-null here, since containsKey is called on it directly.
        if(mHeaders.containsKey("user-id")){
        	requestBodyBuilder.append("<clientHash>").append(MgSdkAppInfo.buildClientHash(mHeaders.get("user-id"))).append("</clientHash>");
        }
        // 目录列表
        requestBodyBuilder.append("<cataloglist>");
        // Each boolean flag is written as the literal text true or false.
        if (cataloglist) {
            requestBodyBuilder.append("true");
        }
        else {
            requestBodyBuilder.append("false");
        }
        requestBodyBuilder.append("</cataloglist>");

        requestBodyBuilder.append("<systembookmark>");
        if (systembookmark) {
            requestBodyBuilder.append("true");
        }
        else {
            requestBodyBuilder.append("false");
        }
        requestBodyBuilder.append("</systembookmark>");

        // StringBuilder turns a null timestamp into the text "null", so this element is always
        // present.
        requestBodyBuilder.append("<catalogTimestamp>").append(catalogTimestamp).append("</catalogTimestamp>");

        requestBodyBuilder.append("<includeResponse>");
        if (includeResponse) {
            requestBodyBuilder.append("true");
        }
        else {
            requestBodyBuilder.append("false");
        }
        requestBodyBuilder.append("</includeResponse>");

            if (password != null) {
                // Only the password is HTML-escaped (for example & becomes &amp;). simsi, stoken,
                // random and the other values are appended exactly as given.
                requestBodyBuilder.append("<password>").append(TextUtils.htmlEncode(password)).append("</password>");
            }
            if (simsi != null) {
                requestBodyBuilder.append("<simsi>").append(simsi).append("</simsi>");
            }
            if (stoken != null) {
                // counter is emitted only together with stoken. When the Bundle had no counter it
                // is sent as 0.
                requestBodyBuilder.append("<counter>").append(counter).append("</counter>");
                requestBodyBuilder.append("<stoken>").append(stoken).append("</stoken>");
            }
             /**随机数*/
            if(!TextUtils.isEmpty(random)){
            	 requestBodyBuilder.append("<random>").append(random).append("</random>");
            }
             
            // With loginType "2", loginTypeValue goes into cmccLoginType and the unprefixed token
            // goes into cmccLoginValue. A non-empty token also adds a miguToken element with no
            // content. For any other loginType the token is carried inside miguToken, and that
            // element is omitted when the token is null or empty.
            if (String.valueOf(2).equals(loginType)){
                requestBodyBuilder.append("<").append("cmccLoginType>");
                requestBodyBuilder.append(loginTypeValue);
                requestBodyBuilder.append("</").append("cmccLoginType>");
                requestBodyBuilder.append("<").append("cmccLoginValue>");
                requestBodyBuilder.append(mMiguToken);
                requestBodyBuilder.append("</").append("cmccLoginValue>");
                if(!StringUtil.isNullOrEmpty(mMiguToken)){
                    requestBodyBuilder.append("<").append("miguToken>");
                    requestBodyBuilder.append("</").append("miguToken>");
                }
            } else {
                if(!StringUtil.isNullOrEmpty(mMiguToken)){
                    requestBodyBuilder.append("<").append("miguToken>");
                    requestBodyBuilder.append(mMiguToken);
                    requestBodyBuilder.append("</").append("miguToken>");
                }
            }
            
        	// tokenType is left out entirely when it is null or empty.
        	if(!TextUtils.isEmpty(tokenType)){
        		requestBodyBuilder.append("<").append("tokenType>");
	            requestBodyBuilder.append(tokenType);
	            requestBodyBuilder.append("</").append("tokenType>");
        	}

        // homeChannelID is written unconditionally, as "null" when it is unset.
        requestBodyBuilder.append("<homeChannelID>").append(homeChannelID).append("</homeChannelID>");
        
        if(!TextUtils.isEmpty(mWeiXinAppid)){
            requestBodyBuilder.append("<weiXinAppid>").append(mWeiXinAppid).append("</weiXinAppid>");
        	
        }

        /**第三方token，仅登录类型为5时上传**/
        if(!TextUtils.isEmpty(tpAuthToken) && MgLoginManager.getLoginType() == 5){
            // The condition reads MgLoginManager's static login type, not this object's loginType
            // field.
            requestBodyBuilder.append("<tpAuthToken>").append(tpAuthToken).append("</tpAuthToken>");
        }

        // The same fixed list of 15 node names is sent on every call, whatever the field values
        // are.
        requestBodyBuilder.append("<rspExceptCodeList>");
        requestBodyBuilder.append("<nodeName>").append("welcomeinfo").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("messagecount").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("bookmark").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("txtadlist").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("ticketinfo").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("purchaseticket").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("pagelist").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("isPayMsisdn").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("noNeedSmsPwd").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("noNeedCmwapPwd").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("loginPage").append("</nodeName>");
        requestBodyBuilder.append("<nodeName>").append("needSubVC").append("</nodeName>");
        // 是否显示在线阅读人数
        requestBodyBuilder.append("<nodeName>").append("isShowOnlineNum").append("</nodeName>");
        //notNeedNickname 是否需要必填昵称
		requestBodyBuilder.append("<nodeName>").append("notNeedNickname").append("</nodeName>");
		//noNeedUpgrade: 是否忽略服务端的升级提示
		requestBodyBuilder.append("<nodeName>").append("noNeedUpgrade").append("</nodeName>");
        requestBodyBuilder.append("</rspExceptCodeList>");

        requestBodyBuilder.append("</Authenticate4Req>");
        requestBodyBuilder.append("</Request>");
        
        // 请求体含密码和token，不写入日志
        Log.d("login", "auth request built");
        return requestBodyBuilder.toString();
    }

    @Override
    public String getReqName() {
        return "authenticate4";
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 over the same ten fields that equals compares, so objects that are
        // equal produce equal hashes. The values 1231 and 1237 are the ones Boolean.hashCode gives
        // for true and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((catalogTimestamp == null) ? 0 : catalogTimestamp.hashCode());
        result = prime * result + (cataloglist ? 1231 : 1237);
        result = prime * result + counter;
        result = prime * result + ((homeChannelID == null) ? 0 : homeChannelID.hashCode());
        result = prime * result + (includeResponse ? 1231 : 1237);
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
        result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
        result = prime * result + (systembookmark ? 1231 : 1237);
        result = prime * result + ((mMiguToken == null) ? 0 : mMiguToken.hashCode());
        return result;
    }

    /** 在父类中解析为String的情况下情况下，对解析出的XML描述进行对象生成 **/
    @Override
    protected Object parseSuccessResultByCustom(String resultCode, String responseBody) {
		// A result code of "4401" is parsed into BindInfoRsp and every other code into
		// Authenticate4Rsp. Because the return type is Object, callers must check which type they
		// received.
		if("4401".equals(resultCode)){
			return parseResultToBean(responseBody, BindInfoRsp.class);
		}
        // parse response body as Authenticate4Rsp type
        return parseResultToBean(responseBody, Authenticate4Rsp.class);
    }
	
    /**
     * 从Bundle中读取登录请求参数
     */
    @Override
    public void setRequestParams(Bundle param) {
        // With a null Bundle every field keeps its previous value.
        if (null == param) {
            return;
        }

        // cataloglist is always reset to false and is never read from the Bundle.
        cataloglist = false;
        catalogTimestamp = param.getString("catalogTimestamp");
        // Missing int and boolean keys read back as 0 and false, and missing strings as null,
        // following Bundle's defaults.
        counter = param.getInt("counter");
        homeChannelID = param.getString("homeChannelID");
        includeResponse = param.getBoolean("includeResponse");
        password = param.getString("password");
        simsi = param.getString("simsi");
        random = param.getString("random");
        stoken = param.getString("stoken");
        systembookmark = param.getBoolean("systembookmark");
        tpAuthToken = param.getString("tpAuthToken");
        mMiguToken = param.getString("miguToken");
        loginType = param.getString("loginType");
        // Must run after loginType is read. Unless the token is empty, the login comes from YiJi or
        // loginType is "2", the token gets the "ANDT" prefix, e.g. "abc" becomes "ANDTabc".
        mMiguToken = StringUtil.isNullOrEmpty(mMiguToken) || MiguModuleServiceManager.isFromYiJiLogin() || String.valueOf(2).equals(loginType) ? mMiguToken : "ANDT"+mMiguToken;
        mWeiXinAppid = param.getString("weiXinAppid");
        // The map is read from the key "hesders" with an unchecked cast. If the key is absent this
        // gives null, and addCustomHeaders then merges nothing.
        mCustomHeaders = (HashMap<String, String>) param.getSerializable("hesders");
        tokenType = param.getString("tokenType");
        loginTypeValue = param.getString("loginTypeValue");
        // The log line records only that the token was set, never its value.
        Log.d("login", "auth mMiguToken set");
    }
	
	@Override
	public Map<String, String> getReqHeader() {
		Map<String, String> header = super.getReqHeader();
		// A missing or blank cltk header is replaced with the literal "cltk". All other headers
		// from the superclass are left unchanged, and the map returned by super must be non-null
		// and mutable.
		if (StringUtil.isBlank(header.get("cltk"))) {
			header.put("cltk", "cltk");
		}
		
		return header;
	}
}
