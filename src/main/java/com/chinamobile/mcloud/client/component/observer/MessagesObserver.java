/*
 * Process-wide singleton that watches the whole mms-sms provider tree, including descendant URIs,
 * and reports the message type code. init creates and registers it once with a zero delay.
 * getObserver throws if init has not run. Later init calls do nothing.
 */
package com.chinamobile.mcloud.client.component.observer;

import android.content.Context;
import android.net.Uri;

public class MessagesObserver extends BaseContentObserver{
	public static final Uri MmsSms_URI = Uri.parse("content://mms-sms/");
	public static final Uri Threads_CONTENT_URI = Uri.withAppendedPath(MmsSms_URI, "conversations");
	public static final Uri Threads_OBSOLETE_THREADS_URI = Uri.withAppendedPath(MmsSms_URI,"obsolete");

	private static MessagesObserver observer;
	
	public MessagesObserver(Context context) {
		super(context);
	}
	
	public static synchronized MessagesObserver getObserver(){
		if(observer == null)
			throw new NullPointerException("没有初始化 MessagesObserver，你确定调用了 init ？");
		return observer;
	}
	
	public synchronized static void init(Context context) {
		if(observer == null) {
			observer = new MessagesObserver(context);
			// A zero delay sends each change message without waiting, though a message still
			// queued is replaced as in the base class.
			observer.setObserverDelayed(0);
			observer.registerContentObserver();
		}
	}
	
	@Override
	protected void onEveryChange() {
		super.onEveryChange();
	}

	@Override
	public void registerContentObserver() {
		// This registers the static instance rather than this object; init assigns that instance
		// before calling here.
		mContext.getContentResolver().registerContentObserver(MmsSms_URI, true, observer);
	}

	@Override
	protected int getDbObserver() {
		return MESSAGE_DB_OBSERVER;
	}
	
	
}
