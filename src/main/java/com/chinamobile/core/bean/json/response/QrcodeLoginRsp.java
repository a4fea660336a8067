/*
 * Reply to a QR-code login that adds one string, loginInfo, with a plain getter and setter.
 */
package com.chinamobile.core.bean.json.response;

/**
 * @explain 二维码登录返回类
 */
public class QrcodeLoginRsp extends BaseRsp {
	/**用户登录成功之后，返回的数据
	 * 包含了用户的一些基本信息
	 */
    private String loginInfo;

	public String getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}
    
}
