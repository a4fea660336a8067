/*
 * Debounces content-provider change notifications and passes them to registered listeners through
 * a handler. Each onChange posts a delayed message. A change that arrives while the previous
 * message is still pending cancels that message, so a burst of changes yields one callback once
 * the delay has passed. notifyContentChange posts an immediate notification that skips the
 * isCallBack check. Subclasses supply the URI registration and the type code given to listeners,
 * and closeObserver/openObserver control whether onChange acts at all.
 */
package com.chinamobile.mcloud.client.component.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashSet;

public abstract class BaseContentObserver extends ContentObserver {
	
	public static final int CONTACT_DB_OBSERVER = 1;
	public static final int GROUP_DB_OBSERVER = 2;
	public static final int MESSAGE_DB_OBSERVER = 3;
	
	private static final int MESSAGE_WHAT = 1;
	private static final int MESSAGE_NOTIFY = 2;
	
	protected boolean mIsClose = false;
	protected Context mContext;
	protected final HashSet<OnContentChangeListener> mListeners = new HashSet<OnContentChangeListener>();

	private long mDelayTime = 500;
	protected Message mMessage;
	/**
	 * A Handler built with no Looper binds to the looper of the thread that constructs the
	 * observer, and listener callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_WHAT:
				// isCallBack lets a subclass drop debounced callbacks, while MESSAGE_NOTIFY always
				// reaches listeners.
				if (isCallBack()) {
					callBackContentChange();
				}
				break;
			case MESSAGE_NOTIFY:
				callBackContentChange();
				break;
			}
		}
	};
	
	public BaseContentObserver(Context context) {
		super(new Handler());
		mContext = context;
	}
	
	private void callBackContentChange() {
		final HashSet<BaseContentObserver.OnContentChangeListener> listeners;
        synchronized (mListeners) {
            // The set is copied under the lock, so listeners can be added or removed during the
            // loop without disturbing the iteration.
            listeners = (HashSet<BaseContentObserver.OnContentChangeListener>) mListeners.clone();
        }
        for (OnContentChangeListener listener : listeners) {
            listener.onContentChange(getDbObserver());
        }
	}
	
	public void closeObserver() {
		mIsClose = true;
	}

	public void notifyContentChange() {
        mMessage = mHandler.obtainMessage(MESSAGE_NOTIFY);
        mMessage.sendToTarget();
    }
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (mIsClose) {
			return;
		}

		// While the last message is still queued its time lies in the future, so the difference is
		// below the delay and that message is dropped. For example, with a delay of 500 and a
		// message sent at 1000 (due at 1500), a change at 1200 gives -300, so the message is
		// removed and a new one is scheduled for 1700.
		if (mMessage != null && SystemClock.uptimeMillis() - mMessage.getWhen() < mDelayTime) {
			mHandler.removeMessages(MESSAGE_WHAT);
		}
		mMessage = mHandler.obtainMessage(MESSAGE_WHAT);
		mHandler.sendMessageDelayed(mMessage, mDelayTime);
		// Unlike the listener callback, this hook runs synchronously on every change that is not
		// closed, with no debouncing.
		onEveryChange();
	}

	protected void onEveryChange() {
	}

	public abstract void registerContentObserver();

	public void openObserver() {
		mIsClose = false;
	}

	public void removeOnContentChangeListener(OnContentChangeListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	public void setObserverDelayed(long delayTime) {
		mDelayTime = delayTime;
	}

	protected abstract int getDbObserver();
	
	protected boolean isCallBack() {
		return true;
	}

	public interface OnContentChangeListener {
		public void onContentChange(final int type);
	}

}
