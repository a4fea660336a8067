/*
 * Holds one content entry from a change-task reply. Gson maps each JSON key to the field of the
 * same name, and contentSize is kept as a string.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic.syncPolling;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentDetail implements Serializable {

	@SerializedName("contentID")
	public String contentID;

	@SerializedName("contentName")
	public String contentName;

	@SerializedName("digest")
	public String digest;

	@SerializedName("contentSize")
	public String contentSize;
	
	@SerializedName("path")
	public String path;

}
