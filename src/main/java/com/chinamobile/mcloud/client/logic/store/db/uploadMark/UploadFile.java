/*
 * Serializable value object for one upload mark as read from or written to a mark table: file id,
 * local path, modify time, digest, parent id and task type.
 */
package com.chinamobile.mcloud.client.logic.store.db.uploadMark;

import java.io.Serializable;

public class UploadFile implements Serializable{
	private String id;
	
	private String path;
	
	private long modifytime;
	
	private String digest;
	
	private String parentId;

	/**
	 * Stored in and read from the tasktype column.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public long getModifytime() {
		return modifytime;
	}
	
	public String getDigest() {
		return digest;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setModifytime(long modifytime) {
		this.modifytime = modifytime;
	}
	
	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getTaskType(){
		return type;
	}

	public void setTaskType(int type){
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof UploadFile){
			UploadFile uploadFile = (UploadFile)obj;
			if(uploadFile.getModifytime() == modifytime && uploadFile.getPath().equals(path)){
				return true;
			}
		}
		return false;
	}
}
