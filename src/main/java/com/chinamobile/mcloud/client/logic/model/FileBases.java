/*
 * Process-wide holder for two FileBase lists, one for backup details and one general, reached
 * through a lazily created single instance; both lists start null and are replaced whole by their
 * setters.
 */
package com.chinamobile.mcloud.client.logic.model;

import com.chinamobile.mcloud.client.logic.store.FileBase;

import java.io.Serializable;
import java.util.List;

/**
 * 单例对象，多媒体备份缓存详情列表
 */
public class FileBases implements Serializable{

	private static final long serialVersionUID = 6061669766120298960L;

	private static FileBases fileBases;

	private List<FileBase> backupFileBaseList;

	private List<FileBase> fileBaseList;
	
	/**
	 * Synchronized so that concurrent first calls to this method share one instance; reads and
	 * writes of the lists themselves take no lock.
	 */
	public static synchronized FileBases getInstance(){
		
		if (fileBases == null) {
			fileBases = new FileBases();
		}
		return fileBases;
	}

	public List<FileBase> getBackupFileBaseList() {
		return backupFileBaseList;
	}

	public List<FileBase> getFileBaseList() {
		return fileBaseList;
	}

	public void setBackupFileBaseList(List<FileBase> backupFileBaseList) {
		this.backupFileBaseList = backupFileBaseList;
	}

	public void setFileBaseList(List<FileBase> fileBaseList) {
		this.fileBaseList = fileBaseList;
	}

}
