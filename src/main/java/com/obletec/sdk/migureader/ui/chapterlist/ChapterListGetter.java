/*
 * Loads one book's chapter list and reports progress to a callback through a Handler. A worker
 * thread first reads the local cache and accepts it only if the chapters it holds match its stored
 * download count. When online, it then checks the server's chapter version against the cache and
 * refetches from the first chapter if they differ; with no cache, it pages the list from the
 * server. Pages are merged until the loaded count reaches the server total, and the result is
 * saved back to the cache in the background. "Remaining" chapters are fetched into a separate list
 * that is merged only when saveRemainChapterList is called. After clear, all later results are
 * ignored.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.presenter.GetChapterListPresenter;

import java.util.ArrayList;

/**
 * Must be constructed on a thread with a Looper, because the no-argument Handler below binds to
 * the constructing thread's looper. Results computed on worker or network threads reach the
 * callback on that thread.
 */
public class ChapterListGetter implements ChapterListGetterInterface {
	private Context mContext;
	private String mContentId;
	private GetChapterListPresenter mPresenter;
	private ChapterListGetterCallBack mCallBack;

	private int mTotalCount = 0; // 所有章节总数
	private int mLoadedCount = -2;  // 已加载到本地的章节数
	private ChapterListRsp mChapterListRsp; // 已加载到本地的章节
	private boolean isChapterListLoaded = false; // 是否加载章节列表成功
	private boolean isChapterListLoading = false; // 是否正在加载章节列表
	private boolean mCleared = false; // 调用clear后为true

	private ChapterListRsp mRemainChapterListRsp; // 加载但尚未保存的剩余章节
	private int mRemainLoadedCount = 0; // 已加载但尚未保存的剩余章节数量
	private boolean isRemainChapterLoading = false; // 是否正在加载剩余章节
	private boolean isRemainChapterLoaded = false; // 是否加载成功但没有保存
	/**
	 * Set by the public sendGetRemainChapterList and reused when a remaining-chapter request is
	 * retried after login.
	 */
	private boolean mIsLoadMoreAction = false;

	@Override
	public boolean isLoadMoreAction() {
		return mIsLoadMoreAction;
	}

	// what: 0 加载中, 1 加载成功, 2 加载失败; arg1: 4 章节列表, 5 剩余章节
	private Handler mChapterHandler = new Handler() {
		public void handleMessage(Message message) {
			// Messages already queued when clear runs are dropped here.
			if (mCleared)
				return;
			int messageType = message.arg1;
			switch (message.what) {
			case 2: // 加载失败
				if (mCallBack != null) {
					String errorDescription = null;
					if (message.obj != null) {
						// On failure the object is the server's state string, or null for no
						// network or a cancelled or failed login.
						errorDescription = (String) message.obj;
					}
					mCallBack.onLoadFail(mContentId, errorDescription, messageType);
				}
				break;
			case 1: // 加载成功
				NLog.i("ChapterListGetter", "LOAD_SUCCESS mCallBack != null -> " + ((mCallBack != null) ? true : false));
				if (mCallBack != null) {
					// This can be null: a remaining-chapter load that finds no chapters reports
					// success with no list.
					ChapterListRsp chapterListRsp = null;
					if (message.obj != null && message.obj instanceof ChapterListRsp) {
						chapterListRsp = (ChapterListRsp) message.obj;
					}
					mCallBack.onLoadSuccess(mContentId, chapterListRsp, messageType);
				}
				break;
			case 0:
				break;
			default:
				break;
			}
		}
	};

	public ChapterListGetter(Context context, String contentId, ChapterListGetterCallBack callBack) {
		mContext = context;
		mContentId = contentId;
		mCallBack = callBack;
		isChapterListLoaded = false;
		isChapterListLoading = false;
		mCleared = false;
		// Loading starts at once, so the callback passed here can be called before setCallBack is
		// ever used.
		try {
			// 开始获取章节列表
			startGetOnlineChapterList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 开始获取章节列表
	private void startGetOnlineChapterList() {
		// 更新章节加载状态—加载中
		Message message = new Message();
		// The handler ignores what 0, so this loading notice reaches no callback.
		message.what = 0;
		message.arg1 = 4;
		mChapterHandler.sendMessage(message);
		
		// Network state is sampled on the calling thread before the worker starts, and decides
		// between the cache check and the first fetch.
		final boolean isNetWorkConnected  = NetState.getInstance().isNetWorkConnected();
		try {
		// 启动一个线程，开始加载章节列表
		Thread mChapterListGetThread = new Thread() {
			@Override
			public void run() {
				// 从缓存中读取章节列表
				NLog.i("", "zxc read from cache start!");
				// The cache is read off the calling thread; the fields below are then assigned
				// from this worker thread.
				mChapterListRsp = ChapterListCache.getChapterList(mContentId);
				//检测缓存章节数和下载数是否相等，若不相等则删除缓存
				int totalCount = 0;
				int downloadCount = 0;
				if(mChapterListRsp != null){
					totalCount = mChapterListRsp.getTotalRecordCount();
					downloadCount = mChapterListRsp.getDownloadRecordCount();
					int count = caculateChapterCount(mChapterListRsp);
					// A cache whose chapters do not sum to its stored download count, or that
					// holds no chapters, is deleted. For example, a stored count of 120 with 118
					// chapters listed is deleted and treated as a cache miss.
					if(count != downloadCount || count == 0){
						ChapterListCache.deleteChapterListCache(mContentId);
						mChapterListRsp = null;
						totalCount = 0;
						downloadCount = 0;
					}
				}
				if (mChapterListRsp != null) {
					NLog.i("", "zxc read from cache success!");
					isChapterListLoaded = true;
					isChapterListLoading = false;
					mTotalCount = totalCount;
					mLoadedCount = downloadCount;
					// 更新章节加载状态—加载完成
					Message message = new Message();
					message.what = 1;
					message.obj = mChapterListRsp;
					message.arg1 = 4;
					mChapterHandler.sendMessage(message);
					
					// The cached list is already delivered; the version check can only trigger a
					// refetch that replaces it.
					if(isNetWorkConnected){
						//检测服务器是否有新的章节（checkChapterList）
						 sendCheckChapterList();
					}
				} else {
					NLog.i("", "zxc read from cache failed!");
					if(isNetWorkConnected){
						//获取第一页章节列表(sendGetChapterListRequest)
						sendGetChapterListRequest(-1, 1000, false);
					}else{
						// Offline with no usable cache, the only outcome is a list failure with no
						// message text.
						Message message = new Message();
						message.what = 2;
						message.arg1 = 4;
						mChapterHandler.sendMessage(message);
					}
				}
			}
		};
		mChapterListGetThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	// 检测服务器是否有新的章节
	private void sendCheckChapterList() {
		mPresenter = new GetChapterListPresenter(67, mCheckRequestListener,
				GetChapterListRsp.class);
		Bundle bundle = new Bundle();
		bundle.putString("contentId", mContentId);
		bundle.putInt("start", 1);
		bundle.putInt("count", 1);
		mPresenter.sendRequest(bundle);
	}

	private RequestResultListener mCheckRequestListener = new RequestResultListener() {

		@Override
		public void onSuccess(int reqResultCode, String resultCode, Object responseObject, Bundle CBArgument) {
			if (mCleared) {
				return;
			}
			// The result code is passed on as the state string; success is "0".
			processCheckChapterList(resultCode, responseObject);
		}
	};

	// 处理检测结果
	private void processCheckChapterList(String state, Object responseObject) {
		// Without an in-memory list there is no version to compare, so the check result is
		// dropped.
		if (mChapterListRsp == null) {
			return;
		}
		if (("0".equalsIgnoreCase(state)) && (responseObject instanceof ChapterListRsp)) {
			ChapterListRsp chapterListRsp = (ChapterListRsp) responseObject;
			if((!TextUtils.isEmpty(chapterListRsp.getChapterVersion())) && 
		        (!chapterListRsp.getChapterVersion().equals(mChapterListRsp.getChapterVersion()))) {
			    //有新的章节 调用获取章节列表接口(sendGetChapterListRequest)
				sendGetChapterListRequest(1, 1000, true);
			}
		}
	}

	private RequestResultListener mRequestListener = new RequestResultListener() {

		@Override
		public void onSuccess(int reqResultCode, String resultCode, Object responseObject, Bundle CBArgument) {
			if (mCleared) {
				return;
			}
			// The flag comes back in the callback bundle, set by setBundleParamBoolean in
			// sendGetChapterListRequest.
			boolean isUpdateForCheck = CBArgument.getBoolean("isUpdateForCheck");
			processGetChapterList(resultCode, responseObject, isUpdateForCheck);
		}
	};

	/**
	 * Sums the chapter counts of all volumes. A null response or volume list gives 0, and volumes
	 * with no chapter list are skipped; for example, volumes holding 10, none and 5 chapters give
	 * 15.
	 */
	private int caculateChapterCount(ChapterListRsp chapterListRsp) {
		if (chapterListRsp == null)
			return 0;
		ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = chapterListRsp.getVolumnInfoList();
		if (volumnInfoList == null)
			return 0;
		int chapterCount = 0;
		for (ChapterListRsp_VolumnInfo v : volumnInfoList) {
			ArrayList<ChapterListRsp_ChapterInfo> chapterInfoList = v.getChapterInfoList();
			if (chapterInfoList == null) {
				continue;
			}
			chapterCount += chapterInfoList.size();
		}
		return chapterCount;
	}

	/**
	 * Writes the loaded list to the cache on another thread, with the list, count and book id of
	 * this moment; a count that does not match deletes the cache instead.
	 */
	private void saveChapterListInBackground() {
		// These values are captured because clear nulls the fields and later loads change them,
		// while the thread runs afterward.
		final ChapterListRsp savedRsp = mChapterListRsp;
		final int savedCount = mLoadedCount;
		final String savedContentId = mContentId;
		Thread mSaveDataBase = new Thread() {
			@Override
			public void run() {
				// Locks the same list object that saveRemainChapterList locks while merging, so
				// the count and the write see one consistent list.
				synchronized (savedRsp) {
					int chapterCount = caculateChapterCount(savedRsp);
					if(chapterCount != savedCount){
						ChapterListCache.deleteChapterListCache(savedContentId);
					} else {
						ChapterListCache.cacheChapterList(savedRsp, savedContentId);
					}
				}
			}
		};
		mSaveDataBase.start();
	}

	// 加载剩余章节
	private RequestResultListener mRemainRequestListener = new RequestResultListener() {

		@Override
		public void onSuccess(int reqResultCode, String resultCode, Object responseObject, Bundle CBArgument) {
			if (mCleared) {
				return;
			}
			processRemainChapterList(resultCode, responseObject);
		}
	};

	private void processGetChapterList(String state, Object responseObject, final boolean isUpdateForCheck) {
		NLog.i("", "zxc processGetChapterList status = " + state);
		try {
			if ("0".equals(state)) {
				ChapterListRsp chapterRsp = (ChapterListRsp) responseObject;
				int loadCount = caculateChapterCount(chapterRsp);
				// The first page, or any page of a version refresh, replaces the list; other pages
				// are appended to it.
				if (mChapterListRsp == null || isUpdateForCheck) {// 这是第一次拉取章节,或者是检测到有新的章节
					mChapterListRsp = chapterRsp;
					mLoadedCount = loadCount;
				} else {
					// 把章节数据保存到mChapterListRsp中
					mLoadedCount += loadCount;
					joinChapterList(mChapterListRsp, chapterRsp);
				}
				// The total comes from the newest page, because joinChapterList copies each page's
				// total into the merged list.
				mTotalCount = mChapterListRsp.getTotalRecordCount();
				// 如果还有没有拉取到的章节，继续发起请求进行拉取
				if (mLoadedCount < mTotalCount && loadCount > 0) {
					sendGetChapterListRequest(mLoadedCount + 1, mTotalCount - mLoadedCount, false);
				} else {// 拉取完毕
					// The loaded count is forced to the total even when an empty page ended paging
					// early. The background save then finds a mismatch between the chapters held
					// and this count, and deletes the cache instead of writing it.
					mLoadedCount = mTotalCount;
					mChapterListRsp.setDownloadRecordCount(mLoadedCount);
					isChapterListLoading = false;
					isChapterListLoaded = true;
					// 更新章节加载状态—加载完成
					Message message = new Message();
					message.what = 1;
					message.obj = mChapterListRsp;
					message.arg1 = 4;
					mChapterHandler.sendMessage(message);
					// 然后异步保存到本地数据库
					saveChapterListInBackground();
				}
			} else if ("7071".equals(state)) {
				// 用户未登陆，需要登陆
				MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent() {
					@Override
					public void onCancel() {
						isChapterListLoading = false;
						isChapterListLoaded = false;
						mChapterListRsp = null;
						Message mMessage = new Message();
						mMessage.what = 2;
						mMessage.arg1 = 4;
						mMessage.obj = null;
						mChapterHandler.sendMessage(mMessage);
					}

					@Override
					public void onLoginFail(String errorCode) {
						super.onLoginFail(errorCode);
						isChapterListLoading = false;
						isChapterListLoaded = false;
						mChapterListRsp = null;
						Message mMessage = new Message();
						mMessage.what = 2;
						mMessage.arg1 = 4;
						mMessage.obj = null;
						mChapterHandler.sendMessage(mMessage);
					}

					@Override
					public void onLoginSuccess() {
						if (mChapterListRsp == null) {
							// Nothing loaded yet restarts the first fetch, and a version refresh
							// restarts from chapter 1. Otherwise loading resumes right after the
							// last loaded chapter.
							sendGetChapterListRequest(-1, 1000, isUpdateForCheck);
						} else if (isUpdateForCheck) {
							sendGetChapterListRequest(1, 1000, true);
						} else {
							sendGetChapterListRequest(mLoadedCount + 1, mTotalCount - mLoadedCount, isUpdateForCheck);
						}
					}
				});
			} else {
				isChapterListLoading = false;
				isChapterListLoaded = false;
				// Any other state drops the in-memory list, including one read from the cache, and
				// passes the state to onLoadFail.
				mChapterListRsp = null;
				Message message = new Message();
				message.what = 2;
				message.arg1 = 4;
				message.obj = state;
				mChapterHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void processRemainChapterList(String state, Object responseObject) {
		NLog.i("", "zxc processRemainChapterList()");
		try {
			if ("0".equals(state)) {
				ChapterListRsp chapterRemainRsp = (ChapterListRsp) responseObject;
				int loadCount = caculateChapterCount(chapterRemainRsp);
				// The first response becomes the pending list. If it holds no chapters, success is
				// reported with no list and nothing is kept.
				if (mRemainChapterListRsp == null) {
					mRemainChapterListRsp = chapterRemainRsp;
					mRemainLoadedCount = loadCount;
					// 没有剩余章节，直接通知加载完成
					if (loadCount <= 0) {
						isRemainChapterLoading = false;
						isRemainChapterLoaded = true;
						mRemainChapterListRsp = null;
						Message message = new Message();
						message.what = 1;
						message.arg1 = 5;
						mChapterHandler.sendMessage(message);
						return;
					}
				} else {
					mRemainLoadedCount += loadCount;
					joinChapterList(mRemainChapterListRsp, chapterRemainRsp);
				}
				int totalCount = mRemainChapterListRsp.getTotalRecordCount();
				// Progress counts the chapters already saved plus those pending, and each request
				// asks for at most 1000. For example, with 1000 saved, a total of 1800 and a first
				// page of 500, the next request is start 1501 count 300.
				int chapterCount = mRemainLoadedCount + mLoadedCount;
				if (chapterCount < totalCount && loadCount > 0) {
                    int left = totalCount - chapterCount;
                    if (left >= 1000) {
                        left = 1000;
                    }
					sendGetRemainChapterList(chapterCount + 1, left);
				} else {
					// The pending count is set so that saved plus pending equals the total. The
					// pending list is handed to the callback but is not merged until
					// saveRemainChapterList.
					mRemainLoadedCount = totalCount - mLoadedCount;
					isRemainChapterLoading = false;
					isRemainChapterLoaded = true;
					Message message = new Message();
					message.obj = mRemainChapterListRsp;
					message.what = 1;
					message.arg1 = 5;
					mChapterHandler.sendMessage(message);
				}
			} else if ("7071".equals(state)) {
				// 用户未登陆，需要登陆
				MiguModuleServiceManager.startLoginActivityWithAgent(mContext, new LoginAgent() {
					@Override
					public void onCancel() {
						isRemainChapterLoading = false;
						isRemainChapterLoaded = false;
						mRemainChapterListRsp = null;
						Message message = new Message();
						message.what = 2;
						message.arg1 = 5;
						message.obj = null;
						mChapterHandler.sendMessage(message);
					}

					@Override
					public void onLoginFail(String errorCode) {
						super.onLoginFail(errorCode);
						isRemainChapterLoading = false;
						isRemainChapterLoaded = false;
						mRemainChapterListRsp = null;
						Message message = new Message();
						message.what = 2;
						message.arg1 = 5;
						message.obj = null;
						mChapterHandler.sendMessage(message);
					}

					@Override
					public void onLoginSuccess() {
						// A login that happened before any remaining-chapter page arrived restarts
						// through the public method; otherwise the request resumes after the
						// pending chapters.
						if (mRemainChapterListRsp == null) {
							sendGetRemainChapterList(mIsLoadMoreAction);
						} else {
							int totalCount = mRemainChapterListRsp.getTotalRecordCount();
							int chapterCount = mRemainLoadedCount + mLoadedCount;
							int left = totalCount - chapterCount;
		                    if (left >= 1000) {
		                        left = 1000;
		                    }
							sendGetRemainChapterList(chapterCount + 1, left);
						}
					}
				});
			} else {
				isRemainChapterLoading = false;
				isRemainChapterLoaded = false;
				mRemainChapterListRsp = null;
				Message message = new Message();
				message.what = 2;
				message.arg1 = 5;
				message.obj = state;
				mChapterHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发起获取章节的请求
	private void sendGetChapterListRequest(int start, int count, boolean isUpdateForCheck) {
		NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
		// The loading and loaded flags are set before the request, so a caller sees loading until
		// a success or failure path resets them.
		isChapterListLoading = true;
		isChapterListLoaded = false;
		mPresenter = new GetChapterListPresenter(67, mRequestListener,
				GetChapterListRsp.class);
		Bundle bundle = new Bundle();
		bundle.putString("contentId", mContentId);
		bundle.putInt("start", start);
		bundle.putInt("count", count);
		// The flag does not go to the server; it comes back in the callback bundle, telling the
		// listener whether to replace or append.
		mPresenter.setBundleParamBoolean("isUpdateForCheck", isUpdateForCheck);
		mPresenter.sendRequest(bundle);
	}

	// 发起获取剩余章节的请求
	private void sendGetRemainChapterList(int start, int count) {
		NLog.i("", "zxc sendGetRemainChapterList()");
		isRemainChapterLoading = true;
		isRemainChapterLoaded = false;
		mPresenter = new GetChapterListPresenter(67, mRemainRequestListener,
				GetChapterListRsp.class);
		Bundle bundle = new Bundle();
		bundle.putString("contentId", mContentId);
		bundle.putInt("start", start);
		bundle.putInt("count", count);
		mPresenter.sendRequest(bundle);
	}

	/**
	 * Merges the new page into oldChapterList in place, and may also remove a volume from
	 * newChapterList. The total and the latest chapter are taken from the newer page.
	 */
	private void joinChapterList(ChapterListRsp oldChapterList, ChapterListRsp newChapterList) {
		if ((oldChapterList == null) || (newChapterList == null)) {
			return;
		}
		NLog.i("", "zxc joinChapterList()");
		oldChapterList.setTotalRecordCount(newChapterList.getTotalRecordCount());
		if (newChapterList.getLastestChapter() != null) {
			oldChapterList.setLastestChapter(newChapterList.getLastestChapter());
		}
		ArrayList<ChapterListRsp_VolumnInfo> oldVolumeInfoList = oldChapterList.getVolumnInfoList();
		ArrayList<ChapterListRsp_VolumnInfo> newVolumeInfoList = newChapterList.getVolumnInfoList();
		if ((oldVolumeInfoList != null) && (oldVolumeInfoList.size() > 0)) {
			if ((newVolumeInfoList == null) || (newVolumeInfoList.size() <= 0))
				return;
			ChapterListRsp_VolumnInfo oldLastVolumeInfo = oldVolumeInfoList.get(oldVolumeInfoList.size() - 1);
			String oldLastVolumeName = oldLastVolumeInfo.getVolumnName();
			ChapterListRsp_VolumnInfo newFirstVolumeInfo = newVolumeInfoList.get(0);
			String volumeName = newFirstVolumeInfo.getVolumnName();
			NLog.i("", "zxc joinChapterList() oldLastVolumeName = " + oldLastVolumeName + " volumeName = " + volumeName);
			// A page that starts in the same volume the old list ends with (matched by name) adds
			// its chapters to that volume instead of creating a second one. For example, an old
			// list ending with a volume of chapters 1–40, followed by a page holding chapters
			// 41–60 of that volume plus one new volume, leaves that volume with 60 chapters and
			// adds the new volume after it.
			if ((volumeName != null) && (volumeName.equals(oldLastVolumeName))) {
				oldLastVolumeInfo.addChapterInfoList(newFirstVolumeInfo.getChapterInfoList());
				newVolumeInfoList.remove(newFirstVolumeInfo);
			}
		}
		// An old list with an empty volume list takes all new volumes; a null old volume list
		// takes none.
		if ((oldVolumeInfoList != null) && (newVolumeInfoList != null) && (newVolumeInfoList.size() > 0)) {
			oldVolumeInfoList.addAll(newVolumeInfoList);
		}
	}

	@Override
	public void cancelFreshing() {

	}

	@Override
	public void clear() {
		// Set first so handler messages and network callbacks that arrive later return without
		// effect.
		mCleared = true;
		mCallBack = null;
		mContentId = null;
		mChapterListRsp = null;
		if (mPresenter != null) {
			// Only the presenter of the latest request is destroyed; earlier ones were already
			// replaced.
			mPresenter.destroy();
			mPresenter = null;
		}
	}

	@Override
	public boolean isFreshing() {
		return false;
	}

	@Override
	public int getTotalRecordCount() {
		// Stays 0 until the cache or the server supplies a total.
		return mTotalCount;
	}

	public ChapterListRsp getChapterListRsp() {
		// Returns the live merged list, which later pages and saveRemainChapterList change in
		// place. It is null before loading, after a list failure, and after clear.
		return mChapterListRsp;
	}

	@Override
	public ChapterListRsp getChapterListRsp(boolean containDynamicChapters, int volumeIndex, int chapterIndex) {
		return null;
	}

	@Override
	public boolean isChapterListLoading() {
		return isChapterListLoading;
	}

	@Override
	public boolean isChapterListLoaded() {
		return isChapterListLoaded;
	}

	@Override
	public void refresh() {
	}

	public String getContentId() {
		return mContentId;
	}

	@Override
	public void setCallBack(ChapterListGetterCallBack callBack) {
		// The handler reads mCallBack when each message is delivered, so a new callback also
		// receives messages already queued.
		mCallBack = callBack;
	}

	@Override
	public boolean isRemainChapterLoading() {
		return isRemainChapterLoading;
	}

	@Override
	public boolean isRemainChapterLoaded() {
		return isRemainChapterLoaded;
	}

	@Override
	public void sendGetRemainChapterList(boolean isLoadMoreAction) {
		// Discards any pending remaining chapters and starts again right after the saved chapters,
		// asking for up to 1000.
		mRemainLoadedCount = 0;
		mRemainChapterListRsp = null;
		mIsLoadMoreAction = isLoadMoreAction;
		sendGetRemainChapterList(mLoadedCount + 1, 1000);
	}

	@Override
	public ChapterListRsp saveRemainChapterList() {
		if (mRemainChapterListRsp != null) {
			// Merging locks the saved list so that a background save running at the same time does
			// not count or write it halfway through.
			synchronized (mChapterListRsp) {
				joinChapterList(mChapterListRsp, mRemainChapterListRsp);
				mTotalCount = mChapterListRsp.getTotalRecordCount();
				mLoadedCount += mRemainLoadedCount;
				mChapterListRsp.setDownloadRecordCount(mLoadedCount);
			}
			// The pending state is cleared once merged, so a second call does nothing but return
			// the list.
			mRemainChapterListRsp = null;
			mRemainLoadedCount = 0;
			isRemainChapterLoaded = false;
			// 然后异步保存到本地数据库
			try {
				saveChapterListInBackground();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		// Returns the saved list whether or not anything was merged.
		return mChapterListRsp;
	}
}
