/*
 * Carries a content name and a long filEtag through plain getters and setters; filEtag reads 0
 * until it is set.
 */
package com.chinamobile.core.bean.json.data;

public class UpdateContentInfoRes {
	private String contentName;
	private long filEtag;

	public String getContentName() {
		return contentName;
	}

	public long getFilEtag() {
		return filEtag;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setFilEtag(long filEtag) {
		this.filEtag = filEtag;
	}

}
