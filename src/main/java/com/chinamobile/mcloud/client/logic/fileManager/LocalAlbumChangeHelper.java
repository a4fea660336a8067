/*
 * Owns one PhotoAlbumContentObserver, built with a handler that only logs messages. It registers
 * that observer on the internal and external image and video MediaStore collections and then
 * attaches the caller's listener. Unregistering detaches the observer and clears the listener.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class LocalAlbumChangeHelper {

	private final String TAG = LocalAlbumChangeHelper.class.getSimpleName();

	private PhotoAlbumContentObserver mContentObserver;

	private Context context;

	public LocalAlbumChangeHelper(Context context){
		this.context = context;
		this.init();
	}
	private void init(){
		if (mContentObserver == null) {
			// Handler's no-argument constructor binds to the current thread's looper, so the
			// helper must be constructed on a thread that has one.
			Handler mHandler = new PhotoAlbumHandler();
			mContentObserver = new PhotoAlbumContentObserver(context, mHandler);
		}
	}
	
	/**
	 * 注册内容监听器
	 * @param onLocalAlbumChanageListener
	 */
	public void registerContentObserver(PhotoAlbumContentObserver.OnLocalAlbumChangeListener onLocalAlbumChanageListener){
		if (null != mContentObserver) {
			LogUtil.i(TAG, "registerContentObserver!");
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Uri uri2 = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
			Uri uri3 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			Uri uri4 = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
			// Passing true for notifyForDescendants also reports changes to individual item URIs
			// beneath each collection.
			context.getContentResolver().registerContentObserver(uri, true, mContentObserver);
			context.getContentResolver().registerContentObserver(uri2, true, mContentObserver);
			context.getContentResolver().registerContentObserver(uri3, true, mContentObserver);
			context.getContentResolver().registerContentObserver(uri4, true, mContentObserver);
			mContentObserver.setOnLocalAlbumChangeListener(onLocalAlbumChanageListener);
		}
	}

	public void unregisterContentObserver(){
		if (null != mContentObserver) {
			LogUtil.i(TAG, "unregisterContentObserver!");
			// One call removes this observer from all four URIs it was registered on.
			context.getContentResolver().unregisterContentObserver(mContentObserver);
			mContentObserver.setOnLocalAlbumChangeListener(null);
		}
	}

	private static class PhotoAlbumHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			LogUtil.i("PhotoAlbumHandler",msg+"");
			super.handleMessage(msg);
		}
	}
}
