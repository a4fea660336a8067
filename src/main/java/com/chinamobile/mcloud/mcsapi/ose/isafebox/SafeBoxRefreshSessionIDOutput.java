/*
 * Response to refreshing a safe-box session ID, read from a result root that holds a nested status
 * block.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 身份认证刷新会话ID输出类
 * 
 */
@Root(name = "result", strict = false)
public class SafeBoxRefreshSessionIDOutput extends BaseOseOutput {

	/**
	 * Strict parsing: an unexpected child element inside this block, or a missing status, makes
	 * deserialization fail.
	 */
	@Root(name = "safeBoxRefreshSessionIDRes", strict = true)
	public static class SafeBoxRefreshSessionIDRes {
		@Element(name = "status", required = true)
		public int status;

		@Element(name = "sessionIDValidPeriod", required = false)
		public String sessionIDValidPeriod;

		@Element(name = "pwdValFailNum", required = false)
		public String pwdValFailNum;


	}

	/**
	 * Required, so a result without this element raises an error on read instead of leaving the
	 * field null.
	 */
	@Element(name = "safeBoxRefreshSessionIDRes", required = true)
	public SafeBoxRefreshSessionIDRes safeBoxRefreshSessionIDRes;

}
