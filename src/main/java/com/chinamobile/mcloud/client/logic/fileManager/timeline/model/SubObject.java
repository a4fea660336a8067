/*
 * Serializable holder for one sub-object: its IDs, paths, thumbnail URLs, name, object and file
 * types, and time, all as public fields.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.model;

import java.io.Serializable;

public class SubObject implements Serializable {
	private static final long serialVersionUID = -6681447669918383444L;
	public String fileId;
	public String filePath;
	public String bigThumbnailURL;
	public String thumbnailURL;
	public String fileName;
	public int objectType;
	public String time;
	public String objectPath;
	public int fileType;
}
