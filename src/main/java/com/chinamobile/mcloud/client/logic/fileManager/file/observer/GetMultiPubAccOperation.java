/*
 * Fetches several public accounts one after another, sending each next request only when the
 * previous one reports back. The constructor copies the account names into a concurrent queue.
 * send polls one name and runs a GetPubAccOperation whose callback calls doRequest again on
 * success, error or weak-network error alike. When the queue runs empty, or was never created
 * because the collection was null or empty, the completion callback fires.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GetMultiPubAccOperation {
	private Context mContext;
	private String mMsisdn;
	private Queue<String> mPubQueue;
	private BaseFileOperation.BaseFileCallBack callback;
	private Callback mCompletedCallback;

	public GetMultiPubAccOperation(Context context, String msisdn, Collection<String> pubAccs,
			Callback completedCallback) {
		mContext = context;
		mMsisdn = msisdn;
		mCompletedCallback = completedCallback;
		if (pubAccs != null && pubAccs.size() > 0) {
			mPubQueue = new ConcurrentLinkedQueue<>(pubAccs);
		}
		// Every outcome continues the chain, so one failed account does not stop the rest.
		callback = new BaseFileOperation.BaseFileCallBack() {

			@Override
			public void onSuccess(Object data) {
				GetMultiPubAccOperation.this.doRequest();
			}

			@Override
			public void onError(Object data) {
				GetMultiPubAccOperation.this.doRequest();
			}

			@Override
			public void onWeakNetError(Object data) {
				GetMultiPubAccOperation.this.doRequest();
			}
		};
	}

	private void raiseOnCompleted() {
		if (mCompletedCallback != null)
			mCompletedCallback.onCompleted();
	}

	private synchronized void send() {
		if (mPubQueue != null) {
			String pubAcc = mPubQueue.poll();
			// An empty or null polled name is treated like the end of the queue, so names after it
			// are never requested.
			if (StringUtils.isNotEmpty(pubAcc)) {
				GetPubAccOperation getall = new GetPubAccOperation(mContext, mMsisdn, pubAcc, callback);
				getall.doRequest();
			} else {
				raiseOnCompleted();
			}
		} else {
			raiseOnCompleted();
		}
	}

	public void doRequest() {
		send();
	}

	public interface Callback {
		public void onCompleted();
	}

}
