package com.chinamobile.mcloud.mcsapi.psbo.data;

/**
 * 单个ID的操作结果
 */
public class IdResult {
	private String id;
	private String result;
}
