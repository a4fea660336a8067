package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class GetTokenRsp extends BaseRsp {
	/**
	 * token值 令牌
	 */
	private String token;

	/**
	 * 公共账号信息
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * @return 返回 token
	 */
	public String getToken() {
		// Null until set. The token and the account info are set separately, so one may be present
		// without the other.
		return token;
	}

	/**
	 * @param token
	 *            要设置的 token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return 返回 commonAccountInfo
	 */
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	/**
	 * @param commonAccountInfo
	 *            要设置的 commonAccountInfo
	 */
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
}
