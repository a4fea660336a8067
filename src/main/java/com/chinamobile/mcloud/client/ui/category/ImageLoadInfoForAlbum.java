/*
 * Records image-load timing and cache state for an album: the earliest start time and latest
 * finish time since the last reset, a cached-all flag, and index and path collections that are
 * emptied on reset.
 */
package com.chinamobile.mcloud.client.ui.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageLoadInfoForAlbum{
    public boolean isAllLoadToCatch = false; 
    public List<Integer> indexs = new ArrayList<Integer>();
    public long lastLoadTime = 0;
    public long startLoadTime = 0;
    public HashMap<String, Integer> paths = new HashMap<String, Integer>();
    public int startLoadTimeCount = 0;
    
    public long getLastLoadTime() {
        return lastLoadTime;
    }
    public long getStartLoadTime() {
        return startLoadTime;
    }
    
    public boolean isAllLoadToCatch() {
        return isAllLoadToCatch;
    }
    public void resetImageLoadInfo(){
    	isAllLoadToCatch = false;
    	indexs.clear();
    	lastLoadTime = 0;
    	startLoadTime = 0;
    	startLoadTimeCount = 0;
        paths.clear();
    }
    public void setAllLoadToCatch(boolean isAllLoadToCatch) {
        this.isAllLoadToCatch = isAllLoadToCatch;
    }
    /**
     * Keeps the largest time seen so far: 80 then 60 leaves 80.
     */
    public void setLastLoadTime(long loadTime) {
        if(loadTime >= getLastLoadTime())
        this.lastLoadTime = loadTime;
    }
    /**
     * The counter makes the first call after construction or reset take its value as-is, because
     * startLoadTime starts at 0 and a plain minimum would never move off 0; later calls keep the
     * smallest value, e.g. 50, 30, 40 leaves 30.
     */
    public void setStartLoadTime(long loadTime) {
    	if(0 == startLoadTimeCount){
    		this.startLoadTime = loadTime;
    		startLoadTimeCount++;
        }else{
        	if(startLoadTime >= loadTime)
                this.startLoadTime = loadTime;
        }
    }
}
