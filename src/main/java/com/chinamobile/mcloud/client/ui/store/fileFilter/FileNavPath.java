/*
 * Pairs a local file path with a scroll position of any type, both held in public mutable fields.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter;

public class FileNavPath<T> {
	public  String localFilePath;
	public T scrollPosition;
	
	public FileNavPath(String localFilePath, T scrollPosition){
		this.localFilePath = localFilePath;
		this.scrollPosition = scrollPosition;
	}
}
