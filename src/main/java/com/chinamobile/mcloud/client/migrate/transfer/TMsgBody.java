/*
 * Wraps a message body's bytes and keeps the array reference as given; getBodyLength throws
 * NullPointerException when the content is null.
 */
package com.chinamobile.mcloud.client.migrate.transfer;

public class TMsgBody {
	private byte[] bodyContent;
	
	public TMsgBody(byte[] content) {
		bodyContent = content;
	}
	
	public byte[] getBodyContent() {
		return bodyContent;
	}

	public int getBodyLength() {
		return bodyContent.length;
	}

	public void setBodyContent(byte[] bodyContent) {
		this.bodyContent = bodyContent;
	}
	
	
}
