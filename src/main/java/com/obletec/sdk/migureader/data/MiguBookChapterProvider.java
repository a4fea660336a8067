/*
 * Supplies chapter content to the reader UI, first from the local chapter cache and otherwise from
 * the network through XML presenters. It handles the server statuses that need extra steps:
 * purchase (auto-subscribe or product page), a login prompt that resends the request, and a reload
 * request that returns partial content. It also preloads the rest of the current chapter and the
 * next chapter. Requests share an in-flight chapter-ID list that drops duplicates, and a single
 * "subscribing" chapter ID. Results are posted through mResultHandler to MiguDataCallBack, tagged
 * with a CHAPTER_TYPE_* value. Callers construct the provider, then call setMiguReaderSupport and
 * setBook before requesting chapters, and call clear() when done.
 */
package com.obletec.sdk.migureader.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetReloadChapterInfoRsp;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;
import com.obletec.sdk.migureader.presenter.GetReloadChapterInfoPresenter;
import com.obletec.sdk.migureader.presenter.QueryNextChapterInfoPresenter;
import com.obletec.sdk.migureader.presenter.RequestCallBack;
import com.obletec.sdk.migureader.productcharge.MiguReaderClient;
import com.obletec.sdk.migureader.productcharge.SubscribeListener;
import com.obletec.sdk.migureader.xmlParser.ReloadChapterInfoRsp_XMLDataParser;
import com.neusoft.reader.page.UIHandler;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * reader cache data management manager class <br/>
 * to control the cache data to network<br/>
 */
public class MiguBookChapterProvider {
	private static final String TAG = "MiguBookChapterProvider";
	/**
	 * Passed as chapterType to MiguDataCallBack: CURRENT from getCurChapter and the subscribe
	 * listener, NEXT from next-chapter preloading, CURRENT_REMAIN from preloading the current
	 * chapter's remaining pages.
	 */
	public static final int CHAPTER_TYPE_CURRENT = 100;
	public static final int CHAPTER_TYPE_PREV = 101; //获取上一章
	public static final int CHAPTER_TYPE_NEXT = 102; //获取下一章
	public static final int CHAPTER_TYPE_CURRENT_REMAIN = 103; //获取当前章节剩余信息
	// 在线的移动阅读
	public static final int BOOK_ONLINE = 1;
	// 离线的整本
	public static final int BOOK_OFFLINE_WHOLE = 2;
	// 离线的分卷
	public static final int BOOK_OFFLINE_FASCICLE = 3;
	// 离线的连载
	public static final int BOOK_OFFLINE_SERIAL = 4;
    public static final int STATUS_COMPLETED = 3;
	public static final String CHAPTER_AD = "2";
	public static final String CHAPTER_NOT_AD = "1";

	private static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	/**
	 * Only BOOK_ONLINE makes getCurChapter and startPreloadNextChapter fetch anything; initData
	 * resets it to BOOK_ONLINE on every setBook.
	 */
	private int mBookResourceType = BOOK_ONLINE;

	private String mContentID = null;

	// for BOOK_OFFLINE_FACICLE
	private String mFascicleID = null;
	private String mBookName = null;
	private String mLocalImagePath = null;
	private MiguReaderSupport mMiguReaderSupport;
	/**
	 * Together with the willCache argument, this decides whether getChapterInfo2 consults the
	 * local caches before the network.
	 */
	private boolean mReadFromCache = true;
	//是否是完本
	private boolean mIsBookFinished = false;
	private boolean mNeedConfirmReadLocal = false;
	private boolean mHasConfirmReadLocal = false;
	private int mCharacterOffset;
	private int mRemoveAdOffset;
	private int mRemoveAdPageIndex;
	private String mFirstDownloadChapterId;
	private boolean mAdEnabled = false;
	private String mNextProductionId;//用于阅界购买
	/**
	 * mPageId and mBlockId are sent with every chapter request and passed to
	 * MiguReaderClient.onReadNewBook when a book is set.
	 */
	private String mPageId = "-99";
	private String mBlockId = "-1";

	/**
	 * Holds the most recently constructed provider; clear() nulls it only while it still points at
	 * this object, so clearing an older provider leaves a newer one registered.
	 */
	private static MiguBookChapterProvider INSTANCE;
	/**返回的章节ID不存在时，在线图书重新获取章节信息时需要传递的值*/
	private String mCatalogID = null;

	/**当前使用的ChapterId*/
	private String mInitChapterId = null;
	/**当前需要调用reload的ChapterId*/
	private String mReloadChapterId = null;
	private String mBigLogo = null;
	/**
	 * Learned from the first response that carries it (cached or network), reset by initData, and
	 * copied into reload responses that lack it.
	 */
	private String mBookLevel = null;//书籍等级：1、1-1；1-2；1-3、1-4、1-5；2；3
	private String mContentChargeMode = null;//书籍类型0免费，1打包，2分章
	private String mIsSerial = null;	//是否为连载，0为完本 1为连载
	/**
	 * Taken from the first full chapter response after setBook (only while null), then filled into
	 * reload responses whose own value is null or empty.
	 */
	private String mIsPrePackFinished = null;
	/** 数据异步回调*/
	private MiguDataCallBack mMiguDataCallBack = null;

	private String mSerialFirstChapterId = null;

	/** 数据加载回调*/
	public interface MiguDataCallBack{

		/**
		 * Invoked on the result handler's thread; errorCode is the server status string, or "-1"
		 * when there is no network or a reload response could not be parsed.
		 */
		void onGetChapterFail(String chapterId, boolean isOnline, int chapterType,
							  String errorCode);

		void onGetChapterSuccess(String chapterId, ChapterInfo2Rsp chapterinfo2Rsp,
								 boolean isOnline,int chapterType);

		void onLoadingStateRemoveAd(boolean loading);

		void onGetChapterSuccessRemoveAd(ChapterInfo2Rsp reloadchapterinfo2Rsp);

		void onGetChapterFaildRemoveAd(String chapterId);
	}

	/**
	 * The first full response's downloadAttribute for the current book; reset in setBook and
	 * copied into reload responses with an empty value.
	 */
	private String mDownloadAttribute = null;

	/**
	 * Runs at the end of setBook, so the book level is relearned from the new book's first
	 * response.
	 */
	private void initData() {
		mBookResourceType = BOOK_ONLINE;
		mBookLevel = null;
	}

	/**
	 * Registers this object as the static instance; results can only be delivered once
	 * mResultHandler exists, which it does from construction until clear().
	 */
	public MiguBookChapterProvider(MiguDataCallBack callBack) {
		mMiguDataCallBack = callBack;
		mHasConfirmReadLocal = false;
		INSTANCE = this;
	}

	public static MiguBookChapterProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * Nulling mResultHandler makes every on*CH* helper skip posting, so responses that arrive
	 * after clear() never reach the callback.
	 */
	public void clear() {
		if (INSTANCE == this) {
			INSTANCE = null;
		}
		mResultHandler = null;
		MiguReaderClient.destroyInstance();
	}

	public void setMiguReaderSupport(MiguReaderSupport support) {
		mMiguReaderSupport = support;
	}

	/**
	 * Returns null when no support object is set; the login and purchase branches then return
	 * without notifying the observer.
	 */
	public Context getContext() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.getContext();
		} else {
			return null;
		}
	}

	private boolean isStartedRead() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isStartedRead();
		} else {
			return false;
		}
	}

	/**
	 * Must be called before any chapter request because mContentID goes into every request body;
	 * it also registers mSubscribeListener with the MiguReaderClient singleton so purchase results
	 * come back here.
	 */
	public void setBook(String contentName, String contentId,
						String chapterId, String fasciName, int characterOffset, String bigLogo) {

		mBookName = contentName;
		mInitChapterId = chapterId;
		mFascicleID = fasciName;
		mContentID = contentId;
		mCharacterOffset = characterOffset;
		mBigLogo = bigLogo;

		// Per-book values are cleared so the first response of the new book fills them again.
		mDownloadAttribute = null;
		mIsPrePackFinished = null;
		//切换图书时清空在线章节列表
		mOnlineChapterList = null;
		MiguReaderClient.getInstance(mSubscribeListener)
				.onReadNewBook(mContentID, mBookName,
						mBlockId, mPageId, mBigLogo);

		initData();
	}

	/**
	 * 获取当前的章节内容，用于显示界面，在异步请求完毕后，会调用MiguDataCallBack接口接收参数
	 *
	 * @param chapterId       chapterId
	 * @param pageOrder       pageOrder
	 * @param characterOffset characterOffset
	 * @param fetchRemaining  fetchRemaining
	 * @param willCache       willCache
	 */
	public void getCurChapter(String chapterId, int pageOrder,
							  final int characterOffset, final boolean fetchRemaining,
							  final boolean willCache) {
		NLog.d("iving", "getCurChapter----chapterId="+chapterId
				+",fetRemain="+fetchRemaining+",willCache="+willCache);


		// A chapter already in the in-flight list is not requested twice; the pending request's
		// result will reach the callback, so this call only logs and returns.
		if (isRequestingChapter(chapterId)) {//UI主线程获取要显示的章节chapterId是否正在请求中
			CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_WAIT_CHAPTER_RESPONSE,
					"contentId = " + mContentID + ", bookName = " +
							mBookName + ", chapterId = " + chapterId);
			return;
		}
		// Other resource types do nothing here and produce no callback.
		if (mBookResourceType == BOOK_ONLINE) {
			getChapterInfo2(chapterId, pageOrder, characterOffset,
					fetchRemaining, willCache, new DataObserver() {

						@Override
						public void onSuccess(Object obj, String requestChapterId) {
							// Results from this path are reported as CHAPTER_TYPE_CURRENT.
							onGetCurCHSuccess(requestChapterId, (ChapterInfo2Rsp) obj, true);
						}

						@Override
						public void onFailed(String requestChapterId, String errorCode) {
							onGetCurCHFail(requestChapterId, true, errorCode);
						}
					});
		}
	}

	/**
	 * 预加载当前章节剩余信息
	 *
	 * @param rsp
	 */
	public void preloadCurChapterRemainPage(final ChapterInfo2Rsp rsp) {
		NLog.d("iving", "----------preloadCurChapterRemainPage--------------");
		if (rsp == null) {
			return;
		}

		// Skips a chapter whose request or purchase is already pending, which keeps two
		// remaining-page fetches from running for one chapter.
		if (rsp.getChapterID() != null && isRequestingChapter(rsp.getChapterID())) {
			return;
		}

		NLog.d("iving", "preloadCurChapterRemainPage-------------->" +
				"curChapterID="+rsp.getChapterID()
				+",curChapterName="+rsp.getChapterName()
				+",curTotalPage="+rsp.getTotalPage()
				+",curpageOrder="+rsp.pageOrder
		);
		if (rsp.isOnlineChapter()) {

			final int nextPage = rsp.pageOrder + 1;
			final String requestChapterId = rsp.getChapterID();
			// Example: pageOrder 3 of totalPage 5 gives nextPage 4, fetched only if page 4 has no
			// content yet; at pageOrder 4, nextPage 5 is not below 5, so nothing happens.
			if (nextPage < rsp.getTotalPage() && !rsp.isContainPageContent(nextPage)) {

				// Offline, the failure is reported at once with "-1" instead of attempting a
				// request.
				if (NetState.getInstance().isNetWorkConnected()) {
					preloadCurChapterRemainPageOnline(rsp, new DataObserver() {

						@Override
						public void onFailed(String chapterId, String errorCode) {
							onPreloadCurCHRFail(chapterId, true, errorCode);
						}

						@Override
						public void onSuccess(Object obj, String requestChapterId) {

							onPreloadCurCHRSuccess(requestChapterId, (ChapterInfo2Rsp) obj, true);
						}
					});
				} else {
					onPreloadCurCHRFail(requestChapterId, true, "-1");
				}
			}
		}
	}

	/**
	 * 在线预加载当前章节剩余页
	 *
	 * @param rsp      rsp
	 * @param observer observer
	 */
	private void preloadCurChapterRemainPageOnline(final ChapterInfo2Rsp rsp, final DataObserver observer) {
		// Repeats the null and page checks because it is also the point where the fetch strategy
		// is chosen from how the chapter was obtained.
		NLog.d("iving", "----preloadCurChapterRemainPageOnline-------");
		if (rsp == null) {
			return;
		}

		final int nextPage = rsp.pageOrder + 1;
		final String requestChapterId = rsp.getChapterID();
		NLog.d("iving", "----preloadCurChapterRemainPageOnline-------nextPageIndex=" + nextPage
				+ ",getTotalPage=" + rsp.getTotalPage()
				+ ",requestChapterId=" + requestChapterId
				+ ",chapterName=" + rsp.getChapterName());
		if (nextPage < rsp.getTotalPage() && !rsp.isContainPageContent(nextPage)) {
			NLog.d("iving", "preloadCurChapterRemainPageOnline-----isGetReloadChapterInfo="
					+ rsp.isGetReloadChapterInfo());
			// A chapter from a full response is fetched again through getChapterInfo2, with the
			// next page, offset -1 and willCache true, so a cached copy that already holds that
			// page is used first.
			if (!rsp.isGetReloadChapterInfo()) {
				getChapterInfo2(requestChapterId, nextPage, -1, true, true,
						new DataObserver() {
							@Override
							public void onSuccess(Object object, String requestChapterId) {
								if (observer != null) {
									observer.onSuccess(object, requestChapterId);
								}
							}

							@Override
							public void onFailed(String chapterId, String errorCode) {
								if (observer != null) {
									observer.onFailed(chapterId, errorCode);
								}
							}
						});
			} else {
				// A chapter from the reload endpoint gets its remaining pages through
				// auto-subscription. The ID is marked both in flight and subscribing, so a
				// parallel 2016 response will not open a second purchase. The result returns
				// through mSubscribeListener as a CHAPTER_TYPE_CURRENT success or failure.
				NLog.d("iving", "----preloadCurChapterRemainPageOnline----else---");
				// 通过reload获取的章节，走自动订购获取剩余页
				if (MiguReaderClient.getInstance() != null) {
					addRequestChapterId(requestChapterId);
					mSubscribeChapterId = requestChapterId;
					// mNextProductionId was stored by the latest startPreloadNextChapter call.
					MiguReaderClient.getInstance().doAutoSubscribeChapterRemainPage(rsp, mNextProductionId);
				}
			}
		}
	}

	public boolean needConfirmReadLocal() {
		return mNeedConfirmReadLocal;
	}

	/**
	 * 判断画面是否需要显示馈赠广告
	 */
	public boolean isWaitingForRemoveAd() {
		return false;
	}

	/**
	 * 免广告完成
	 */
	public void setReadWithoutAd() {
	}

	/**
	 * When the next chapter ID is unknown, online and not a whole-book read, the server is asked
	 * first. The query writes into curPageRsp, so onSuccess re-reads getNextChapterID before
	 * preloading, and does nothing if it is still null.
	 */
	public void preloadNextChapter(final ChapterInfo2Rsp curPageRsp) {
		if (curPageRsp == null) {
			return;
		}

		NLog.d("iving", "----preloadNextChapter---NextChapterID=" + curPageRsp.getNextChapterID() +
				",NextChapterName=" + curPageRsp.getNextChapterName());

		if (curPageRsp.getNextChapterID() != null &&
				isRequestingChapter(curPageRsp.getNextChapterID())) {
			return;
		}

		if (curPageRsp.getNextChapterID() == null) {
			if (NetState.getInstance().isNetWorkConnected() && !isWholeBook()) {
				//非整本预加载情况下，尝试向服务器查询NextChapterId
				queryNextChapterId(curPageRsp, new DataObserver() {
					@Override
					public void onSuccess(Object object, String requestChapterId) {
						if (curPageRsp.getNextChapterID() != null) {
							startPreloadNextChapter(curPageRsp);
						}
					}

					@Override
					public void onFailed(String requestChapterId, String errorCode) {
					}
				});
			}

		} else {
			startPreloadNextChapter(curPageRsp);
		}
	}

	public boolean isOnlineBook() {
		return mBookResourceType == BOOK_ONLINE;
	}

	/**
	 * The support object decides when present; otherwise the resource type is used.
	 */
	public boolean isWholeBook() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isWholeBook();
		} else {
			return mBookResourceType == BOOK_OFFLINE_WHOLE;
		}
	}

	public boolean isSerialBook() {
		return mBookResourceType == BOOK_OFFLINE_SERIAL;
	}

	public boolean isFascicleBook() {
		return mBookResourceType == BOOK_OFFLINE_FASCICLE;
	}

	public boolean isChapterDownloadBook() {
		return mBookResourceType == BOOK_OFFLINE_SERIAL;
	}

	/**
	 * The chapter currently in a purchase flow. It is set just before auto-subscribe or the
	 * product page starts, and cleared by removeLoadingChapterId, by every subscribe-listener
	 * outcome and by a product activity result.
	 */
	private String mSubscribeChapterId;

	public ChapterInfo2Rsp getDisplayChapterInfo() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.getDisplayChapterInfo();
		}
		return null;
	}

	/**
	 * Returns null unless productId equals the current book's content ID.
	 */
	public ChapterListRsp getSerialChapterListRsp(String productId) {
		if (mContentID != null && mContentID.equals(productId)) {
			return mSerialChapterListRsp;
		}
		return null;
	}

	/**
	 * Without a support object the reader counts as finished, so both result processors discard
	 * responses.
	 */
	public boolean isFinished() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isFinished();
		}
		return true;
	}

	/**
	 * Without a support object every chapter counts as awaited, so error logging and purchase or
	 * login prompts still run.
	 */
	public boolean isWaitingChapter(String chapterId) {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isWaitingChapter(chapterId);
		}
		return true;
	}

	/**
	 * IDs of chapters with a request in flight. Every write holds the list's lock, and
	 * addRequestChapterId skips duplicates, so each ID is present at most once and a single remove
	 * frees it.
	 */
	private final LinkedList<String> mDataRequestChapterIDLinkedList = new LinkedList<String>(); // repeat chapter id list

	private void addRequestChapterId(String requestChapterId) {
		synchronized (mDataRequestChapterIDLinkedList) {
			if (!mDataRequestChapterIDLinkedList.contains(requestChapterId)) {
				mDataRequestChapterIDLinkedList.add(requestChapterId);
			}
		}
	}

	private void clearAllLoadingChapterId() {
		synchronized (mDataRequestChapterIDLinkedList) {
			mDataRequestChapterIDLinkedList.clear();
		}
	}

	/**
	 * Also ends a matching purchase lock, so finishing a chapter's request releases both markers
	 * together.
	 */
	public void removeLoadingChapterId(String chapterId) {
		//清空正在订购的章节
		if (mSubscribeChapterId != null && mSubscribeChapterId.equals(chapterId)) {
			mSubscribeChapterId = null;
		}
		synchronized (mDataRequestChapterIDLinkedList) {
			mDataRequestChapterIDLinkedList.remove(chapterId);
		}
	}

	private boolean isRequestingChapter(String chapterId) {
		return chapterId != null
				&& mDataRequestChapterIDLinkedList.contains(chapterId);
	}

	/**
	 * A null or empty subscribing ID never matches.
	 */
	private boolean isSubscribingChapter(String chapterId) {
		return !StringUtil.isNullOrEmpty(mSubscribeChapterId) && mSubscribeChapterId.equals(chapterId);
	}

	/**
	 * 分章章节购买完毕监听
	 */
	private SubscribeListener mSubscribeListener = new SubscribeListener() {

		// Abort, failure and success all clear the subscribing marker and the in-flight entry
		// before anything else, so the chapter can be requested again from inside the callback.
		@Override
		public void onSubscribeAbort(String contentId, String requestChapterId) {
			if (mSubscribeChapterId != null
					&& mSubscribeChapterId.equals(requestChapterId)) {
				mSubscribeChapterId = null;
			}
			removeLoadingChapterId(requestChapterId);
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.dismissDialogs();
			}
		}

		@Override
		public void onStartProductActivity() {
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.dismissDialogs();
			}
		}

		@Override
		public void onSubscribeFail(String contentId, String requestChapterId,
									String errorCode) {
			if (mSubscribeChapterId != null
					&& mSubscribeChapterId.equals(requestChapterId)) {
				mSubscribeChapterId = null;
			}
			removeLoadingChapterId(requestChapterId);
			// A purchase failure reaches the UI as a failure of the current chapter.
			onGetCurCHFail(requestChapterId, true, errorCode);
		}

		@Override
		public void onSubscribeSuccess(String contentId, String requestChapterId, ChapterInfo2Rsp chapterInfo2Rsp) {
			if (chapterInfo2Rsp != null) {
				// Purchased content is marked whole, as with full responses in
				// processGetChapterInfo2Result.
				chapterInfo2Rsp.setIsWholeChapter(true);
			}
			if (mSubscribeChapterId != null
					&& mSubscribeChapterId.equals(requestChapterId)) {
				mSubscribeChapterId = null;
			}
			removeLoadingChapterId(requestChapterId);
			onGetCurCHSuccess(requestChapterId, chapterInfo2Rsp, true);
		}

		@Override
		public void onProductActivityResult(int resultCode, Intent requestData) {
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.onProductActivityResult(resultCode, requestData);
			}
			// Any product-activity result ends the purchase lock, whatever the result code.
			mSubscribeChapterId = null;

			// For result codes 1, 2 and 3 the whole in-flight list is emptied, so every chapter
			// becomes requestable again.
			if (resultCode == 1
					|| resultCode == 2
					|| resultCode == 3) {
				clearAllLoadingChapterId();
			}
		}
	};

	/**
	 * 补齐一个未下载的分章 所有章节都是通过此方法调用
	 *
	 * @param requestChapterId requestChapterId
	 * @param pageOrder        pageOrder
	 * @param characterOffset  characterOffset
	 * @param fetchRemaining   fetchRemaining
	 * @param observer         observer
	 * @return req
	 */
	private GetChapterInfo2Presenter sendGetChapterInfo2Request(final String requestChapterId,
																final int pageOrder,
																final int characterOffset, boolean fetchRemaining,
																DataObserver observer) {
		// Marks the chapter in flight before sending. The callback passes this same presenter into
		// result handling, so login branches can call reSendRequest and repeat the identical
		// request.
		NLog.d("iving", "-----sendGetChapterInfo2Request--chapterId="
				+ requestChapterId + ",pageOrder=" + pageOrder
				+ ",fetchRemain=" + fetchRemaining);

		addRequestChapterId(requestChapterId);
		final GetChapterInfo2Presenter req = new GetChapterInfo2Presenter(
				14, null, null);
		req.setIsSignleThread(true);
		Bundle httpPostData = new Bundle();
		// The body always asks from page 0, offset 0, with fetchRemaining "1". The pageOrder and
		// characterOffset arguments are used only in result handling, to choose between the reload
		// and login branches and to log.
		httpPostData.putString("fetchRemaining", "1");
		httpPostData.putString("catalogID", mCatalogID);
		httpPostData.putString("contentId", mContentID);
		httpPostData.putString("chapterId", requestChapterId);
		httpPostData.putInt("pageOrder", 0);
		httpPostData.putInt("offset", 0);
		httpPostData.putString("pageId", mPageId);
		httpPostData.putString("blockId", mBlockId);
		httpPostData.putString("chargeOrAd", "1");
		// The start time lets the success branch stamp the round-trip duration onto the response.
		final long startTime = System.currentTimeMillis();
		NLog.i(TAG, "sendGetChapterInfo2Request -- startTime: " + startTime);
		req.setRequestCallBack(new RequestCallBack() {
			@Override
			public void handleResult(String status, int datalength, Object parsedData, Bundle reqData) {
				processGetChapterInfo2Result(req, requestChapterId, pageOrder, characterOffset, status,
						parsedData, observer, startTime);
			}
		});

		req.sendRequest(httpPostData);
		return req;
	}

	private void processGetChapterInfo2Result(ObleTecXmlPresenter presenter,
											  final String requestChapterId,
											  final int pageOrder,
											  final int characterOffset,
											  final String resultCode, Object object, DataObserver observer,
											  final long startTime) {
		NLog.i("iving", "processGetChapterInfo2Result"
				+ "---------> status = " + resultCode
				+ ", contentId = " + mContentID
				+ ", requestChapterId = " + requestChapterId);

		// Once the reader is finished, the response is dropped without callbacks, and the chapter
		// ID stays in the in-flight list.
		if (isFinished()) {
			return;
		}

		Context context = getContext();
		int status = StringUtil.parseInt(resultCode);
		// Statuses -1 and -2 fail the request. Clearing mReloadChapterId lets
		// preloadNextChapterOnline fetch that chapter again later.
		if (status == -2 || status == -1) {
			removeLoadingChapterId(requestChapterId);
			if (isWaitingChapter(requestChapterId)) {
				CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
						"contentId = " + mContentID + ", bookName = " + mBookName +
								", chapterId = " + requestChapterId + ", offset = " + characterOffset +
								" , resultCode = " + resultCode + ", exral = processGetChapterInfo2Result（...）");
			}
			if (mReloadChapterId != null && mReloadChapterId.equals(requestChapterId)) {
				mReloadChapterId = null;
			}
			if (observer != null) {
				observer.onFailed(requestChapterId, resultCode);
			}
		} else if (status == 0) {
			removeLoadingChapterId(requestChapterId);
			final ChapterInfo2Rsp requestedChapterRsp = (ChapterInfo2Rsp) object;
			if (requestedChapterRsp == null) {
				NLog.e(TAG, "BookReader.processGetChapterInfo2Result(), error parsing chapter info, requestedChapterRsp" +
						" is null");
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
							"contentId = " + mContentID + ", bookName = " + mBookName +
									", chapterId = " + requestChapterId + ", offset = " + characterOffset +
									" , resultCode = " + resultCode + ", exral = " +
									"processGetChapterInfo2Result（...） " +
									"requestedChapterRsp = null");
				}
			} else {
				// Example: started at 1000 ms and handled at 1350 ms gives "350", stored only when
				// the response has a non-empty uuid.
				if (startTime > 0) {
					String uuid = requestedChapterRsp.getUuid();
					if (!TextUtils.isEmpty(uuid)) {
						long timeInterval = System.currentTimeMillis() - startTime;
						NLog.i(TAG, "processGetChapterInfo2Result, uuid: " + uuid + ", timeInterval: " + timeInterval);
						requestedChapterRsp.setTimeInterval(timeInterval + "");
					}
				}

				requestedChapterRsp.setIsWholeChapter(true);
				// Download attribute, book level and pre-pack flag keep their first-seen values
				// for the book; charge mode and serial flag are overwritten by every response.
				if (mDownloadAttribute == null) {
					mDownloadAttribute = requestedChapterRsp.downloadAttribute;
				}
				if (mBookLevel == null) {
					mBookLevel = requestedChapterRsp.getBookLevel();
				}

				mContentChargeMode = requestedChapterRsp.contentChargeMode;
				//是否完本
				String isBookFinished = requestedChapterRsp.isFinished;
				// Only the string "0" (any case) means not finished; "1", null or any other value
				// sets true.
				mIsBookFinished = !(isBookFinished!=null && isBookFinished.equalsIgnoreCase("0"));
				
				mIsSerial = requestedChapterRsp.isSerial;
				if(mIsPrePackFinished == null) {
					mIsPrePackFinished = requestedChapterRsp.isPrePackFinished;
				}
			}
			if (observer != null) {
				observer.onSuccess(requestedChapterRsp, requestChapterId);
			}
		} else if (status == 2016) {
			NLog.d("iving", "processGetChapterInfo2Result------ResponseErrorCodeConst.SUBSCRIBE_ERROR_INT");
			// If a purchase for this chapter is already running, the response is ignored and the
			// in-flight entry is kept; the subscribe listener removes it when the purchase ends.
			if (isSubscribingChapter(requestChapterId)) {
				NLog.d("MiguBookChapterProvider", "----gjl----限制触发订购 chapterId = " + requestChapterId);
				return;
			}
			// A chapter the UI is not waiting for, such as a preload, fails rather than opening a
			// purchase flow.
			if (!isWaitingChapter(requestChapterId)) {
				removeLoadingChapterId(requestChapterId);
				if (observer != null) {
					observer.onFailed(requestChapterId, resultCode);
				}
				return;
			}

			ContentProductInfo chapterInfo2Doc = (ContentProductInfo) object;
			if (chapterInfo2Doc == null) {
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
							"contentId = " + mContentID + ", bookName = " + mBookName +
									", chapterId = " + requestChapterId + ", offset = " + characterOffset +
									" , resultCode = " + resultCode + ", exral = " +
									"processGetChapterInfo2Result（...）chapterInfo2Doc = null");
				}
				removeLoadingChapterId(requestChapterId);
				if (observer != null) {
					observer.onFailed(requestChapterId, resultCode);
				}
				return;
			}

			// Without a context, the chapter stays in flight and the observer is not called.
			if (context == null) {
				return;
			}

			if (MiguReaderClient.getInstance() != null) {
				// Marked subscribing before the purchase starts, so a duplicate 2016 response hits
				// the guard above; the purchase outcome arrives through mSubscribeListener, not
				// through this observer.
				mSubscribeChapterId = requestChapterId;
				if (MiguReaderClient.getInstance().needAutoSubscribe(chapterInfo2Doc)) {
					MiguReaderClient.getInstance().doAutoSubscribeChapter(
							chapterInfo2Doc, requestChapterId,
							mFascicleID, 0, characterOffset);// 执行自动购买流程
				} else {
					MiguReaderClient.getInstance().gotoChapterProductInfo(
							chapterInfo2Doc, requestChapterId, pageOrder,
							characterOffset);// 进入购买页
				}
			}
		} else if (status == 7071 || status == 9009) {
			if (status == 7071) {
				CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_7071,
						"contentId = " + mContentID + ", bookName = " + mBookName +
								", chapterId = " + requestChapterId + ", offset = " + characterOffset +
								" , resultCode = " + resultCode + ", exral = processGetChapterInfo2Result（...）");
			}
			if (isWaitingChapter(requestChapterId)) {
				// For 9009 with pageOrder at or below 0, the reload endpoint is tried with this
				// presenter attached, so the full request can be resent after login if the reload
				// lacks the needed page. 7071, or 9009 for a later page, goes straight to login.
				if (pageOrder <= 0 && status != 7071) {
					getReloadChapterInfo(requestChapterId, observer, presenter, pageOrder, characterOffset);
				} else if (context != null) {
					MiguModuleServiceManager.startLoginActivityWithAgent(context,
							new LoginAgent() {

								@Override
								public void onLoginSuccess() {
									if (presenter != null) {
										// The chapter was never removed from the in-flight list,
										// so the resent request stays covered by the duplicate
										// guard.
										presenter.reSendRequest();
									} else {
										removeLoadingChapterId(requestChapterId);
										if (isWaitingChapter(requestChapterId)) {
											CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
													"contentId = " + mContentID + ", bookName = " + mBookName +
															", chapterId = " + requestChapterId + ", offset = " + characterOffset +
															" , resultCode = " + resultCode + ", exral = " +
															"processGetChapterInfo2Result（...）login presenter = null");
										}
									}
								}

								@Override
								public void onCancel() {
									if (isWaitingChapter(requestChapterId)) {
										CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
												"contentId = " + mContentID + ", bookName = " + mBookName +
														", chapterId = " + requestChapterId + ", offset = " + characterOffset +
														" , resultCode = " + resultCode + ", exral = " +
														"processGetChapterInfo2Result（...）" +
														"loginCancel");
									}
									removeLoadingChapterId(requestChapterId);
									if (observer != null) {
										observer.onFailed(requestChapterId, resultCode);
									}
								}

								@Override
								public void onLoginFail(String resultCode) {
									super.onLoginFail(resultCode);
									if (isWaitingChapter(requestChapterId)) {
										CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
												"contentId = " + mContentID + ", bookName = " + mBookName +
														", chapterId = " + requestChapterId + ", offset = " + characterOffset +
														" , resultCode = " + resultCode + ", exral = " +
														"processGetChapterInfo2Result（...）" +
														"loginFail");
									}
									removeLoadingChapterId(requestChapterId);
									if (observer != null) {
										observer.onFailed(requestChapterId, resultCode);
									}
								}
							});
				}
			} else {
				removeLoadingChapterId(requestChapterId);
				if (observer != null) {
					observer.onFailed(requestChapterId, resultCode);
				}
			}
		} else {
			// Any other status, including an unparsable one, is treated as a plain failure.
			if (isWaitingChapter(requestChapterId)) {
				CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
						"contentId = " + mContentID + ", bookName = " + mBookName +
								", chapterId = " + requestChapterId + ", offset = " + characterOffset +
								" , resultCode = " + resultCode + ", exral = processGetChapterInfo2Result（...)");
			}
			removeLoadingChapterId(requestChapterId);

			if (observer != null) {
				observer.onFailed(requestChapterId, resultCode);
			}
		}
	}

	/**
	 * With no original presenter, a successful reload is handed to the observer directly, whatever
	 * pages it holds; preloadNextChapterOnline uses this form.
	 */
	private void getReloadChapterInfo(final String requestChapterId,
									  DataObserver observer) {
		getReloadChapterInfo(requestChapterId, observer, null, 0, 0);
	}

	/**
	 * Marks the chapter in flight and asks the reload endpoint for it with a null catalogId. The
	 * presenter parses into GetReloadChapterInfoRsp, and processGetReloadChapterInfoResult
	 * converts that.
	 */
	private void getReloadChapterInfo(final String requestChapterId,
									  DataObserver observer, ObleTecXmlPresenter presenter, int pageOrder,
									  int characterOffset) {
		NLog.d("iving", "---------getReloadChapterInfo=--------------reloadChapterId=-"+requestChapterId);
		addRequestChapterId(requestChapterId);
		GetReloadChapterInfoPresenter request = new GetReloadChapterInfoPresenter(
				13, null,
				GetReloadChapterInfoRsp.class);
		Bundle httpPostData = new Bundle();
		httpPostData.putString("catalogId", null);
		httpPostData.putString("contentId", mContentID);
		httpPostData.putString("chapterId", requestChapterId);
		request.setRequestCallBack(new RequestCallBack() {
			@Override
			public void handleResult(String status, int datalength, Object parsedData, Bundle reqData) {
				processGetReloadChapterInfoResult(request, requestChapterId, status, parsedData, observer,
						presenter, pageOrder,
						characterOffset);
			}

		});
		request.sendRequest(httpPostData);
	}

	/**
	 * presenter is the reload request itself, resent after a 7071 login. getChapterInfo2Presenter
	 * is the original full request, resent after login when the reload lacks the needed page.
	 */
	private void processGetReloadChapterInfoResult(ObleTecXmlPresenter presenter,
												   final String requestChapterId,
												   String resultCode, Object object, DataObserver observer,
												   final ObleTecXmlPresenter getChapterInfo2Presenter,
												   final int pageOrder,
												   final int characterOffset) {
		NLog.d("iving", "processGetReloadChapterInfoResult-----requestChapterId=" + requestChapterId + ",status=" + resultCode);

		if (isFinished()) {
			return;
		}

		int status = StringUtil.parseInt(resultCode);
		if (status == 0) {
			removeLoadingChapterId(requestChapterId);
			ReloadChapterInfoRsp_XMLDataParser parser = new ReloadChapterInfoRsp_XMLDataParser();
			ChapterInfo2Rsp reloadChapterRsp = parser.getChapterInfo2Rsp(object);
			if (reloadChapterRsp != null) {
				// The response is flagged as reload-sourced, so remaining pages are later fetched
				// by auto-subscription, and it is marked not bought. Missing book-level,
				// download-attribute and pre-pack values are filled from what the book's full
				// responses provided.
				reloadChapterRsp.setIsGetReloadChapterInfo(true);//是通过getReloadChapterInfo接口获取的章节信息
				reloadChapterRsp.isBought = false;

				if (reloadChapterRsp.getBookLevel() == null && mBookLevel != null) {
					reloadChapterRsp.setBookLevel(mBookLevel);
				}

				if (reloadChapterRsp.downloadAttribute == null
						|| reloadChapterRsp.downloadAttribute.length() == 0) {
					reloadChapterRsp.downloadAttribute = mDownloadAttribute;
				}
				if (reloadChapterRsp.isPrePackFinished == null
						|| reloadChapterRsp.isPrePackFinished.length() == 0) {
					reloadChapterRsp.isPrePackFinished = mIsPrePackFinished;
				}
			}
			if (reloadChapterRsp == null) {
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
							"contentId = " + mContentID + ", bookName = " + mBookName +
									", chapterId = " + requestChapterId +
									", offset = 0 , resultCode = " + resultCode +
									", exral = processGetReloadChapterInfoResult（...）");
				}
				if (observer != null) {
					observer.onFailed(requestChapterId, "-1");
				}
			} else {
				if (getChapterInfo2Presenter == null) {
					if (observer != null) {
						observer.onSuccess(reloadChapterRsp, requestChapterId);
					}
					return;
				}
				if (isWaitingChapter(requestChapterId)) {
					// The page to check comes from pageOrder, or from the character offset when
					// pageOrder is 0 or less; if the reload content contains that page the UI is
					// served from it, otherwise the user must log in and the full request is
					// resent.
					int needGetPageOrder = pageOrder;
					if (needGetPageOrder <= 0) {
						needGetPageOrder = reloadChapterRsp.getPageIndexByOffset(
								characterOffset);
					}

					if (reloadChapterRsp.isContainPageContent(needGetPageOrder)) {
						if (observer != null) {
							observer.onSuccess(reloadChapterRsp, requestChapterId);
						}
					} else {
						final Context context = getContext();
						if (context == null) {
							return;
						}
						MiguModuleServiceManager.startLoginActivityWithAgent(context, new LoginAgent() {

							@Override
							public void onLoginSuccess() {
								// The ID was removed when the reload succeeded, so it is re-added
								// before the original full request is resent.
								addRequestChapterId(requestChapterId);
								getChapterInfo2Presenter.reSendRequest();
							}

							@Override
							public void onLoginFail(String resultCode) {
								super.onLoginFail(resultCode);
								if (isWaitingChapter(requestChapterId)) {
									CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
											"contentId = " + mContentID + ", bookName = " + mBookName +
													", chapterId = " + requestChapterId +
													", offset = 0 , resultCode = " + resultCode +
													", extra = processGetReloadChapterInfoResult（...）");
								}
								if (observer != null) {
									observer.onFailed(requestChapterId, resultCode);
								}
							}

							@Override
							public void onCancel() {
								if (isWaitingChapter(requestChapterId)) {
									CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
											"contentId = " + mContentID + ", bookName = " + mBookName +
													", chapterId = " + requestChapterId +
													", offset = 0 , resultCode = " + resultCode +
													", extra = processGetReloadChapterInfoResult（...）");
								}
								if (observer != null) {
									// A cancelled login reports "9009", not the reload's own
									// status.
									observer.onFailed(requestChapterId, "9009");
								}
							}
						});
					}
				} else {
					if (observer != null) {
						observer.onSuccess(reloadChapterRsp, requestChapterId);
					}
				}
			}
		} else if (status == 7071) {
			final Context context = getContext();
			if (context == null) {
				return;
			}
			MiguModuleServiceManager.startLoginActivityWithAgent(context, new LoginAgent() {

				@Override
				public void onLoginSuccess() {
					if (presenter != null) {
						presenter.reSendRequest();
					} else {
						removeLoadingChapterId(requestChapterId);
						if (isWaitingChapter(requestChapterId)) {
							CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
									"contentId = " + mContentID + ", bookName = " + mBookName +
											", chapterId = " + requestChapterId +
											", offset = 0 , resultCode = " + resultCode +
											", exral = processGetReloadChapterInfoResult（...）");
						}
					}
				}

				@Override
				public void onCancel() {
					if (isWaitingChapter(requestChapterId)) {
						CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
								"contentId = " + mContentID + ", bookName = " + mBookName +
										", chapterId = " + requestChapterId +
										", offset = 0 , resultCode = " + resultCode +
										", exral = processGetReloadChapterInfoResult（...）");
					}
					removeLoadingChapterId(requestChapterId);
					if (observer != null) {
						observer.onFailed(requestChapterId, resultCode);
					}
				}

				@Override
				public void onLoginFail(String resultCode) {
					super.onLoginFail(resultCode);
					if (isWaitingChapter(requestChapterId)) {
						CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
								"contentId = " + mContentID + ", bookName = " + mBookName +
										", chapterId = " + requestChapterId +
										", offset = 0 , resultCode = " + resultCode +
										", exral = processGetReloadChapterInfoResult（...）");
					}
					removeLoadingChapterId(requestChapterId);
					if (observer != null) {
						observer.onFailed(requestChapterId, resultCode);
					}
				}
			});
		} else {
			removeLoadingChapterId(requestChapterId);
			if (isWaitingChapter(requestChapterId)) {
				CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
						"contentId = " + mContentID + ", bookName = " + mBookName +
								", chapterId = " + requestChapterId +
								", offset = 0 , resultCode = " + resultCode +
								", exral = processGetReloadChapterInfoResult（...）");
			}
			if (observer != null) {
				observer.onFailed(requestChapterId, resultCode);
			}
		}

	}

	/**
	 * send query next chapter id request
	 */
	public void queryNextChapterId(final ChapterInfo2Rsp curPageRsp, final DataObserver dataObserver) {
		// The observer is stored before the guard. If a query is already pending, this call only
		// swaps in the observer that the pending result will notify, because the callback reads
		// the field when it fires. Only one query runs at a time.
		mQueryNextChapterDataObserver = dataObserver;
		if (curPageRsp == null || mQueryNextChapterInfoPresenter != null) {
			return;
		}
		// Offline, the failure is reported with the current (possibly null) next-chapter ID and
		// "-1".
		if (!NetState.getInstance().isNetWorkConnected()) {
			if (dataObserver != null) {
				dataObserver.onFailed(curPageRsp.getNextChapterID(),
						"-1");
			}
			return;
		}

		mQueryNextChapterInfoPresenter = new QueryNextChapterInfoPresenter(
				13, null,
				GetReloadChapterInfoRsp.class);
		Bundle param = new Bundle();
		param.putString("contentId", mContentID);
		param.putString("chapterId", curPageRsp.getChapterID());
		// The presenter receives curPageRsp to fill, which is how the success branch finds the
		// next chapter ID on curPageRsp itself.
		mQueryNextChapterInfoPresenter.fillRsp = curPageRsp;

		mQueryNextChapterInfoPresenter.setRequestCallBack(new RequestCallBack() {
			@Override
			public void handleResult(String status, int datalength, Object parsedData, Bundle reqData) {
				processQueryNextChapterId(mQueryNextChapterInfoPresenter, curPageRsp, status,
						mQueryNextChapterDataObserver);
			}
		});

		mQueryNextChapterInfoPresenter.sendRequest(param);
	}

	private void processQueryNextChapterId(ObleTecXmlPresenter presenter, ChapterInfo2Rsp curPageRsp, String resultCode, DataObserver dataObserver) {
		// A result that arrives after the presenter was released is ignored.
		if (mQueryNextChapterInfoPresenter == null) {
			return;
		}

		if (isFinished()) {
			return;
		}

		// A non-numeric status stays -1 and takes the failure branch.
		int status = -1;
		try {
			status = Integer.parseInt(resultCode);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The presenter is destroyed and the field nulled before notifying, so the observer can
		// start a new query.
		if (status == 0) {
			if (mQueryNextChapterInfoPresenter != null) {
				mQueryNextChapterInfoPresenter.destroy();
				mQueryNextChapterInfoPresenter = null;
			}
			//向服务器发送请求，获取到了nextChapterId并现在已经保存在了curPageRsp 对象中
			if (dataObserver != null) {
				dataObserver.onSuccess(curPageRsp, curPageRsp.getNextChapterID());
			}
		} else if (status == 7071) {
			final Context context = getContext();
			if (context == null) {
				return;
			}
			MiguModuleServiceManager.startLoginActivityWithAgent(context, new LoginAgent() {
				@Override
				public void onLoginSuccess() {
					// The presenter is kept during login so it can resend. Until a final result
					// arrives it stays in the field, and new queries are refused.
					presenter.reSendRequest();
				}

				@Override
				public void onCancel() {
					if (dataObserver != null) {
						dataObserver.onFailed(null, resultCode);
					}
					if (mQueryNextChapterInfoPresenter != null) {
						mQueryNextChapterInfoPresenter.destroy();
						mQueryNextChapterInfoPresenter = null;
					}
				}

				@Override
				public void onLoginFail(String resultCode) {
					super.onLoginFail(resultCode);
					if (dataObserver != null) {
						dataObserver.onFailed(null, resultCode);
					}
					if (mQueryNextChapterInfoPresenter != null) {
						mQueryNextChapterInfoPresenter.destroy();
						mQueryNextChapterInfoPresenter = null;
					}
				}
			});
		} else {
			if (dataObserver != null) {
				dataObserver.onFailed(null, resultCode);
			}
			if (mQueryNextChapterInfoPresenter != null) {
				mQueryNextChapterInfoPresenter.destroy();
				mQueryNextChapterInfoPresenter = null;
			}

			NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end failed2");
		}
	}

	/**
	 * Picks the page that the offset falls in. An offset of 0 or less gives page 0, an offset at
	 * or past totalCount gives the last page, and a negative lookup result also gives the last
	 * page. Example: 10 pages, totalCount 5000, offset 6000 gives page 9. The cached chapter is
	 * returned only if that page has content; otherwise null sends the caller to the network.
	 */
	private ChapterInfo2Rsp readChapterFromBookCache(String bookId, String chapterId, int offset) {
		NLog.i("BookChapterCache",
				"zxc readChapterFromBookCache() contentId = " + bookId + " chapterId = " + chapterId);

		ChapterInfo2Rsp rsp = BookChapterCache.readChapterCache(bookId, chapterId);
		if (rsp != null) {
			int needGetPageOrder = 0;
			if (offset <= 0) {
				needGetPageOrder = 0;
			} else if (offset >= rsp.getTotalCount()) {
				needGetPageOrder = rsp.getTotalPage() - 1;
			} else {
				needGetPageOrder = rsp.getPageIndexByCharacterOffset(offset);
			}

			if (needGetPageOrder < 0) {//负数
				needGetPageOrder = rsp.getTotalPage() - 1;
			}

			if (rsp.isContainPageContent(needGetPageOrder)) {
				return rsp;
			}
		}

		return null;
	}

	/**
	 * Returns null, so getChapterInfo2 always goes on to the book cache.
	 */
	private ChapterInfo2Rsp readChapterFromDownloadCache(String contentId, String chapterId) {
		return null;
	}

	/**
	 * get chapter info from local cache, or from network if not cached
	 *
	 * @param requestChapterId requestChapterId
	 * @param pageOrder       pageOrder
	 * @param characterOffset characterOffset
	 * @param fetchRemaining  fetchRemaining
	 * @param willCache       willCache
	 * @param observer        observer
	 */
	private void getChapterInfo2(String requestChapterId, int pageOrder,
								 int characterOffset, boolean fetchRemaining, boolean willCache,
								 DataObserver observer) {
		NLog.d("iving", "---getChapterInfo2--------chapterId-"+requestChapterId
				+",pageIndex="+pageOrder+",willCache="+willCache+",bFetchRemain=" +
				""+fetchRemaining);
		// A null or blank ID returns without calling the observer.
		if (requestChapterId == null || requestChapterId.trim().length() <= 0) {
			return;
		}
		ChapterInfo2Rsp chapterInfo = null;
		if (mReadFromCache && willCache) {
			chapterInfo = readChapterFromDownloadCache(mContentID, requestChapterId);
			if (chapterInfo == null) {
				chapterInfo = readChapterFromBookCache(mContentID,
						requestChapterId, characterOffset);
			}
		}
		
		if (chapterInfo == null) {

			// Offline with no usable cache, the failure is reported as "-1" and no request is
			// queued.
			if (!NetState.getInstance().isNetWorkConnected()) {
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR,
							"contentId = " + mContentID + ", bookName = " + mBookName +
									", chapterId = " + requestChapterId +
									" , resultCode = " + "-1" + ", exral =  net is not connected!");
				}
				if (observer != null) {
					observer.onFailed(requestChapterId, "-1");
				}

			} else {
				sendGetChapterInfo2Request(requestChapterId, pageOrder,
						characterOffset, fetchRemaining, new DataObserver() {
							@Override
							public void onSuccess(Object object, String requestChapterId) {
								if (observer != null) {
									observer.onSuccess(object, requestChapterId);
								}
							}

							@Override
							public void onFailed(String requestChapterId, String errorCode) {
								if (observer != null) {
									observer.onFailed(requestChapterId, errorCode);
								}
							}
						});
			}

		} else {
			// A cache hit still teaches the book level (once) and the charge mode, just as a
			// network response would.
			if (mBookLevel == null) {
				mBookLevel = chapterInfo.getBookLevel();
			}
			//保存书籍计费类型
			mContentChargeMode = chapterInfo.contentChargeMode;
			if (observer != null) {
				observer.onSuccess(chapterInfo, requestChapterId);
			}
		}
	}

	private ChapterListRsp mSerialChapterListRsp;
	private HashMap<String, ChapterListRsp_ChapterInfo> mSerialChapterList;
	/**
	 * Nulled on every setBook, so one book's chapter list is not carried into the next.
	 */
	private HashMap<String, ChapterListRsp_ChapterInfo> mOnlineChapterList;
	/**
	 * Every result helper posts its callback through this handler, so MiguDataCallBack runs on the
	 * handler's looper rather than the network thread.
	 */
	private UIHandler mResultHandler = new UIHandler() {

		@Override
		public void handleMessage(final Message msg) {
			if (!isFinished()) {
				UIHandler handler = mResultHandler;
			}
		}
	};

	/**
	 * Each of these helpers wraps one outcome in a Runnable tagged with its CHAPTER_TYPE_* value,
	 * and posts nothing once clear() has nulled the handler.
	 */
	private void onPreloadCurCHRFail(final String chapterId, final boolean isOnline,
									   final String errorCode) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterFail(chapterId, isOnline,
								CHAPTER_TYPE_CURRENT_REMAIN, errorCode);
					}
				}
			});
		}
	}

	private void onPreloadCurCHRSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
		final boolean isOnline) {
		NLog.d("iving", "-------onPreloadCurCHRSuccess-----------");
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterSuccess(chapterId,
								chapterinfo2Rsp, isOnline,CHAPTER_TYPE_CURRENT_REMAIN);
					}
				}
			});
		}
	}



	private void onPreloadNextCHFail(final String chapterId, final boolean isOnline,
			final String errorCode) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					mMiguDataCallBack.onGetChapterFail(chapterId, isOnline,
							CHAPTER_TYPE_NEXT, errorCode);
				}
			});
		}
	}


	private void onPreloadNextCHSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
										final boolean isOnline) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterSuccess(chapterId,
								chapterinfo2Rsp, isOnline,CHAPTER_TYPE_NEXT);
					}
				}
			});
		}
	}

	private void onGetCurCHFail(final String chapterId, final boolean isOnline,
								final String errorCode) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterFail(chapterId, isOnline,
								CHAPTER_TYPE_CURRENT, errorCode);
					}
					// A failed current chapter also resets the pending local-read confirmation.
					if (mNeedConfirmReadLocal) {
						mNeedConfirmReadLocal = false;
					}
				}
			});
		}

	}

	private void onGetCurCHSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
								   final boolean isOnline) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterSuccess(chapterId,
								chapterinfo2Rsp, isOnline,CHAPTER_TYPE_CURRENT);
					}
				}
			});
		}

	}


	/**
	 * The single in-flight next-chapter query and the observer its result will notify; see
	 * queryNextChapterId.
	 */
	private QueryNextChapterInfoPresenter mQueryNextChapterInfoPresenter;
	private DataObserver mQueryNextChapterDataObserver;
	private void startPreloadNextChapter(final ChapterInfo2Rsp cur) {
		NLog.d("iving", "startPreloadNextChapter-------NextChapterID="+
				cur.getNextChapterID()+",NextChapterName="+cur.getNextChapterName());
		NLog.d("iving", "mBookResourceType-------"+mBookResourceType);
		// Stored for the reload auto-subscription in preloadCurChapterRemainPageOnline.
		mNextProductionId = cur.getNextProductID();
		NLog.d("iving", "mNextProductionId="+mNextProductionId);
		if (mBookResourceType == BOOK_ONLINE) {

			preloadNextChapterOnline(cur, new DataObserver() {
				@Override
				public void onSuccess(Object object, String requestChapterId) {
					onPreloadNextCHSuccess(requestChapterId, (ChapterInfo2Rsp)object,true);
				}

				@Override
				public void onFailed(String chapterId,String errorCode) {

					onPreloadNextCHFail(chapterId, true, errorCode);
				}
			});
		}
	}


	/**
	 * preload chapter
	 *
	 * @param cur     cur
	 * @param observer observer
	 */
	private void preloadNextChapterOnline(final ChapterInfo2Rsp cur,
										  final DataObserver observer) {
		NLog.d("iving", "-----preloadNextChapterOnline------");
		if (cur == null) {
			return;
		}

		if (cur.getNextChapterID() == null) {
			return;
		}

		final String nextChapterId = cur.getNextChapterID();
		final String nextChargeMode = cur.getNextChargeMode();
		NLog.d("iving", "nextChapterId-="+nextChapterId+",NextChapterName="+cur.getNextChapterName()
				+",nextChargeMode="+nextChargeMode);
		// A next chapter with charge mode "0" is fetched in full, and mReloadChapterId records it.
		if ("0".equalsIgnoreCase(nextChargeMode)) {

			//免费章节直接获取正文
			mReloadChapterId = nextChapterId;
			boolean willCache = true;
			getChapterInfo2(nextChapterId, 0, -1, true, willCache,
					new DataObserver() {
						@Override
						public void onSuccess(Object object, String requestChapterId) {
							if (observer != null) {
								observer.onSuccess(object, requestChapterId);
							}
						}

						@Override
						public void onFailed(String chapterId,String errorCode) {
							if (observer != null) {
								observer.onFailed(chapterId,errorCode);
							}
						}
					});

		} else {

			// The reload endpoint is used when the current chapter is bought or a subscribe price
			// is known, and no manual subscription is needed for the next chapter (or no client
			// exists). Otherwise a full fetch is tried.
			if ((cur.isBought || (MiguReaderClient.getInstance() != null && MiguReaderClient
					.getInstance().getSubscribePrice() != null))
					&& (MiguReaderClient.getInstance() == null
					|| !MiguReaderClient.getInstance().needManualSubscribe(cur,
					cur.getNextChapterID()))) { //分章价格非空并且无需手动购买时调用reload

					NLog.i("iving",
							"preloadNextChapterOnline---->getNextPreparedChapterInfo(), charge mode 2, reload page 0");

					getReloadChapterInfo(nextChapterId, new DataObserver() {
						@Override
						public void onSuccess(Object object, String requestChapterId) {
							if (observer != null) {
								observer.onSuccess(object, requestChapterId);
							}

							// 联网环境下，成功获取正文
							NLog.i("iving",
									"preloadNextChapterOnline---->getReloadChapterInfo(), onSuccess");
						}

						@Override
						public void onFailed(String chapterId,String errorCode) {
							if (observer != null) {
								observer.onFailed(chapterId,errorCode);
							}
						}
					});
				
			} else if (mReloadChapterId == null
					|| !mReloadChapterId.equals(nextChapterId)) {
				NLog.i("iving",
						"BookReader.getNextPreparedChapterInfo(), fetching all chapter");
				boolean willCache = true;
				mReloadChapterId = nextChapterId;
				getChapterInfo2(nextChapterId, 0, -1, true, willCache,
						new DataObserver() {
							@Override
							public void onSuccess(Object object, String requestChapterId) {
								if (observer != null) {
									observer.onSuccess(object, requestChapterId);
								}
							}

							@Override
							public void onFailed(String chapterId,String errorCode) {
								if (observer != null) {
									observer.onFailed(chapterId,errorCode);
								}
							}
						});
			}

		}
	}

	public int getBookResourceType() {
		return mBookResourceType;
	}

	/**
	 * Implemented by the hosting reader. It supplies the context for login and purchase screens,
	 * and says whether a chapter is awaited on screen (which enables prompts and error logs) and
	 * whether reading has finished (after which responses are dropped).
	 */
	public interface MiguReaderSupport {
		public Context getContext();

		public void dismissDialogs();

		public boolean isWaitingChapter(final String requestChapterId);

		public ChapterInfo2Rsp getDisplayChapterInfo();

		public boolean isFinished();

		public boolean isWholeBook();

		public boolean isStartedRead();

		public boolean isTTSPlaying();

		public void onProductActivityResult(int resultCode, Intent requestData);
	}
}
