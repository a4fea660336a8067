/*
 * Response exposing a single ShareInfo as a public field on top of BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * function:查询单个分享信息响应
 */
public class QueryShareInfoRsp extends BaseRsp {
	
	public ShareInfo shareInfo;

}
