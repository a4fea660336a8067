/*
 * Tracks reconnect attempts and a delay that doubles on each failure, capped when it is read.
 */
package com.cmcc.aoe.socket;

/**
 * <br/>类描述:自动重连策略类
 * 连接失败后调用increaseBackoff
 */
public final class RetryPolicy2
{
	private final int maxRetries = 3;
	
	public int retryCount = 0;
	
	public int baseDelayMillis = 3000;
	
	public volatile int delayMillis = 30000;
	
	private final float backoffFactor = 1.0f;
	

	/**
	 * 获取重连间隔，最大120秒
	 * <br/>功能详细描述:
	 * @return 重连间隔
	 */
	public final int getDelayMillis() {
		return (120000 <= delayMillis) ? 120000 : delayMillis;
	}

	/**
	 * 重连
	 * <br/>功能详细描述:
	 */
	public final void increaseBackoff()
	{
		++retryCount;

		// A factor of 1.0 doubles the delay: 30000, 60000, 120000, after which getDelayMillis
		// returns 120000.
		delayMillis += delayMillis * backoffFactor;
	}
}
