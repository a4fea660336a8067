/*
 * Process-wide singleton that forwards messages to whichever Handler was last set through the
 * package-private setHandler; with no handler set, messages are silently dropped.
 */
package com.chinamobile.mcloud.client.logic.store.media;

import android.os.Handler;
import android.os.Message;

public  class PlayMediaManager{
	private static PlayMediaManager manager=new PlayMediaManager();
	private Handler mHandler;

	private PlayMediaManager(){

	}
	public static PlayMediaManager getInstance(){
		return manager;
	}
	public void sendEmptyMessage(int what){
		if(mHandler!=null){
			mHandler.sendEmptyMessage(what);
		}
	}
	public void sendMessage(int what,Object obj){
		Message msg=new Message();
		msg.what=what;
		msg.obj=obj;
		sendMessage(msg);
	}

	void setHandler(Handler handler){
		this.mHandler=handler;
	}

	public void sendMessage(Message msg){
		if(mHandler!=null){
			// Message.obtain(msg) sends a copy, so the caller's Message object is not handed to
			// the queue.
			mHandler.sendMessage(Message.obtain(msg));
		}
	}
}
