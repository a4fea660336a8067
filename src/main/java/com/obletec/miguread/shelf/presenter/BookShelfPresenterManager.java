/*
 * Runs the shelf's bookmark network calls. Each public method builds a presenter with a request
 * id, a result listener and a Bundle of parameters, then sends it. Fetched bookmarks are written
 * into the user or system bookmark tables on a worker thread, and onPresenterListener is told on
 * the UI thread once the import completes. Add and delete report straight from the network
 * callback. Server codes 9009 and 7071 start the login screen and skip the listener.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.ThreadUtil;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.model.AddUserBookmarkRsp;
import com.obletec.miguread.shelf.model.GetNewBookmarkRsp;

public class BookShelfPresenterManager {
	/**
	 * Writes the user bookmarks to the database and closes it on a background thread. As in
	 * getSysBookMarkFinish, success is posted to the UI thread, where the shelf refills its list.
	 */
	private void getShelfDataFromNetFinish(final GetNewBookmarkRsp getNewBookmarkRsp, final onPresenterListener orListener, final boolean isPullDownRefresh) {
		if (getNewBookmarkRsp != null) {
			// 根据网络返回的数据，处理数据表内容
			ThreadUtils.doBackground(new Runnable() {			
				@Override
				public void run() {
					try {
						ShelfBookmarkDaoHelper.getInstance().dealUserBookMarkData(getNewBookmarkRsp.getGetUserBookmarkRsp(), isPullDownRefresh);
						// closeDB runs only when dealUserBookMarkData returns normally; when it
						// throws, the catch blocks below skip the close.
						ShelfBookmarkDaoHelper.getInstance().closeDB();
						
						if(orListener != null)
							ThreadUtil.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									orListener.onComplete(true);
								}
							});
					} catch (Exception e) {
						// Exceptions and Errors from the import are reported as false on the
						// worker thread, not the UI thread; with a null listener the call throws
						// and the inner try catches it.
						e.printStackTrace();
						try {
							orListener.onComplete(false);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					} catch (Error e) {
						e.printStackTrace();
						try {
							orListener.onComplete(false);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			});
		} else {
			// The response is null after onFailure or a non-"0" code; false is then reported on
			// whichever thread ran the network callback.
			if(orListener!=null)
				orListener.onComplete(false);
		}

	}

	private void getSysBookMarkFinish(final GetNewBookmarkRsp getNewBookmarkRsp, final onPresenterListener orListener) {
		if (getNewBookmarkRsp != null) {
			// 根据网络返回的数据，处理数据表内容
			ThreadUtil.start(new Runnable() {
				
				@Override
				public void run() {					
					// No try/catch surrounds these calls, so if dealSysBookMarkData throws, the
					// listener gets no callback.
					SystemBookmarkDaoHelper.getInstance().dealSysBookMarkData(getNewBookmarkRsp.getGetSystemBookmarkRsp());
					SystemBookmarkDaoHelper.getInstance().closeDB();
					if(orListener!=null){
						ThreadUtil.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								orListener.onComplete(true);
								
							}
						});
					}
				}
			});
		} else {
			if(orListener!=null)
				orListener.onComplete(false);
			
		}
	}
	
	/**
	 * 获取用户书签
	 * @param orListener 回调
	 * @param isPullDownRefresh 是否是下拉刷新
	 */
	public void getShelfDataFromNet(final onPresenterListener orListener, final boolean isPullDownRefresh) {
		// Uses request id 37, the same id as getSysBookMark, but its Bundle asks for all
		// bookmarks.
		GetNewBookmarkPresenter getBookmarkPresenter = new GetNewBookmarkPresenter(37, new RequestResultListener() {
			@Override
			public void onFailure(int requestId, String httpCode, Object data, Bundle requestParams) {
				super.onFailure(requestId, httpCode, data, requestParams);
				getShelfDataFromNetFinish(null, orListener, isPullDownRefresh);
			}

			@Override
			public void onSuccess(int requestId, String httpCode, Object data, Bundle requestParams) {
				if ("0".equals(httpCode)) {
					getShelfDataFromNetFinish((GetNewBookmarkRsp) data, orListener, isPullDownRefresh);
				}else{
					getShelfDataFromNetFinish(null, orListener, isPullDownRefresh);
				}
			}
		}, GetNewBookmarkRsp.class);
		
		Bundle bundle = new Bundle();
		// markType 3 with is_get_all true makes GetNewBookmarkPresenter ask for system bookmarks
		// and user bookmarks with a count of 200, and adds <markType>3</markType>.
		bundle.putInt("markType", 3);
		bundle.putBoolean("is_get_all", true);
		getBookmarkPresenter.setIsSignleThread(true);
		getBookmarkPresenter.sendRequest(bundle);
	}
	
	public void add2UserBookMark(String contentId, String chapterID, int position, final onPresenterListener listener) {
		AddUserBookmarkPresenter addUserBookmarkPresenter = new AddUserBookmarkPresenter(4, new RequestResultListener() {
			@Override
			public void onFailure(int requestId, String httpCode, Object data, Bundle requestParams) {
				super.onFailure(requestId, httpCode, data, requestParams);
				if(listener!=null){
					listener.onComplete(false);
				}
			}

			@Override
			public void onSuccess(int requestId, String httpCode, Object data, Bundle requestParams) {
				if ("9009".equals(httpCode) || "7071".equals(httpCode)) {
					// 需要重新登录
					MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication()
							.getApplicationContext());
					return;
				}
				
				// A success callback with any code other than "0", "9009" or "7071" calls no
				// listener, so onComplete never fires for it.
				if(listener!=null && "0".equals(httpCode)){
					listener.onComplete(true);
				}
			}	
		}, AddUserBookmarkRsp.class);
		Bundle bundle = new Bundle();
		bundle.putString("contentID", contentId);
		bundle.putString("chapterID", chapterID);
		bundle.putInt("position", position);
		// markType is always 3 here, so AddUserBookmarkPresenter always writes the markType
		// element.
		bundle.putInt("markType", 3);
		addUserBookmarkPresenter.sendRequest(bundle);
	}
	
	/**
	 * 添加系统书签
	 * @param contentId
	 * @param chapterID
	 * @param position
	 * @param isResponse 响应否
	 * @param pageOrder 页码
	 */
	public void addSysBookMark(String contentId, String chapterID, int position, int isResponse, int pageOrder, final onPresenterListener listener) {
		// No result class is passed, and the callbacks read only httpCode, never data.
		AddSystemBookmarkPresenter addSystemBookmarkPresenter = new AddSystemBookmarkPresenter(5, new RequestResultListener() {
			@Override
			public void onFailure(int requestId, String httpCode, Object data, Bundle requestParams) {
				super.onFailure(requestId, httpCode, data, requestParams);
				if(listener!=null){
					listener.onComplete(false);
				}
			}

			@Override
			public void onSuccess(int requestId, String httpCode, Object data, Bundle requestParams) {
				if ("9009".equals(httpCode) || "7071".equals(httpCode)) {
					// 需要重新登录
					MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication()
							.getApplicationContext());
					return;
				}
				
				if(listener!=null && "0".equals(httpCode)){
					listener.onComplete(true);
				}
			}	
		}, null);
		Bundle bundle = new Bundle();
		bundle.putString("contentID", contentId);
		bundle.putString("chapterID", chapterID);
		bundle.putInt("position", position);
		bundle.putInt("isResponse", isResponse);
		// pageOrder is always put, so AddSystemBookmarkPresenter leaves it out of the body only
		// when the caller passes -2.
		bundle.putInt("pageOrder", pageOrder);
		addSystemBookmarkPresenter.sendRequest(bundle);
	}
	
	/**
	 * 删除用户书签
	 * @param bookmarkId
	 * @param listener
	 */
	public void deleteUserBookMark(String bookmarkId, final onPresenterListener listener) {
		DeleteBookmarkPresenter deleteBookmarkPresenter = new DeleteBookmarkPresenter(38, new RequestResultListener() {
			@Override
			public void onFailure(int requestId, String httpCode, Object data, Bundle requestParams) {
				super.onFailure(requestId, httpCode, data, requestParams);
				if(listener!=null){
					listener.onComplete(false);
				}
			}

			@Override
			public void onSuccess(int requestId, String httpCode, Object data, Bundle requestParams) {
				if ("9009".equals(httpCode) || "7071".equals(httpCode)) {
					// 需要重新登录
					MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication()
							.getApplicationContext());
					return;
				}
				
				if(listener!=null && "0".equals(httpCode)){
					listener.onComplete(true);
				}
			}	
		}, null);
		Bundle bundle = new Bundle();
		// The bookmark id goes into the query string built by
		// DeleteBookmarkPresenter.getRequestURL, not into a body.
		bundle.putString("bookmarkId", bookmarkId);
		deleteBookmarkPresenter.sendRequest(bundle);
	}

	/**
	 * 获取系统 书签
	 */
	public void getSysBookMark(final onPresenterListener listener){
		GetNewBookmarkPresenter pcPresenter = new GetNewBookmarkPresenter(37, new RequestResultListener() {
			@Override
			public void onFailure(int requestId, String httpCode, Object data, Bundle requestParams) {
				super.onFailure(requestId, httpCode, data, requestParams);
				getSysBookMarkFinish(null, listener);
			}

			@Override
			public void onSuccess(int requestId, String httpCode, Object data, Bundle requestParams) {
				if ("0".equals(httpCode)) {
					getSysBookMarkFinish((GetNewBookmarkRsp) data, listener);
				}else{
					getSysBookMarkFinish(null, listener);
				}
			}
		}, GetNewBookmarkRsp.class);
		// An empty Bundle reads as markType 0 and isGetAll false, so the body holds only an empty
		// SystemBookmark element.
		pcPresenter.sendRequest(new Bundle());
	}
	
	/**
	 * success is true only after a "0" response and, for the two fetches, after the database
	 * import has finished.
	 */
	public interface onPresenterListener {
		public void onComplete(boolean success);
	}
}
