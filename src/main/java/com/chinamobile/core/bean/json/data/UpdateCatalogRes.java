/*
 * Carries a catalog name and a long dirEtag through plain getters and setters; dirEtag reads 0
 * until it is set.
 */
package com.chinamobile.core.bean.json.data;

public class UpdateCatalogRes {
	private String catalogName;
	private long dirEtag;

	public String getCatalogName() {
		return catalogName;
	}

	public long getDirEtag() {
		return dirEtag;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setDirEtag(long dirEtag) {
		this.dirEtag = dirEtag;
	}

}
