/*
 * Sets up a search of the external storage root for txt, pdf, doc, xls and ppt files on the shared
 * engine, then starts or stops it on request.
 */
package com.chinamobile.mcloud.client.localsearch;

import android.os.Environment;

import java.io.File;

public class SearchTask{
	private boolean isStop;
	LocalFileSearchEngine mSearchEngine;
	private LocalFileSearchEngine.SearchEngineCallback mCallback;
	private final String[] mExtension;
	
	/**
	 * Configuring the singleton engine here replaces the path and filter set by any earlier
	 * SearchTask.
	 */
	public SearchTask(LocalFileSearchEngine.SearchEngineCallback callback){
		mCallback = callback;
		mSearchEngine = LocalFileSearchEngine.getInstance();
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(path);
		LocalFileFilter filter = new LocalFileFilter();
		mExtension = new String[]{"txt", "pdf", "doc", "xls", "ppt"};
		filter.setExtension(mExtension);
		mSearchEngine.setPathAndFilter(file, filter);
	}
	
	public void setStop(boolean isStop){
		this.isStop = isStop;
		mSearchEngine.setStop(this.isStop);
	}
	
	public void taskStart(){
		mSearchEngine.startSearch(mCallback);
	}
}
