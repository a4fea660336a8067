package com.chinamobile.mcloud.mcsapi.psbo.response;

/*****************************************
 * function:修改用户信息响应
 *****************************************/
public class SetUserInfoRsp extends BaseRsp {
	
}
