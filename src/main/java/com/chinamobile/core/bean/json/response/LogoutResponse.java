package com.chinamobile.core.bean.json.response;

/**
 * logout
 *
 */
public class LogoutResponse extends BaseRsp {
	

}
