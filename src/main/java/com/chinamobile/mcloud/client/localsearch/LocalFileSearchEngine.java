/*
 * Walks a directory tree from a set root, running each file or directory as its own job through
 * ThreadRunner and posting matches, visited directories and a final completion to a
 * SearchEngineCallback via mHandler. The pending counter holds outstanding jobs plus one held by
 * startSearch, so the completion runnable is posted only after the walk drains and mFinish has
 * been assigned. setPathAndFilter must run before startSearch, and because the engine is one
 * shared instance, its path, filter and stop flag apply to every caller.
 */
package com.chinamobile.mcloud.client.localsearch;

import android.os.Handler;

import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalFileSearchEngine {
	private File mPath;
	private LocalFileFilter mFilter;
	private Handler mHandler = new Handler();
	private String TAG = "LocalFileSearchEngine";
	private boolean isStop = false;
	private static LocalFileSearchEngine instance;
	// Work items queued and not yet run, plus one held by startSearch; the last to end posts mFinish.
	private final AtomicInteger pending = new AtomicInteger();
	private Runnable mFinish;
	
	private LocalFileSearchEngine(){}
	
	public static LocalFileSearchEngine getInstance(){
		if(instance == null){
			synchronized(LocalFileSearchEngine.class){
				if(instance == null){
					instance = new LocalFileSearchEngine();
				}
			}
		}
		return instance;
	}
	
	public void setPathAndFilter(File file, LocalFileFilter filter){
		mFilter = filter;
		mPath = file;
	}
	
	public void setStop(boolean isStop){
	    this.isStop = isStop;
	}
	
	private void findFileRecursively(final File file, final SearchEngineCallback callback){  
		// Once stopped, no new jobs are queued, but jobs already queued still run and release
		// their counts, so onFinish is still delivered.
		if(isStop){
		    return;
		}
		// Counted before the job is queued, so a child is already counted when its parent's
		// finishOne runs, and the counter cannot touch zero mid-walk.
		pending.incrementAndGet();
    	//遍历文件
		ThreadRunner.runInOneThread(new Runnable() {
			@Override
			public void run() {
		        if(file.isDirectory()){  
		            //文件夹，递归
		        	long s = System.currentTimeMillis();
		            File[] files = file.listFiles();
		            long l = System.currentTimeMillis() - s;
		            fileTime += l;
		            // listFiles returns null when the directory cannot be read; the job must still
		            // release its count, or onFinish would never be posted.
		            if(files == null){
		            	finishOne();
		            	return;
		            }
		            mHandler.post(new Runnable(){
						@Override
						public void run() {
							callback.onSearchDirectory(file);
						}
		    		});
		            for(File f : files){  
		            	findFileRecursively(f, callback);  
		            }
		        }else{  
		            //文件，匹配
		        	boolean isFilterSuc = mFilter.filter(file);
		        	if(isFilterSuc){
		        		LogUtil.d(TAG, "------是符合文件----------" + file.getName());
		        		count++;
		        		final FileModel item = new FileModel(file);
		        		mHandler.post(new Runnable(){
							@Override
							public void run() {
								callback.onFind(item);
							}
			    		});
		        	}
		        }  
		        finishOne();
			}
		});
    }  

	private void finishOne(){
		if(pending.decrementAndGet() == 0){
			System.out.println(mHandler.post(mFinish));
		}
	}

	int count = 0;
	long timeCount = 0;
	long fileTime = 0;

    public void startSearch(final SearchEngineCallback callback){   
    	final long start = System.currentTimeMillis();
    	pending.incrementAndGet();
    	findFileRecursively(mPath, callback);
		LogUtil.d(TAG, "------匹配文件消耗时间----------" + timeCount);
		LogUtil.d(TAG, "------listFiles 消耗时间----------" + fileTime);
		mFinish = new Runnable(){
			@Override
			public void run() {
				callback.onFinish();
				LogUtil.d(TAG, "------消耗时间----------" + (System.currentTimeMillis() - start));
			}
		};
		// Releases startSearch's own count; if every job has already ended, this call is the one
		// that posts mFinish.
		finishOne();
    }   
	
	public interface SearchEngineCallback {
		void onFind(FileModel item);

		void onFinish();

		void onSearchDirectory(File file);
	}
}
