/*
 * Serializable pairing of a content ID with its URL; equals is not overridden, so two instances
 * holding the same values still compare by identity.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class DownloadFileUrl implements Serializable{
	private static final long serialVersionUID = 5063446487061422315L;

	private String contentID;

	private String contentUrl;
	
	
	
	public DownloadFileUrl() {
		super();
	}
	public String getContentID() {
		return contentID;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	
	/**
	 * Sets both fields at once; the no-arg constructor leaves both null.
	 */
	public DownloadFileUrl(String contentID, String contentUrl) {
		super();
		this.contentID = contentID;
		this.contentUrl = contentUrl;
	}
	
	

	
	
}
