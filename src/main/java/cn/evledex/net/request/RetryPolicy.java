package cn.evledex.net.request;

import java.io.IOException;

/**
 * 请求重试策略：失败次数未到上限时重试
 */
public class RetryPolicy {

	private final int maxRetries;

	public RetryPolicy(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public boolean shouldRetry(IOException exception, int retryCount) {
		return retryCount < maxRetries;
	}
}
