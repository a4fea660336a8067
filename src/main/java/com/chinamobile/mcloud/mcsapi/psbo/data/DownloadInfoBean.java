/*
 * Holds per-thread position values for a file: a thread number, three long offsets (current, end
 * and very first), a file ID and an optional database ID. The constructors differ only in which
 * identifiers they fill: the four-argument form leaves fileId and Id null, the five-argument form
 * leaves Id null, and the six-argument form sets all six. No constructor or setter checks the
 * offsets against one another, so, for example, a currentPosition past endPosition is stored as
 * given.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class DownloadInfoBean {
	private int threadId ;
	private long currentPosition;
	private long endPosition;
	private long veryfirstPosition;
	private String fileId ;//文件id 唯一标识
	/**
	 * Boxed, so null marks a bean with no stored ID yet; only setId and the six-argument
	 * constructor assign it.
	 */
	private Long Id;//数据库中的ID序列
 
	
	
	
	
	public DownloadInfoBean(String fileId,int threadId, long currentPosition, long endPosition,long veryfirstPosition) {
		super();
		this.fileId = fileId;
		this.threadId = threadId;
		this.currentPosition = currentPosition;
		this.endPosition = endPosition;
		this.veryfirstPosition = veryfirstPosition;
	}





	public long getCurrentPosition() {
		return currentPosition;
	}





	public long getEndPosition() {
		return endPosition;
	}





	public String getFileId() {
		return fileId;
	}





	public Long getId() {
		return Id;
	}





	public int getThreadId() {
		return threadId;
	}





	public long getVeryfirstPosition() {
		return veryfirstPosition;
	}





	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
	}





	public void setEndPosition(long endPosition) {
		this.endPosition = endPosition;
	}





	public void setFileId(String fileId) {
		this.fileId = fileId;
	}





	public void setId(Long id) {
		Id = id;
	}





	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}





	public void setVeryfirstPosition(long veryfirstPosition) {
		this.veryfirstPosition = veryfirstPosition;
	}





	public DownloadInfoBean(int threadId, long currentPosition,long endPosition,long veryfirstPosition) {
		super();
		this.threadId = threadId;
		this.currentPosition = currentPosition;
		this.endPosition = endPosition;
		this.veryfirstPosition = veryfirstPosition;
	}










	public DownloadInfoBean() {
		super();
	}





	public DownloadInfoBean(Long id, String fileId,int threadId, long currentPosition,long endPosition,long veryfirstPosition) {
		super();
		Id = id;
		this.fileId = fileId;
		this.threadId = threadId;
		this.currentPosition = currentPosition;
		this.endPosition = endPosition;
		this.veryfirstPosition = veryfirstPosition;
	}
	
	

	

}
