/*
 * Loads cloud-drive folder listings from the local CloudFileDao database into
 * SyncDirFileDataCenter, or into AlbumCloudDataCenter for the by-dir variants, and tells the UI
 * through NetLogic messages whether it succeeded or was ignored. Network syncs are started
 * alongside those reads: SyncDirFileOperation handles directory syncs and reports to
 * syncDirFileCallBack, GetDiskLogic fetches the disk tree and pages, and NewContentManager
 * refreshes a catalog. Most public entry points move their database work onto ThreadRunner
 * threads, and syncDirFileFromRemote uses TaskScheduler. The shared flag isSendingRequest links
 * them: getDirFileFromNet sets it, the callback and stopSyncDir clear it, and every read path
 * checks it to choose between an IGNORE and a SUCCESS message. The one instance is a process-wide
 * singleton, so these flags are shared by every caller.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.CategoryDateTime.CategoryDateTimeNetDataBean;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.album.AlbumCloudDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.IGetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.INewContentManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.SyncDirFileOperation;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.huawei.mcs.transfer.net.NetConstant;
import com.huawei.mcs.transfer.net.NetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 集体同步所有目录的文件同步控制器.
 */
public class SyncDirFileLogic extends NetLogic implements ISyncDirFileLogic {
	private static final String TAG = "SyncDirFileLogic";
	
	/**
	 * Public and static, so it holds for every caller in the process; the success callback sets it
	 * the first time a sync completes.
	 */
	public static boolean isFreshed = false;

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile SyncDirFileLogic syncDirFileLogicInstance;
	
	/**
	 * True from the moment getDirFileFromNet starts a SyncDirFileOperation until the callback or
	 * stopSyncDir clears it; other threads read it to decide between IGNORE and SUCCESS messages.
	 */
	private boolean isSendingRequest = false;
	/**
	 * Set when syncDirFileFirst or syncDirFileFirstT starts a full disk-tree fetch; in this class
	 * only stopSyncDir clears it, so that fetch can start only once until stopSyncDir is called.
	 */
	private boolean isRootRequesting = false;
	/**
	 * The most recently started operation, kept so stopSyncDir can cancel it; each new network
	 * request replaces it.
	 */
	private SyncDirFileOperation syncDirFile;

	/**
	 * Created lazily by getGetDiskLogic and discarded by stopGetDiskLogic, so the next use after a
	 * stop gets a fresh GetDiskLogic.
	 */
	private IGetDiskLogic mGetDiskLogic;

	/**
	 * Records whether the most recent sync ended in a weak-network error; onNetChangeFromLogic
	 * reads it to decide whether a refresh is needed once the network is stable.
	 */
	private boolean isWeakNet;
	
	private Context mContext;

	private SyncDirFileLogic(Context context){
		mContext = context;
	}
	
	/**
	 * The context only matters on the first call, because later calls return the instance already
	 * built. An Activity is swapped for its application context so the long-lived singleton does
	 * not keep a reference to a screen.
	 */
	public static SyncDirFileLogic getInstance(Context context){
		if (context instanceof Activity){
			context = context.getApplicationContext();
		}
		// Double-checked locking: the unsynchronized check skips the lock once the instance
		// exists, and the second check inside the lock stops two threads that both saw null from
		// each building an instance.
		if (syncDirFileLogicInstance == null){
			synchronized (SyncDirFileLogic.class) {
				if (syncDirFileLogicInstance == null){
					syncDirFileLogicInstance = new SyncDirFileLogic(context);
				}
			}
		}
		return syncDirFileLogicInstance;
	}
	
	/**
	 * 从数据库中获取部分目录文件信息列表.
	 * 
	 * @param msisdn    操作用户账号
	 * @param catalogId 目录ID
	 * @param type      操作的目录文件类别
	 * @param order     排序方式
	 * @param startIndex 开始查询位置
	 * @param endIndex 结束查询位置
	 * @return 目录下的文件信息列表
	 */
	private List<CloudFileInfoModel> getDirFileFromDb(String msisdn, String catalogId, int type, int order, int startIndex, int endIndex) {
		LogUtil.d(TAG, "getDirFileFromDb, msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order + "; startIndex = " + startIndex +
				"; endIndex = " + endIndex);
		// The DAO is looked up per msisdn, so every account reads its own table; startIndex and
		// endIndex pass straight through as the query range.
		CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, msisdn);
		List<CloudFileInfoModel> cloudFileInfoList = cloudFileDao.getCloudFileInfos(catalogId, type, order, startIndex, endIndex);
		
		
		return cloudFileInfoList;
	}

	/**
	 * 按时间筛选
	 */
	private List<CloudFileInfoModel> getDirFileFromDbByDate(String msisdn, String catalogId, long timeSamp,
															int type, int order, int startIndex, int endIndex) {
		LogUtil.d(TAG, "getDirFileFromDb, msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order + "; startIndex = " + startIndex +
				"; endIndex = " + endIndex);
		CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, msisdn);
		// Same as getDirFileFromDb, except the DAO also filters by the timeSamp value.
		List<CloudFileInfoModel> cloudFileInfoList = cloudFileDao.getCloudFileInfosByDate(catalogId, type, order, timeSamp, startIndex, endIndex);

		LogUtil.d("---", "fileInfoList:"+cloudFileInfoList.size()+" ;getDirFileFromDb, msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order + "; startIndex = " + startIndex +
				"; endIndex = " + endIndex);
		return cloudFileInfoList;
	}

	private List<CloudFileInfoModel> getDirFileFromDbByDir(String msisdn, String catalogId, int type, int order, int startIndex, int endIndex) {
		LogUtil.d(TAG, "getDirFileFromDb, msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order + "; startIndex = " + startIndex +
				"; endIndex = " + endIndex);
		CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, msisdn);
		// Uses the DAO's by-dir query; the by-dir callers pair it with getCloudFileCountByDir and
		// AlbumCloudDataCenter rather than the sync data center.
		List<CloudFileInfoModel> cloudFileInfoList = cloudFileDao.getCloudFileInfosByDir(catalogId, type, order, startIndex, endIndex);
		return cloudFileInfoList;
	}
	
	/**
	 * A single callback shared by every SyncDirFileOperation this class creates. Each of its
	 * methods clears isWeakNet or sets it, and forwards the operation's result array to listeners.
	 */
	private BaseFileOperation.BaseFileCallBack syncDirFileCallBack = new BaseFileOperation.BaseFileCallBack() {
		
		// Overwritten by each callback, so it holds only the last result array received and is
		// never merged across calls.
		Object[] results = new Object[3];
		@Override
		public void onSuccess(Object result) {
			isWeakNet = false;
			results = (Object[]) result;
			// Index 2 of the result array is a boolean completion flag; an incomplete success
			// reports progress and leaves isSendingRequest set.
			boolean isCompleted = (boolean) results[2];
			LogUtil.d(TAG, "getDirFileFromNet  success isComplete:" + isCompleted);
			if (isCompleted){
				LogUtil.d(TAG,"网盘同步结束时间: "+  DateUtil.formatLogTime(System.currentTimeMillis()));
				isSendingRequest = false;
				getGetDiskLogic().stop();
				// The content manager stopped here is the one for the phone number in local
				// config, not necessarily the msisdn the sync was started with.
				String phoneNum = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
				getNewContentManager(phoneNum).stop(true);
			}

			// Listeners get the whole result array in both cases and tell progress from the final
			// result by the message type.
			sendMessage(isCompleted ? GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS : GlobalMessageType.NDMessage.STATUS_TYPEFILE_PROCESS, results);

			if(isCompleted ){
				// isFreshed is static and is set but never cleared in this class. The delayed
				// NDMessage.STATUS_TYPEFILE_SUCCESS_REFRESH is therefore sent only after the first completed sync in the process.
				if (!isFreshed){
					isFreshed = true;
					sendEmptyMessageDelayed(GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS_REFRESH, 3000L);
				}
			}
		}
		
		@Override
		public void onError(Object errorCode) {
			LogUtil.i(TAG, "请求错误："+errorCode);
			isSendingRequest = false;
			// Only an array result replaces results; a String error code leaves the previous array
			// in place.
			if (errorCode instanceof Object[]){
				results = (Object[]) errorCode;
			}
			isWeakNet = false;
			Message msg = new Message();
			msg.what = GlobalMessageType.NDMessage.STATUS_TYPEFILE_ERROR;
			try{
				// A numeric String code is copied into arg2; if parsing fails the exception is
				// logged and arg2 keeps the default value of a new Message, 0. The raw code is
				// still sent in obj.
				if (errorCode instanceof String){
					msg.arg2 = Integer.parseInt((String)errorCode);
				}
			}catch (Exception e){
				LogUtil.i(TAG, "错误码："+errorCode);
			}
			msg.obj = errorCode;
			sendMessage(msg);
		}
		
		@Override
		public void onWeakNetError(Object result) {
			isSendingRequest = false;
			// Weak-net errors clear the busy flag like other errors, but set isWeakNet so
			// onNetChangeFromLogic can schedule a refresh later.
			results = (Object[]) result;
			isWeakNet = true;
			LogUtil.i(TAG, "onWeakNetError");
			sendMessage(GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR, results);
		}
	};
	
	/**
	 * 从网络上获取目录信息列表
	 * @param msisdn 操作用户账号
	 * @param catalogId 目录ID
	 * @param depth 同步深度
	 * @param order 排序方式
	 */
	private synchronized void getDirFileFromNet(Object invoker, String msisdn, String catalogId, int depth, int order){
		LogUtil.i(TAG, "getDirFileFromNet, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; depth = " + depth + "; order = " + order);
		// Because this method is synchronized, the busy check and the flag set cannot interleave.
		// A second call while a request is in flight gets NDMessage.STATUS_TYPEFILE_IGNORE and starts nothing. The flag
		// is cleared on a completed success, on an error, on a weak-net error, or by stopSyncDir;
		// an incomplete success leaves it set.
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
			return;
		}
		isSendingRequest = true;
		syncDirFile = new SyncDirFileOperation(mContext, invoker, msisdn, catalogId, depth, order, syncDirFileCallBack);
		// The config key depends on the msisdn and defaults to true when it is missing, so an
		// account with no stored value gets three retries; this class never writes the key.
		if (ConfigUtil.LocalConfigUtil.getBoolean(mContext, "IsGetCatFirstTime" + msisdn, true)){
			syncDirFile.setMaxRetry(3);
		}
		syncDirFile.doRequest();
	}
	
	@Override
	protected void onNetChangeFromLogic(NetInfo netInfo) {
		// Acts only when the network becomes Stable while no request is in flight and the last
		// sync failed with a weak network; it then posts NDMessage.STATUS_NET_OK_FRESH after 10
		// 000 ms.
		if ((NetConstant.NetState.Stable == netInfo.netState)) {
			if (!isSendingRequest && isWeakNet){
				sendEmptyMessageDelayed(GlobalMessageType.NDMessage.STATUS_NET_OK_FRESH, 10000L);
			}
		}
	}
	
	/**
	 * 判定是否首次登陆，根据本地数据库中是否存在同步信息，syncToken为0代表首次同步.
	 * 
	 * @return 是否首次登陆
	 */
	@Override
	public synchronized boolean isFirstLogin(String msisdn){
		// Looks up the stored sync token of one fixed catalog id; a token of 0 means that catalog
		// has never completed a sync for this account, so this counts as a first login.
		boolean isFirst = false;
		CloudFileDao dao = CloudFileDao.getInstance(mContext, msisdn);
		if (dao.getTokenByCatalogId("00019700101000000001").syncToken == 0L){
			isFirst = true;
		}
		return isFirst;
	}
	
	/**
	 * 网盘树是否同步完成.
	 * 
	 * @return 网盘树是否同步完成
	 */
	@Override
	public boolean isSyncCompleted(){
		// Reads a flag kept in ConfigUtil; this class only reads it.
		return ConfigUtil.getSyncCompletedFlag(mContext);
	}
	
	@Override
	public void stopSyncDir() {
		// Cancels the in-flight operation first, then clears both busy flags so the next
		// getDirFileFromNet or tree sync is allowed to start.
		if (syncDirFile != null){
			syncDirFile.stopSyncDir();
		}
		isSendingRequest = false;
		isRootRequesting = false;
		// Stopping also drops the GetDiskLogic reference, so whatever calls getGetDiskLogic next
		// gets a new instance.
		stopGetDiskLogic();	
	}

	@Override
	public void syncDirCloud(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		// This does not return. The database read below still runs, so a busy invoker receives
		// NDMessage.STATUS_TYPEFILE_IGNORE twice.
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
		}
		// Refills the data center from the first 2000 database rows of the catalog, passing the
		// full database count so the UI knows how many rows exist beyond those loaded.
		ThreadRunner.runInThread(new Runnable() {

			@Override
			public void run() {
				List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, type, order, 0, 2000);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
				SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);

				// The flag is read again after the database work, so the message reflects whether
				// a network request is running now, not when the call began.
				if (isSendingRequest){
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
				}else{
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
				}
			}
		});
	}
	
	@Override
	public void syncDirCloudByDate(final Object invoker, final String msisdn, final long timeSamp,
											  final String catalogId, final int type, final int order, final SimpleCallback<CategoryDateTimeNetDataBean> mSimpleCallback) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		// Unlike the other entry points, this one reports a busy state through the callback's
		// onError inside the worker thread, so a busy invoker gets both this message and that
		// error.
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_IGNORE);
		}
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Reads only the first 20 date-filtered rows and does not touch the data center;
				// the result goes straight to the callback.
				List<CloudFileInfoModel> data = getDirFileFromDbByDate(msisdn, catalogId,timeSamp, type, order, 0, 20);
				if(mSimpleCallback!= null){
					if(isSendingRequest){
						mSimpleCallback.onError("STATUS_TYPE_DATE_FILE_IGNORE");
					}else{
						CategoryDateTimeNetDataBean bean ;
						// A null or empty result becomes a bean with a new empty list and size 0,
						// so the callback never gets a null list.
						if(data != null && ! data.isEmpty()){
							bean =  new CategoryDateTimeNetDataBean(msisdn,type,data,data.size(),0L);
						}else{
							bean =  new CategoryDateTimeNetDataBean(msisdn,type,new ArrayList<CloudFileInfoModel>(),0,0L);
						}
						mSimpleCallback.onSuccess(bean);
					}

				}
			}
		});

	}

	@Override
	public void syncDirCloudByDate(final Object invoker, final String msisdn, final long timeSamp, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_IGNORE);
		}
		ThreadRunner.runInThread(new Runnable() {

			@Override
			public void run() {
				// Also 20 rows, but unlike the callback overload it replaces the data center list
				// and answers through CategoryDateTimeMessage codes.
				List<CloudFileInfoModel> data = getDirFileFromDbByDate(msisdn, catalogId, timeSamp, type, order, 0, 20);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
				SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);

				if (isSendingRequest){
					sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_IGNORE);
				}else{
					sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_SUCCESS);
				}
			}
		});
	}

	@Override
	public void syncDirCloudByDateAndSort(final Object invoker, final String msisdn, final long timeSamp, final String catalogId, final int type, final int order, final boolean isSortByName) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_IGNORE);
		}
        ThreadRunner.runInThread(new Runnable() {

            @Override
            public void run() {

                // Reads up to 2000 date-filtered rows; isSortByName only changes which success
                // message is sent, not the query.
                List<CloudFileInfoModel> data = getDirFileFromDbByDate(msisdn, catalogId,timeSamp, type, order, 0, 2000);
                int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);

                SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);



                if (isSendingRequest){
                    sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_IGNORE);
                }else{
					if (!isSortByName){
						sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_SUCCESS);
					}else {
						sendMessageToUI(invoker, GlobalMessageType.CategoryDateTimeMessage.STATUS_TYPE_DATE_FILE_SUCCESS_SORT_BY_NAME);
					}
                }
            }
        });

	}

	@Override
	public void syncDirFileEnter(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileEnter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		// The UI is told right away, on the caller's thread, whether a request is in flight or a
		// load is starting, before any database work.
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
		}else{
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_CLOUDFILE_LOADING);
		}
		// Checked on the caller's thread before the worker starts; any type other than 0 gives
		// false, so for those types the database branch is skipped and only the network fetch
		// below runs.
		final boolean isCloudFileInfoExite = type == 0 ? CloudFileDao.getInstance(mContext, msisdn).isCloudFileInfoExite(catalogId) : false;
		ThreadRunner.runInNewThread(new Runnable() {
			
			@Override
			public void run() {
				//首先判断该数据库目录数据是否存在
				LogUtil.d("cataLogId", "catalogId---->"+catalogId+"---->invoker------>");
				if (isCloudFileInfoExite){
					int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
					// Reads the first 200 rows directly from the DAO, one page of this listing.
					List<CloudFileInfoModel> data = CloudFileDao.getInstance(mContext, msisdn).getCloudFileInfos(catalogId, type, order, 0, 200);
					
					SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
					LogUtil.d("cataLogId", "catalogId---->"+catalogId+"---->invoker------>22222");
					// 列表为空时从数据库读取节点总数
					if (data.size() <= 0 || dbFileCount <= 0){
						int nodesCount = CloudFileDao.getInstance(mContext, msisdn).getGetDiskNodesCount(catalogId);
						SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodesCount);
					}
					
					// Nothing is sent for an empty folder here; the fetch below is left to answer.
					if (data.size() > 0 || dbFileCount > 0){
						if (isSendingRequest){
							LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
						}else{
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
						}
						
						// Fewer than 200 rows means the first page already holds the whole folder,
						// and NDMessage.STATUS_TYPEFILE_LESS tells the UI so.
						if (data.size() < 200){
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_LESS);
						}
					}
				}
				//获取云盘数据
				getGetDiskLogic().getDiskDefault(invoker, msisdn, catalogId, null, 1);
				// The catalog is refreshed only while a directory sync is in flight; otherwise
				// only getDiskDefault is called.
				if (isSendingRequest){
					getNewContentManager(msisdn).refreshCatalog(catalogId);
				}
			}
		});
	}

	@Override
	public void syncDirFileFilter(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
		}
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// Always reloads the first 200 rows, replacing whatever the data center held for
				// this catalog.
				List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, type, order, 0, 200);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
				SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
				LogUtil.i(TAG, "syncDirFileFilter, dbFileCount: " + dbFileCount);
				
				if (isSendingRequest){
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
				}else{
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
				}
			}
		});
	}
	
	
	
	@Override
	public void syncDirFileFilterBydir(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileFilter, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.AlbumMessage.STATUS_TYPEFILE_IGNORE);
		}
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				// Album variant: by-dir query and count, AlbumCloudDataCenter, and AlbumMessage
				// codes instead of NDMessage.
				List<CloudFileInfoModel> data = getDirFileFromDbByDir(msisdn, catalogId, type, order, 0, 200);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCountByDir(catalogId, type);
				AlbumCloudDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
				
				if (isSendingRequest){
					sendMessageToUI(invoker, GlobalMessageType.AlbumMessage.STATUS_TYPEFILE_IGNORE);
				}else{
					sendMessageToUI(invoker, GlobalMessageType.AlbumMessage.STATUS_TYPEFILE_SUCCESS);
				}
			}
		});
	}
	
	/* 判断该目录下是否已经从服务端上获取文件列表 */
	private synchronized boolean isGetDiskCompleted(String msisdn, String catalogId){
		CloudFileDao dao = CloudFileDao.getInstance(mContext, msisdn);
		// Reads when this catalog's listing was last fetched from the server.
		long getDiskTime = dao.getGetDiskTime(catalogId);
		
		// True when that fetch was less than 2592000000 ms ago, which is 30 days; a stored time of
		// 0 gives a very large difference and so false.
		return System.currentTimeMillis() - getDiskTime < 2592000000L ? true : false;
	}
	
	
	@Override
	public void syncDirFileFirst(final Object invoker, final String msisdn, final String catalogId, final int order) {
		LogUtil.d(TAG, "syncDirFileFirst, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; order = " + order);
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {

				// Always counts type 0 rows; the other paths take type from the caller.
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, 0);
				LogUtil.i(TAG, "syncDirFileFirst, dbFileCount: " + dbFileCount);
				// 通知UI更新
				if (dbFileCount > 0){
					int dbCount = SyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
					int count=0;
					
					// Loads every page already shown plus one more. With 400 rows shown, 400 % 200
					// == 0 gives 3 and so 600; with 250 shown, 250/200 + 2 = 3 and so 600. The
					// result is then capped at the database count, so 600 becomes 450 when the
					// database holds 450.
					if (dbCount % 200 == 0){
						count = dbCount/200+1;
					}else{
						count = dbCount/200+2;
					}
					

					count = count * 200;
					if (count > dbFileCount){
						count = dbFileCount;
					}
					List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, 0, order, 0,count);
					SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
					
					// 列表为空时从数据库读取节点总数
					if (data.size() <= 0 || dbFileCount <= 0){
						int nodesCount = CloudFileDao.getInstance(mContext, msisdn).getGetDiskNodesCount(catalogId);
						SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodesCount);
					}
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
				}
				// 判断是云盘树是否在一个月内已经完整同步过或首次登陆，并且是否正在同步根目录，若满足条件则开始同步云盘树
				if ((isFirstLogin(msisdn) || !isGetDiskCompleted(msisdn, catalogId)) && !isRootRequesting){  
					isRootRequesting = true;
					LogUtil.i(TAG, "syncDirFileFirst, getDiskFull: " + catalogId);
					// 同步云盘树
					getGetDiskLogic().getDiskFull(invoker, msisdn, catalogId, -1, null, 2);
				}
				LogUtil.i(TAG, "syncDirFileFirst, getDirFileFromNet: " + catalogId);
				// This runs whether or not the tree sync above started. If a request is already in
				// flight, the invoker gets NDMessage.STATUS_TYPEFILE_IGNORE instead.
				getDirFileFromNet(invoker, msisdn, catalogId, -1, order);
				
			}
		});
	}
	
	@Override
	public void syncDirFileFirstT(final Object invoker, final String msisdn, final String catalogId, final int order) {
		LogUtil.d(TAG, "syncDirFileFirstT, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; order = " + order);
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {

				// Same database refresh and tree-sync check as syncDirFileFirst, but no directory
				// sync is started afterwards.
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, 0);
				LogUtil.i(TAG, "syncDirFileFirstT, dbFileCount: " + dbFileCount);
				// 通知UI更新
				if (dbFileCount > 0){
					int dbCount = SyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
					int count = 0;
					
					if (dbCount % 200 == 0){
						count = dbCount/200+1;
					}else{
						count = dbCount/200+2;
					}

					
					count = count * 200;
					if (count > dbFileCount){
						count = dbFileCount;
					}
					List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, 0, order, 0,count);
					SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
					
					// 列表为空时从数据库读取节点总数
					if (data.size() <= 0 || dbFileCount <= 0){
						int nodesCount = CloudFileDao.getInstance(mContext, msisdn).getGetDiskNodesCount(catalogId);
						SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodesCount);
					}
					sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
				}
				// 判断是云盘树是否在一个月内已经完整同步过或首次登陆，并且是否正在同步根目录，若满足条件则开始同步云盘树
				if ((isFirstLogin(msisdn) || !isGetDiskCompleted(msisdn, catalogId)) && !isRootRequesting){
					isRootRequesting = true;
					LogUtil.i(TAG, "syncDirFileFirstT, getDiskFull: " + catalogId);
					// 同步云盘树
					getGetDiskLogic().getDiskFull(invoker, msisdn, catalogId, -1, null, 2);
				}
			}
		});
	}
	
	@Override
	public void syncDirFileFromDB(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileFromDB, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order );
		if (isSendingRequest){
			LogUtil.w(TAG, "getDirFileFromNet, request is sending, ignore this req");
			sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
		}
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				//首先判断该数据库目录数据是否存在
				boolean isCloudFileInfoExite = type == 0 ? CloudFileDao.getInstance(mContext, msisdn).isCloudFileInfoExite(catalogId) : true;
				if (isCloudFileInfoExite){
					int dbCount = SyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
					int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
					int count=0;
					// Rounds the shown size up to whole 200-row pages, with no extra page: 400
					// stays 400, 250 becomes 400, and 0 gives 0, so an empty data center asks for
					// rows 0 to 0. The result is then capped at the database count.
					if (dbCount % 200 == 0){
						count = dbCount/200;
					}else{
						count = dbCount/200+1;
					}
					count = count * 200;
					if (count > dbFileCount){
						count = dbFileCount;
					}
					List<CloudFileInfoModel> data = CloudFileDao.getInstance(mContext, msisdn).getCloudFileInfos(catalogId, type, order, 0, count);
					SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
					
					// 列表为空时从数据库读取节点总数
					if (data.size() <= 0 || dbFileCount <= 0){
						int nodesCount = CloudFileDao.getInstance(mContext, msisdn).getGetDiskNodesCount(catalogId);
						SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodesCount);
					}
					
					if (isSendingRequest){
						sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
					}else{
						sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
					}
				}
			}
		});
	}
	
	
	@Override
	public void syncDirFileFromRemote(final Object invoker, final String msisdn, final String catalogId, final int order) {
		// The network sync is handed to TaskScheduler instead of ThreadRunner; depth -1 matches
		// the one syncDirFileFirst uses.
		TaskScheduler.executeSingle(new Runnable() {
			
			@Override
			public void run() {
				getDirFileFromNet(invoker, msisdn, catalogId, -1, order);
			}
		});
	}
	
	
	@Override
	public void syncDirFileMore(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.i(TAG, "syncDirFileMore, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		// The current size of the data center, read on the caller's thread, sets the next server
		// page.
		final int count = SyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
		CloudFileDao.getInstance(mContext, msisdn).getCloudFileInfos(catalogId, type, order, count, count + 200);
		// 云端拉取
		ThreadRunner.runInNewThread(new Runnable() {
			
			@Override
			public void run() {
				// The server page goes from count + 1 to count + 200; with 200 rows shown that is
				// 201 to 400. getDisk appends the result and also saves it to the database.
				getDisk(invoker, msisdn, catalogId, count+1, count+200, order, null, 1);
			}
		});
	}
	
	@Override
	public void syncDirFileMoreByDir(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileMore, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		ThreadRunner.runInOneThread(new Runnable() {

			@Override
			public void run() {
				// The page starts at the album data center's current size, and addCloudFileList
				// appends instead of replacing, so repeated calls load rows 0–200, then 200–400,
				// and so on.
				int startIndex = AlbumCloudDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
				List<CloudFileInfoModel> data = getDirFileFromDbByDir(msisdn, catalogId, type, order, startIndex, startIndex + 200);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCountByDir(catalogId, type);
				AlbumCloudDataCenter.getInstance(msisdn).addCloudFileList(catalogId, data, dbFileCount);
				sendMessageToUI(invoker, GlobalMessageType.AlbumMessage.STATUS_TYPEFILE_SUCCESS);
			}
		});
	}
	
	
	/**
	 * 从网络刷新目录文件信息，同时用数据库中的数据更新界面
	 */
	@Override
	public void syncDirFileRefresh(final Object invoker, final String msisdn, final String catalogId, final int type, final int order, final boolean isShowNotData) {
		// Runs on a new thread. The directory sync starts first and sets isSendingRequest if it
		// can, so the later check sees that flag unless a callback has already cleared it.
		ThreadRunner.runInNewThread(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.d(TAG, "syncDirFileRefresh, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order + "; isSendingRequest: " + isSendingRequest);
				getDirFileFromNet(invoker, msisdn, catalogId, 1, order);
				// A type other than 0 skips the existence check; a catalog of type 0 that is
				// missing from the database is reported only when isShowNotData asks for it.
				boolean isCloudFileInfoExite = type == 0 ? CloudFileDao.getInstance(mContext, msisdn).isCloudFileInfoExite(catalogId) : true;
				if (!isCloudFileInfoExite){
					if (isShowNotData){
						sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATE_OPEN_CATALOG_NOEXITE_FAIL);
					}
				}else{
					int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
					List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, type, order, 0, 200);
					SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);

					LogUtil.d(TAG, "catalogId---->"+catalogId+"---->dbFileCount------>"+dbFileCount);
					// 列表为空时从数据库读取节点总数
					if (data.size() <= 0 || dbFileCount <= 0){
						int nodesCount = CloudFileDao.getInstance(mContext, msisdn).getGetDiskNodesCount(catalogId);
						SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, nodesCount);
					}
					
					if (data.size() > 0 || dbFileCount > 0){
						if (isSendingRequest){
							LogUtil.w(TAG, "syncDirFileRefresh, request is sending, ignore this req");
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE);
						}else{
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
						}
						
						if (data.size() < 200){
							sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_LESS);
						}
					}
					
					// The page fetch and the catalog refresh run only when the catalog exists in
					// the database.
					getGetDiskLogic().getDiskDefault(invoker, msisdn, catalogId, null, 0);
					
					getNewContentManager(msisdn).refreshCatalog(catalogId);						
				}
			}
		});
	}

	private INewContentManager getNewContentManager(String msisdn) {
		// NewContentManager keeps its own instance per msisdn; this wrapper just fixes the
		// context.
		return NewContentManager.getInstance(mContext, msisdn);
	}
	
	/* 上传成功 UI 控制  */
	@Override
	public void syncDirFileUploadSuccess(final Object invoker, final String msisdn, final String catalogId, final int type, final int order) {
		LogUtil.d(TAG, "syncDirFileUploadSuccess, invoker = " + invoker + "; msisdn = " + msisdn + "; catalogId = " + catalogId + "; type = " + type + "; order = " + order);
		ThreadRunner.runInThread(new Runnable() {
			
			@Override
			public void run() {
				int dbCount = SyncDirFileDataCenter.getInstance(msisdn).getCloudFileSize(catalogId);
				// Reads one row more than is shown, so a single newly uploaded file fits: with 150
				// shown it asks for rows 0 to 151.
				List<CloudFileInfoModel> data = getDirFileFromDb(msisdn, catalogId, type, order, 0, dbCount+1);
				int dbFileCount = CloudFileDao.getInstance(mContext, msisdn).getCloudFileCount(catalogId, type);
				
				SyncDirFileDataCenter.getInstance(msisdn).replaceCloudFileList(catalogId, data, dbFileCount);
				sendMessageToUI(invoker, GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS);
			}
		});
	}
	
	private void sendMessageToUI(Object invoker, int what) {
		// Listeners find the invoker at index 0; index 1 stays null.
		Object[] messageObjects = new Object[2];
		messageObjects[0] = invoker;
		sendMessage(what, messageObjects);
	}
	
	/**
	 * Fetches one page of a catalog from the server. It turns folders and contents into
	 * CloudFileInfoModel rows, appends them to the data center, stores them in the database, and
	 * retries on failure while retry is above 0.
	 */
	private void getDisk(final Object invoker, final String msisdn, final String catalogId, final int startNum, final int endNum, final int order, final String nodeid, final int retry){
		FileApi.getDisk(msisdn, catalogId, startNum, endNum, 0, order, nodeid, new McloudCallback<GetDiskOutput>() {
			// Success messages put the result first and the invoker second, with false third;
			// sendErrorMessage uses this helper with the invoker first and null second.
			private Object[] getMessageObjects(Object result, Object invoker2) { return new Object[] { result, invoker2, false }; }
			
			@Override
			public void success(GetDiskOutput data) {
				// A null response or null result is handled as a plain error, not a weak-network
				// one, and nothing is stored.
				if (data == null){
					sendErrorMessage(false, "");
					return;
				}
				GetDiskResult result = data.getDiskResult;
				if (result == null){
					sendErrorMessage(false, "");
					return;
				}
				List<CloudFileInfoModel> fileInfoList = new ArrayList<CloudFileInfoModel>();
				CatalogList catalogList = result.catalogList;
				// Folders are added before contents, so in each fetched page the folders come
				// before the files.
				if (catalogList != null && catalogList.length > 0){
					for (CatalogInfo catalogInfo : catalogList.list) {
						CloudFileInfoModel cloudFileInfo = BeanUtils.turnCatalogInfoToCloudFile(catalogInfo);
						fileInfoList.add(cloudFileInfo);
					}
				}
				
				ContentList contentList = result.contentList;
				if (contentList != null && contentList.length > 0){
					for (ContentInfo content : contentList.list) {
						CloudFileInfoModel cloudFileInfo = BeanUtils.turnContentInfoToCloudFile(content);
						fileInfoList.add(cloudFileInfo);
					}
				}
				if (fileInfoList.size() > 0){
					// The server's nodeCount is used as the total when positive, otherwise the
					// number of rows fetched: with nodeCount 0 and 35 rows, both the list total
					// and the node count become 35.
					SyncDirFileDataCenter.getInstance(msisdn).addCloudFileList(catalogId, fileInfoList, result.nodeCount > 0 ? result.nodeCount : fileInfoList.size());
					SyncDirFileDataCenter.getInstance(msisdn).setDiskNodesCount(catalogId, result.nodeCount > 0 ? result.nodeCount : fileInfoList.size());
					// A non-empty page is reported with NDMessage.STATUS_TYPEFILE_IGNORE and the
					// catalog id; an empty one with NDMessage.STATUS_TYPEFILE_NONE.
					sendMessage(GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE, getMessageObjects(catalogId,invoker));
				}else{
					sendMessage(GlobalMessageType.NDMessage.STATUS_TYPEFILE_NONE, getMessageObjects(catalogId,invoker));
				}
				// 持久化数据到DB
				if (fileInfoList != null && fileInfoList.size() > 0) {
					// The rows are saved after the UI message is posted, so listeners may read the
					// data center before the database write finishes.
					CloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, msisdn);
					cloudFileDao.saveCloudFileInfos(fileInfoList);
				}
			}
			
			@Override
			public void failure(McloudError error, Throwable t) {
				// Each failure calls getDisk again with retry reduced by 1: with retry 1 there are
				// two attempts in total, and with retry 0 the first failure reports an error at
				// once.
				if (retry > 0){
					getDisk(invoker, msisdn, catalogId, startNum, endNum, order, nodeid, retry-1);
					LogUtil.i("McloudCallback", "getDiskDefault, Retry = " + (retry-1) + ", msisdn = " + msisdn + "; catalogId = " + catalogId);
				}else{
					Message toMSG = new Message();
					// An error of type 3 is reported as a weak network with no code; any other
					// error, including a null error, posts NDMessage.STATUS_TYPEFILE_ERROR with
					// its code, if there is one.
					if (error != null && 3 == error.errorType){
						sendErrorMessage(true, "");
					}else{
						sendErrorMessage(false, error != null ? error.errorCode : null);
					}
				}
			}
			
			private void sendErrorMessage(boolean isWeakNet, String errorCode) {
				// Chooses the weak-net or the general error message; only the general error tries
				// to put a numeric code into arg2, and a failed parse is just logged.
				int handle = isWeakNet ? GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR : GlobalMessageType.NDMessage.STATUS_TYPEFILE_ERROR;
				Message msg = new Message();
				msg.what = handle;
				if (!isWeakNet && errorCode != null){
					try{
						msg.arg2 = Integer.parseInt(errorCode);
					}catch (Exception e){
						LogUtil.i("McloudCallback", "错误码："+errorCode);
					}
				}
				msg.obj = getMessageObjects(invoker, null);
				sendMessage(msg);
			}
		});
	}
	
	/**
	 * Synchronized together with stopGetDiskLogic on this instance, so a stop and a lazy creation
	 * cannot interleave and leave a stopped instance in use.
	 */
	private synchronized IGetDiskLogic getGetDiskLogic(){
		if (mGetDiskLogic == null){
			mGetDiskLogic = new GetDiskLogic(mContext);
		}
		return mGetDiskLogic;
	}
	
	private synchronized void stopGetDiskLogic(){
		if (mGetDiskLogic != null){
			// The instance is stopped before the reference is cleared, so callers that already
			// hold it see it stopped, not running.
			mGetDiskLogic.stop();
			mGetDiskLogic = null;
		}
	}

}
