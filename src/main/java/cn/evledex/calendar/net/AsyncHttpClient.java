/*
 * Runs each request on a thread pool instead of the caller's thread. Each returned future is
 * recorded under the request's Context so that all of one Context's requests can be cancelled
 * together. Contexts are weak keys and futures are weak references, so this bookkeeping does not
 * keep either alive. cancelRequests cancels every future it can still reach and then forgets that
 * Context's list.
 */
package cn.evledex.calendar.net;

import android.content.Context;

import cn.evledex.calendar.framework.net.AEntity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class AsyncHttpClient extends SyncHttpClient {

	private final Map<Context, List<WeakReference<Future<?>>>> requestMap = new WeakHashMap<>();
	/**
	 * Default pool; setThreadPool affects only requests submitted afterwards.
	 */
	private ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors
			.newCachedThreadPool();

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList = requestMap.get(context);
		if (requestList != null) {
			for (WeakReference<Future<?>> requestRef : requestList) {
				Future<?> request = requestRef.get();
				if (request != null) {
					request.cancel(mayInterruptIfRunning);
				}
			}
		}
		// Removed even when no list existed, so the next request for this Context starts a fresh
		// list.
		requestMap.remove(context);
	}

	public void setThreadPool(ThreadPoolExecutor threadPool) {
		this.threadPool = threadPool;
	}

	@Override
	protected void sendRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, AEntity entity, Context context) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}

		Future<?> request = threadPool.submit(new AsyncHttpRequest(client,
				httpContext, uriRequest, entity));

		// Requests sent without a Context still run, but cancelRequests can never reach them.
		if (context != null) {
			// Add request to request map
			List<WeakReference<Future<?>>> requestList = requestMap
					.get(context);
			if (requestList == null) {
				requestList = new LinkedList<WeakReference<Future<?>>>();
				requestMap.put(context, requestList);
			}
			requestList.add(new WeakReference<Future<?>>(request));
		}
	}
}
