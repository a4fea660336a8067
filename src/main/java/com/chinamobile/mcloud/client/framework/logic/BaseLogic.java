/*
 * Base for logic components: message sending and handler registration are forwarded to the
 * MessageCenter singleton, and content observers are registered for URIs and cached per URI so
 * they can be unregistered later. init must run first, since it stores the context every observer
 * call uses and auto-registers the URIs a subclass returns from getObserverUris.
 */
package com.chinamobile.mcloud.client.framework.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Logic 抽象类 用于统一开放方法
 */
public abstract class BaseLogic implements ILogic {

	/**
	 * 上下文
	 */
	public Context mContext;
	
	/**
	 * 缓存
	 */
	private final Map<Uri, ContentObserver> mObserverCache = new HashMap<>();
	
	@Override
	public final void addHandler(Handler handler) {
		MessageCenter.getInstance().addHandler(handler);
	}

	@Override
	public void init(Context context) {
		mContext = context;
		// A null array, the default, registers nothing.
		Uri[] uris = getObserverUris();
		if (uris != null) {
			for (Uri uri : uris) {
				registerObserver(uri);
			}
		}
	}
	
	/**
	 * 注册观察者
	 * @param uri uri
	 */
	protected final void registerObserver(final Uri uri) {
		// The Handler binds to the looper of the calling thread, so onChange runs on that thread;
		// the thread needs a looper.
		ContentObserver observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				onChangeByUri(selfChange, uri);
			}
		};
		// true also reports changes to URIs below this one.
		mContext.getContentResolver().registerContentObserver(uri, true, observer);
		// The cache key is the URI, so unRegisterObserver can find the observer later.
		mObserverCache.put(uri, observer);
	}
	
	@Override
	public final void removeHandler(Handler handler) {
		MessageCenter.getInstance().removeHandler(handler);
	}

	/**
	 * 添加要注册观察者的数据库路径,如在实现类中设置，则会自动注册
	 * @return Uri[]
	 */
	protected Uri[] getObserverUris() {
		return null;
	}
	
	/**
	 * 观察者回调
	 * @param selfChange selfChange
	 * @param uri uri
	 */
	protected void onChangeByUri(boolean selfChange, Uri uri) {};
	
	/**
	 * 移除观察者
	 * @param uri uri
	 */
	protected final void unRegisterObserver(Uri uri) {
		ContentObserver observer = mObserverCache.get(uri);
		// URIs never registered, or already removed, are ignored.
		if (observer != null) {
			mContext.getContentResolver().unregisterContentObserver(observer);
			mObserverCache.remove(uri);
		}
	}

	/**
	 * 注册观察者
	 * @param uri uri
	 * @param observer observer
	 */
	protected final void registerObserver(final Uri uri, ContentObserver observer) {
		// Same registration as above with a caller-supplied observer, whose own onChange is used
		// instead of onChangeByUri.
		mContext.getContentResolver().registerContentObserver(uri, true, observer);
		mObserverCache.put(uri, observer);
	}

	public void sendMessage(int tag, Object obj) {
		MessageCenter.getInstance().sendMessage(tag, obj);
	}

	public void sendMessage(Message message) {
		MessageCenter.getInstance().sendMessage(message);
	}

	public void sendMessageDelayed(int tag, Object obj, long delayMillis) {
		MessageCenter.getInstance().sendMessageDelayed(tag, obj, delayMillis);
	}

	public void sendMessage(Message message, long delayMillis) {
		MessageCenter.getInstance().sendMessageDelayed(message, delayMillis);
	}

	public void sendEmptyMessage(int tag) {
		MessageCenter.getInstance().sendEmptyMessage(tag);
	}

	public void sendEmptyMessageDelayed(int tag, long delayMillis) {
		MessageCenter.getInstance().sendEmptyMessageDelayed(tag, delayMillis);
	}

}
