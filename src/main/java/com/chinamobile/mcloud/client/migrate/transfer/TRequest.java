/*
 * Gives every request a number from one counter shared by all subclasses. The first request gets
 * 1, and numbers rise by one per construction, even across threads.
 */
package com.chinamobile.mcloud.client.migrate.transfer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求类
 */
public abstract class TRequest extends TMessage {

	private static final long serialVersionUID = -1125054489969131686L;
	protected static AtomicInteger messageID = new AtomicInteger();
	private final int requestID;

	public TRequest() {
		requestID = messageID.incrementAndGet();
	}

	public int getMessageID() {
		return requestID;
	}
	
}
