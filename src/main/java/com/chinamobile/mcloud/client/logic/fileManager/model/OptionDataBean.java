/*
 * Carries the inputs of a catalog or content operation: arrays of catalog and content IDs, plus
 * old, new and parent catalog IDs. Each is read and written through plain getters and setters. The
 * arrays are stored and returned as given, without copying.
 */
package com.chinamobile.mcloud.client.logic.fileManager.model;

public class OptionDataBean {
	private String[] catalogIds;
	private String[] contentIds;
	private String newCatalogID;
	private String oldCatalogID;
	private String parentCatalogID;

	public String[] getCatalogIds() {
		return catalogIds;
	}
	
	public String[] getContentIds() {
		return contentIds;
	}
	
	public String getNewCatalogID() {
		return newCatalogID;
	}
	
	public String getOldCatalogID() {
		return oldCatalogID;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}

	public void setCatalogIds(String[] catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setContentIds(String[] contentIds) {
		this.contentIds = contentIds;
	}

	public void setNewCatalogID(String newCatalogID) {
		this.newCatalogID = newCatalogID;
	}

	public void setOldCatalogID(String oldCatalogID) {
		this.oldCatalogID = oldCatalogID;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}
}
