/*
 * Decides whether a file matches a configured list of name extensions, comparing
 * case-insensitively; with no list set, every file passes.
 */
package com.chinamobile.mcloud.client.localsearch;

import java.io.File;

public class LocalFileFilter {
	private String[] mExtension;
	
	private boolean extensionFilter(File file){
		if(mExtension == null || mExtension.length == 0){
			return true;
		}else{
			String fileName = file.getName();
			if(fileName.contains(".")){
				// The suffix is taken after the last dot, so "a.tar.PDF" yields "PDF" and matches
				// "pdf"; a name with no dot fails.
				String suffix = fileName.substring(fileName.lastIndexOf(".")+1);
				for(int i = 0; i < mExtension.length; i ++){
					if(suffix.toUpperCase().equals(mExtension[i].toUpperCase())){
						return true;
					}
				}
			}
			return false;
		}
	}
	
	public boolean filter(File file){
		return extensionFilter(file);
	}
	
	public void setExtension(String[] extension){
		this.mExtension = extension;
	}
}
