/*
 * Backs a shared-content detail screen: it pages through the content of one group dynamic, starts
 * batch copy, delete and move tasks, polls task status, and renames catalogs or files. Paged
 * queries go through QueryDynamicContentInfoOperation and report to OnFetchDynamicContentListener.
 * pageNum, hasNextPage and isRefresh are shared between the request builder and its callback.
 * Other requests go through GroupContentNetHelper, which calls back into the listener methods
 * here; these dispatch on the tag's operation type, work out succeeded ids and failure counts, and
 * post the DataCallBack calls to the main looper. A successful batch task creation stores its
 * destination catalog so a later move result built from task detail can report where items went,
 * and successful deletes and moves drop the affected ids from the local group file cache on a
 * background thread.
 */
package com.chinamobile.mcloud.client.groupshare.showmore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.FileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryDynamicContentInfoOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.UserDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContentReq;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContentRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalogReq;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalogReq;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTaskRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetailRsp;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryDynamicContentInfoReq;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryDynamicContentInfoRsp;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own net helper listener, so the helper created in the constructor reports back to
 * the onGroupContent methods below.
 */
public class SharedContentDetailDataManager implements GroupContentNetHelper.Listener {
	private static final String TAG = "DynamicContentDataManage";
	/**
	 * Result code the server returns for success; it is compared with equals on this constant, so
	 * a null code counts as failure.
	 */
	private final String RESULT_OK = "0";

	private Context context;

	/**
	 * Built once in the constructor and sent as the operating account on every request.
	 */
	private AccountInfo accountInfo;
	private String groupId;

	private String dynamicId;
	private int orderType;

	/**
	 * Receives paged query results; while it is null, successful pages are not counted and pageNum
	 * does not advance.
	 */
	private OnFetchDynamicContentListener listener;

	private FileManagerLogic fileManagerLogic;
	private Handler mainHandler;

	/**
	 * Paging state: pageNum is the next 1-based page to ask for and advances only after a
	 * successful page; hasNextPage gates getDynamicContentInfo; isRefresh stays true until the
	 * first response after a reset and decides whether results and failures count as a refresh or
	 * a load-more.
	 */
	private int pageNum = 1;
	private int pageSize = 200;
	private boolean hasNextPage = true;
	private boolean isRefresh = true;

	/**
	 * Hash of the most recent query request, used as its identity; cancelHashCodes holds
	 * identities whose next result must be dropped, and an entry is removed when that result
	 * arrives.
	 */
	private Integer lastQueryHashCode;
	private List<Integer> cancelHashCodes;//请求取消列表

	private GroupFileDao dbHelper;
	private GroupContentNetHelper netHelper;
	
	/**
	 * Receives operation results; each call to it is posted to the main looper and skipped if it
	 * is null at that moment.
	 */
	private DataCallBack dataCallBack;
	
	/**
	 * Callbacks for batch and rename operations, all invoked on the main thread through
	 * mainHandler.
	 */
	public interface DataCallBack {
		/**
		 * 拷贝成功
		 * @param succeedIdList
		 * @param failCount
		 */
		public void copyGroupFileSucceed(List<String> succeedIdList,int failCount);
		/**
		 * 拷贝失败
		 * @param resultCode
		 */
		public void copyGroupFileFail(String resultCode);
		/**
		 * 移动成功
		 * @param moveDestCatalogId
		 * @param succeedIdList
		 * @param failCount
		 */
		public void moveGroupFileSucceed(String moveDestCatalogId,List<String> succeedIdList,int failCount);
		/**
		 * 移动失败
		 * @param resultCode
		 */
		public void moveGroupFileFail(String resultCode);

		/**
		 * 删除成功
		 * @param succeedIdList
		 * @param failCount
		 */
		public void deleteGroupFileSucceed(List<String> succeedIdList,int failCount);
		/**
		 * 删除失败
		 * @param resultCode
		 */
		public void deleteGroupFileFail(String resultCode);

		/**
		 * Success is reported while a task is still running or once it ended with a usable result
		 * code; failure carries the task id and a code.
		 */
		public void queryBatchOprTaskDetailSuccess(QueryBatchOprTaskDetail response);
		public void queryBatchOprTaskDetailFailure(String taskID,String resultCode);

		/**
		 * type is passed through from the request tag of the create call.
		 */
		public void createBatchOprTaskSuccess(String taskID,int type);
		public void createBatchOprTaskFailure(int type);

		/**
		 * catalog and id come from the request tag, newName is the name that was requested.
		 */
		public void modifyNameSucceed(boolean catalog,String id,String newName);
		public void modifyNameFail(String resultCode);
		/**
		 * 网络异常错误
		 * @param contentTag 
		 */
		public void onRequestNetWorkError(GroupRequestTag.GroupContentOperType contentTag);
	}
	
	/**
	 * Sets up the account used for all requests (type "1", name from the configured phone number),
	 * the main-thread handler, the net helper that reports back here, and a group file cache
	 * opened for that account name.
	 */
	public SharedContentDetailDataManager(Context context, String groupId, String dynamicId,
			int orderType, DataCallBack dataCallBack) {
		this.context = context;
		this.groupId = groupId;
		this.dynamicId = dynamicId;
		this.orderType = orderType;

		accountInfo = new AccountInfo();
		accountInfo.setAccountType("1");
		accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
		
		fileManagerLogic = (FileManagerLogic) LogicBuilder.getInstance(context)
				.getLogicByInterfaceClass(IFileManagerLogic.class);
		mainHandler = new Handler(Looper.getMainLooper());
		netHelper = new GroupContentNetHelper(context,this);
		this.dataCallBack = dataCallBack;
		cancelHashCodes = new ArrayList<>();
		// The cache is opened per account name, so the deletions below only touch this account's
		// records.
		dbHelper = GroupFileDao.getInstance(context,accountInfo.accountName);
	}

	/**
	 * Must be set before getDynamicContentInfo results arrive, or pages are dropped without
	 * advancing pageNum.
	 */
	public void setListener(OnFetchDynamicContentListener listener) {
		this.listener = listener;
	}


	/**
	 * 重置查询参数
	 */
	public void resetQueryParams(){
		// Call before fetching the first page again; without it a refresh would continue from the
		// last page read and be reported as a load-more.
		pageNum = 1;
		isRefresh = true;
		hasNextPage = true;
	}

	/**
	 * 获取动态详情
	 */
	public void getDynamicContentInfo() {
		// Once a response has shown there is no further page, no request is sent and the listener
		// is told noMoreData instead.
		if(hasNextPage) {
			QueryDynamicContentInfoReq req = new QueryDynamicContentInfoReq();
			req.operateAccount = accountInfo;
			req.groupID = groupId;
			req.dynamicID = dynamicId;

			PageParameter parameter = new PageParameter();
			parameter.pageSize = pageSize;
			parameter.pageNum = pageNum;
			// Asks for the total count, which the callback compares with the pages read so far to
			// compute hasNextPage.
			parameter.isReturnTotal = "1";
			req.pageParameter = parameter;

			// The request's hash code identifies this query so a later cancel marks only it; the
			// callback keeps its own copy because each new query overwrites lastQueryHashCode.
			lastQueryHashCode = req.hashCode();
			new QueryDynamicContentInfoOperation(context,req, new FetchDynamicContentInfoCallback(lastQueryHashCode)).doRequest();
		} else {
			if(listener != null) listener.noMoreData();
		}
	}


	/**
	 * 保存到手机
	 * @param selectList
	 */
	public void downloadSelectFile(List<UserDynamicContentInfo> selectList, String targetFileName, String localStorePath) {
		// Converts the selection into file models and hands them to the shared download path, with
		// the target path built as localStorePath + "/" + targetFileName, e.g. "/sdcard/x" and "a"
		// give "/sdcard/x/a".
		List<CloudFileInfoModel> cloudFileInfoModels = UserDynamicToCloudFileUtil.toDownloadCloudFileInfoModel(selectList, targetFileName);
		//公共保存本地的接口
		BottomBarActionFacade.downloadGroupFile(context, fileManagerLogic,cloudFileInfoModels,
				mainHandler, targetFileName,
				localStorePath+ "/" + targetFileName);
	}
	
	
	
	/**************************网盘操作*******************************************/
	/**
	 * 群相册文件拷贝至私人网盘 目录id
	 * @param srcCatalogId
	 * @param contents
	 * @param destCatalogId
	 */
	public void copyGroupContentToCloud(String srcCatalogId,List<CloudFileInfoModel> contents,String destCatalogId){
		// The three batch methods share one createBatchOprTask call; the numeric argument selects
		// the operation, and destCatalogId is null for delete because it has no destination.
		netHelper.createBatchOprTask(accountInfo, groupId, srcCatalogId, contents, 318767215, destCatalogId);
	}
	
	/**
	 * 群相册文件删除 目录id /后文件名或目录名
	 * @param srcCatalogId
	 * @param contents
	 */
	public void deleteGroupContent(String srcCatalogId,List<CloudFileInfoModel> contents){
		LogUtil.i(TAG, "run deleteGroupContent()..........");
		netHelper.createBatchOprTask(accountInfo, groupId, srcCatalogId, contents, 318767219, null);
	}
	/**
	 * 群相册文件或目录移动 目录id /后文件名或目录名
	 * @param srcCatalogId
	 * @param contents
	 * @param destCatalogId
	 */
	public void moveGroupContentCatalog(String srcCatalogId,List<CloudFileInfoModel> contents,String destCatalogId){
		netHelper.createBatchOprTask(accountInfo, groupId, srcCatalogId, contents, 318767220, destCatalogId);
	}
	/**
	 * 查询群相册操作任务状态
	 * @param taskId
	 */
	public void queryBatchOprTaskDetail(String taskId) {
		LogUtil.i(TAG, "run cancelBatchOprTask()..........");
		// Status replies that reach onGroupContentRequestSuccess with the task-detail type are
		// classified by convertQueryBatchOprTaskDetailSucceedFileData.
		netHelper.queryBatchOprTaskDetail(accountInfo, taskId);
	}

	/**
	 * 修改群目录名称
	 * @param catalogId
	 * @param parentCatalogId
	 * @param catalogName
	 */
	public void modifyGroupCatalog(String catalogId,String parentCatalogId,String catalogName){
		// On success the rename is reported back with the tag's catalog flag, id and new name.
		netHelper.modifyGroupCatalog(accountInfo, groupId, catalogId, parentCatalogId, catalogName,null);
	}
	/**
	 * 修改群目录文件名称
	 * @param contentId
	 * @param parentCatalogId
	 * @param contentName
	 */
	public void modifyGroupContent(String contentId,String parentCatalogId,String contentName){
		netHelper.modifyGroupContent(accountInfo, groupId, contentId, parentCatalogId, contentName,null);
	}


	
	/**
	 * 设置排序方式
	 * @param orderType
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * 取消获取动态详情
	 */
	public void cancelGetDynamicContentInfo() {
		// Only a started query that is not marked yet is added, so each identity appears at most
		// once and exactly one matching result is dropped.
		if(lastQueryHashCode != null & !cancelHashCodes.contains(lastQueryHashCode)){
			cancelHashCodes.add(lastQueryHashCode);
		}
	}

	/**
	 * Each result first checks whether its own query was cancelled; a cancelled result is
	 * swallowed and its mark removed, so the list only holds queries still in flight.
	 */
	private class FetchDynamicContentInfoCallback implements BaseFileOperation.BaseFileCallBack{
		private Integer hashCode;

		public FetchDynamicContentInfoCallback(Integer hashCode) {
			this.hashCode = hashCode;
		}

		@Override
		public void onError(Object error) {
			LogUtil.i(TAG, "onError");
			if(cancelHashCodes.contains(hashCode)){
				cancelHashCodes.remove(hashCode);
				return;
			}
			if(listener != null) {
				// isRefresh picks between the refresh and load-more failure; it is cleared after
				// the first response, so later failures count as load-more until resetQueryParams.
				if (isRefresh) {
					listener.onFetchDynamicContentFailed((String) error);
				} else {
					listener.onLoadMoreDynamicContentFailed((String) error);
				}
			}
			isRefresh = false;
		}

		@Override
		public void onSuccess(Object response) {
			LogUtil.i(TAG, "onSuccess");
			if(cancelHashCodes.contains(hashCode)){
				cancelHashCodes.remove(hashCode);
				return;
			}
			// With no listener or an unexpected response type nothing is reported and the paging
			// state stays as it was, apart from isRefresh being cleared.
			if(listener != null && response instanceof QueryDynamicContentInfo) {
				QueryDynamicContentInfo info = (QueryDynamicContentInfo) response;
				QueryDynamicContentInfoRsp output = info.output;
				if(output != null && output.result != null) {
					// hasNextPage is computed before pageNum advances: with totalCount 450 and
					// pageSize 200, page 1 gives 450 > 200 true, page 2 gives 450 > 400 true, page
					// 3 gives 450 > 600 false, so the next call reports noMoreData.
					if(TextUtils.equals(output.result.resultCode, RESULT_OK)) {
						//是否还有下一页
						hasNextPage = output.totalCount > pageNum * pageSize;
						List<UserDynamicContentInfo> dynamicInfoList = output.userDynamicInfoList;
						pageNum++;
						listener.onFetchDynamicContentSuccess(dynamicInfoList, isRefresh);
					} else {
						LogUtil.e(TAG,"get dynamic content info error: " + output.result.resultCode);
						// A non-OK code goes through onError, so the listener gets the same
						// refresh or load-more failure as a transport error, with the code as
						// message.
						onError(output.result.resultCode);
					}
				}
			} 
			isRefresh = false;
		}

		@Override
		public void onWeakNetError(Object error) {
			LogUtil.i(TAG, "onWeakNetError");
			if(cancelHashCodes.contains(hashCode)){
				cancelHashCodes.remove(hashCode);
				return;
			}
			// A weak network is reported as an ordinary failure with an empty message.
			onError("");
		}
	}

	/**
	 * Listener for paged query results; its calls come straight from the operation callback, not
	 * through mainHandler.
	 */
	public interface OnFetchDynamicContentListener {
		public void onFetchDynamicContentSuccess(List<UserDynamicContentInfo> dynamicContentInfoList, boolean isRefresh);

		public void onFetchDynamicContentFailed(String errorMsg);

		public void onLoadMoreDynamicContentFailed(String errorMsg);

		public void noMoreData();
	}
	
	@Override
	public void onGroupContentRequestSuccess(GroupRequestTag contentTag, Object result) {
		// A null result is only logged, so no callback fires for that operation.
		if(result == null) {
			LogUtil.i(TAG, "GroupContentRequestSuccess-->response data is null!");
			return ;
		}
		GroupRequestTag.GroupContentOperType contentReqType = (GroupRequestTag.GroupContentOperType) contentTag.reqType;
		if(contentReqType == null) {
			LogUtil.i(TAG, "onGroupContentRequestSuccess-->contentTag is null!");
			return ;
		}
		// Each case converts the result for its own operation; unknown types are only logged and
		// get no callback.
		switch (contentReqType) {
			case COPY_CONTENT:
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->COPY_CONTENT:"+result);
				convertCopyGroupSucceedFileData(result);
				break;
			case CREATE_BATCH_OR_TASK:
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->CREATE_BATCH_OR_TASK:"+result);
				convertCreateBatchOprTaskSucceedFileData(result,contentTag.type);
				break;
			case QUERY_BATCH_OPR_TASK_DETAIL:
				convertQueryBatchOprTaskDetailSucceedFileData(result);
				break;
			case DEL_CONTENT:
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->DEL_CONTENT:"+result);
				convertDeleteGroupSucceedFileData(result);
				break;
			case MODIFY_CONTENT:
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->MODIFY_CONTENT:"+result);
				convertModifyContentSucceedFileData(result,contentTag.catalog,contentTag.id,contentTag.newName);
				break;
			case MODIFY_CATALOG://修改目录
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->MODIFY_CATALOG:"+result);
				convertModifyCatalogSucceedFileData(result,contentTag.catalog,contentTag.id,contentTag.newName);
				break;
			case MOVE_CONTENT://移动操作
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->MOVE_CONTENT:"+result);
				convertMoveGroupSucceedFileData(result);
				break;
			default:
				LogUtil.i(TAG,"onGroupContentRequestSuccess-->default");
				
				break;
		}
	}

	@Override
	public void onGroupContentFail(GroupRequestTag tag, Object result) {
		LogUtil.i(TAG,"onGroupContentFail:"+result);
		if(tag == null) {
			LogUtil.i(TAG,"onGroupContentFail-->contentTag is null!");
			return ;
		}
		GroupRequestTag.GroupContentOperType contentReqType = (GroupRequestTag.GroupContentOperType) tag.reqType;
		String errorCode;
		// Only a copy failure is reported to DataCallBack, with the server code from the response;
		// other failures are only logged and callers get no callback.
		switch (contentReqType) {
			case COPY_CONTENT:
				if (result instanceof CopyConsToProCatalog) {
					CopyConsToProCatalog response = (CopyConsToProCatalog) result;
					// errorCode is assigned exactly once, so the posted runnable can capture it.
					errorCode = response.output.result.resultCode;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.copyGroupFileFail(errorCode);
						}
					});
				}
				break;
			default:
				LogUtil.i(TAG,"onGroupContentFail-->default!!");
				break;
		}
	}

	//拷贝成功回调
	private void convertCopyGroupSucceedFileData(Object responseData) {
		// Works out which requested ids were copied by removing the server's failed ids from the
		// request's catalog and content lists, which edits those request lists in place.
		if (responseData instanceof CopyConsToProCatalog) {
			CopyConsToProCatalog response = (CopyConsToProCatalog) responseData;
			final String resultCode = response.output.result.resultCode;
			if(RESULT_OK.equals(resultCode)) {
				CopyConsToProCatalogReq input = response.input;
				List<String> reqCataList = input.catalogIDList;
				List<String> reqContentList = input.contentIDList;
				CopyConsToProCatalogRsp output = response.output;
				List<String> failCataList = output.failedCatalogIDList;
				List<String> failContentList = output.failedContentIDList;
				int failCount = 0;//请求列表中全部拷贝失败的数量
				List<String> succeedResult = new ArrayList<>();//成功的id集合
				// Each failed id adds one to failCount even if it was not requested, and failures
				// are counted only when the matching request list is non-empty. Example: catalogs
				// [a, b] with b failed and contents [c] with none failed give succeeded [a, c] and
				// failCount 1.
				if(reqCataList != null && reqCataList.size() != 0){
					if(failCataList != null && failCataList.size() != 0){
						for (String temp : failCataList) {
							failCount ++;
							if(reqCataList.contains(temp)){
								reqCataList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqCataList);
				}
				if(reqContentList != null && reqContentList.size() != 0){
					if(failContentList != null && failContentList.size() != 0){
						for (String temp : failContentList) {
							failCount ++;
							if(reqContentList.contains(temp)){
								reqContentList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqContentList);
				}
				// An OK code with nothing succeeded is still reported as a copy failure, with an
				// empty code.
				if(succeedResult.size() == 0 ){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.copyGroupFileFail("");
						}
					});
				}else{
					final List<String> succeedIdList = succeedResult;
					final int finalFailCount = failCount;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.copyGroupFileSucceed(succeedIdList, finalFailCount);
						}
					});
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack)
							dataCallBack.copyGroupFileFail(resultCode);
					}
				});
			}
		}
	}
/**
 * 创建异步操作群相册任务
 * @param responseData
 */
	private void convertCreateBatchOprTaskSucceedFileData(Object responseData, int type) {
		if (responseData instanceof CreateBatchOprTask) {
			CreateBatchOprTask response = (CreateBatchOprTask) responseData;
			CreateBatchOprTaskRsp output = response.output;
			// Creating the task is counted as a success only when a result object is present and
			// its result code is OK.
			if(null != output && null != output.result && RESULT_OK.equals(output.result.resultCode)){
				// The destination catalog is saved under the task id as "destCatalogID" before the
				// success callback, so a move result built later from this task's detail can look
				// it up; this store happens only while dataCallBack is set.
				final Object result = responseData;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack) {
							BatchOprTaskData.getInstance(context).setTaskExtraData(((CreateBatchOprTask)result).output.taskID,
									"destCatalogID", ((CreateBatchOprTask)result).input.destCatalogID);
							dataCallBack.createBatchOprTaskSuccess(((CreateBatchOprTask)result).output.taskID, type);
						}
					}
				});
			}else{
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack)
							dataCallBack.createBatchOprTaskFailure(type);
					}
				});
			}
		}
		
	}
	/**
	 * 删除群文件成功回调
	 * @param responseData
	 */
	private void convertDeleteGroupSucceedFileData(Object responseData) {
		// Accepts either a direct delete reply or a batch task detail reply; a missing output or
		// result is reported as a failure with an empty code.
		if (responseData instanceof DeleteGroupCatalogContent || responseData instanceof QueryBatchOprTaskDetail) {
			DeleteGroupCatalogContent response = null;
			QueryBatchOprTaskDetail res = null;
			String resultCode;

			if(responseData instanceof DeleteGroupCatalogContent) {
				response = (DeleteGroupCatalogContent) responseData;
				DeleteGroupCatalogContentRsp output = response.output;
				if(null == output || output.result == null){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != dataCallBack)
								dataCallBack.deleteGroupFileFail("");
						}
					});
					return;
				}
			} else {
				res = (QueryBatchOprTaskDetail) responseData;
				QueryBatchOprTaskDetailRsp output = res.output;
				if(output == null || output.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != dataCallBack)
								dataCallBack.deleteGroupFileFail("");
						}
					});
					return;
				}
			}

			if(responseData instanceof DeleteGroupCatalogContent) {
				resultCode = ((DeleteGroupCatalogContent)responseData).output.result.resultCode;
			} else {
				resultCode = ((QueryBatchOprTaskDetail)responseData).output.result.resultCode;
			}
			
			if(RESULT_OK.equals(resultCode)) {
				// The lists start empty so the task-detail branch can fill them; the direct branch
				// replaces them with the request and reply lists.
				List<String> reqCataList = new ArrayList<String>();
				List<String> reqContentList = new ArrayList<String>();
				List<String> failCataList = new ArrayList<String>();
				List<String> failContentList = new ArrayList<String>();

				if(responseData instanceof DeleteGroupCatalogContent) {
					response = (DeleteGroupCatalogContent) responseData;
					DeleteGroupCatalogContentReq input = response.input;
					reqCataList = input.deleteCatalogIDList;
					reqContentList = input.deleteContentIDList;
					DeleteGroupCatalogContentRsp output = response.output;
					failCataList = output.failedCatalogIDList;
					failContentList = output.failedContentIDList;
				} else {
					res = (QueryBatchOprTaskDetail) responseData;
					QueryBatchOprTaskDetailRsp output = res.output;
					List<IdRspInfo> cataList = output.catalogList;

					// In task detail each listed srcId counts as requested, and one whose reason
					// is non-null and not "0" counts as failed; a null reason counts as success.
					for(IdRspInfo idRspInfo : cataList) {
						reqCataList.add(idRspInfo.srcId);
					}

					List<IdRspInfo> contentList = output.contentList;

					for(IdRspInfo idRspInfo : contentList) {
						reqContentList.add(idRspInfo.srcId);
					}

					for(IdRspInfo idRspInfo : cataList) {
						String retCode = idRspInfo.reason;
						if(retCode != null && !retCode.equals("0")) {
							failCataList.add(idRspInfo.srcId);
						}
					}

					for(IdRspInfo idRspInfo : contentList) {
						String retCode = idRspInfo.reason;
						if(retCode != null && !retCode.equals("0")) {
							failContentList.add(idRspInfo.srcId);
						}
					}
				}

				int failCount = 0;//请求列表中失败的数量
				List<String> succeedResult = new ArrayList<>();//成功的id集合
				// Same subtraction as the copy path: catalogs [x, y] with y failed leave
				// reqCataList as [x] and add 1 to failCount. Afterwards reqCataList and
				// reqContentList hold only succeeded ids, which feed the per-type cache deletion
				// below.
				if(reqCataList != null && reqCataList.size() != 0){
					if(failCataList != null && failCataList.size() != 0){
						for (String temp : failCataList) {
							failCount ++;
							if(reqCataList.contains(temp)){
								reqCataList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqCataList);
				}
				if(reqContentList != null && reqContentList.size() != 0){
					if(failContentList != null && failContentList.size() != 0){
						for (String temp : failContentList) {
							failCount ++;
							if(reqContentList.contains(temp)){
								reqContentList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqContentList);
				}
				List<String> succeedIdList = new ArrayList<String>();
				List<String> succeedCatalogIdList = new ArrayList<String>();
				List<String> succeedContentIdList = new ArrayList<String>();

				// Ids are cut to the part after their last slash, e.g. "root/dir/abc" becomes
				// "abc"; an id without a slash is kept whole.
				for(String temp : succeedResult) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedIdList.add(fristStr);
				}

				// Same trimming per type, giving the catalog and content ids to drop from the
				// cache.
				for(String temp : reqCataList) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedCatalogIdList.add(fristStr);
				}

				for(String temp : reqContentList) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedContentIdList.add(fristStr);
				}

				// If nothing succeeded, the delete is reported as a failure with an empty code and
				// the cache is left untouched.
				if(succeedResult.size() == 0 ){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
						if(null != dataCallBack)
							dataCallBack.deleteGroupFileFail("");
						}
					});
				}else{
					final List<String> finalSucceedIdList = succeedIdList;
					final int finalFailCount = failCount;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.deleteGroupFileSucceed(finalSucceedIdList, finalFailCount);
						}
					});

					// 删除数据库中对应记录
					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.i(TAG, " run delete for db groupFile cache...................");

							// Runs on a background thread after the success callback is posted,
							// whether or not dataCallBack is set.
							if (null != dbHelper) {
								dbHelper.deleteGroupFileByIds(groupId, succeedContentIdList, succeedCatalogIdList);
							}
						}
					});
				}
			} else {
				// A non-OK code is passed on to the caller unchanged.
				final String failResultCode = resultCode;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (null != dataCallBack)
							dataCallBack.deleteGroupFileFail(failResultCode);
					}
				});
			}

		}
	}
	
	/**
	 * 移动文件成功回调
	 * @param responseData
	 */
	private void convertMoveGroupSucceedFileData(Object responseData) {
		// Same classification as delete; isJustCata records whether the reply is a direct move,
		// which decides where the destination catalog is read from.
		if (responseData instanceof MoveGroupContentCatalog || responseData instanceof QueryBatchOprTaskDetail) {
			String resultCode;
			MoveGroupContentCatalog response = null;
			QueryBatchOprTaskDetail res = null;

			boolean isJustCata = true;

			if(responseData instanceof MoveGroupContentCatalog) {
				response = (MoveGroupContentCatalog) responseData;
				MoveGroupContentCatalogRsp output = response.output;
				if(null == output || output.result == null){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.moveGroupFileFail("");
						}
					});
					return ;
				}
			} else {
				res = (QueryBatchOprTaskDetail) responseData;
				QueryBatchOprTaskDetailRsp output = res.output;
				if(output == null || output.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != dataCallBack)
								dataCallBack.moveGroupFileFail("");
						}
					});
					return;
				}
			}

			if(responseData instanceof MoveGroupContentCatalog) {
				resultCode = ((MoveGroupContentCatalog)responseData).output.result.resultCode;
			} else {
				resultCode = ((QueryBatchOprTaskDetail)responseData).output.result.resultCode;
			}

			if(RESULT_OK.equals(resultCode)) {
				List<String> reqCataList = new ArrayList<String>();
				List<String> reqContentList = new ArrayList<String>();
				List<String> failCataList = new ArrayList<String>();
				List<String> failContentList = new ArrayList<String>();

				if(responseData instanceof MoveGroupContentCatalog ) {
					response = (MoveGroupContentCatalog) responseData;
					MoveGroupContentCatalogReq input = response.input;
					reqCataList = input.moveSrcCatalogIDList;
					reqContentList = input.moveSrcContentIDList;
					MoveGroupContentCatalogRsp output = response.output;
					failCataList = output.failedCatalogIDList;
					failContentList = output.failedContentIDList;
				} else {
					// Task detail carries no destination, so it is read back later from the value
					// stored when the batch task was created.
					isJustCata = false;
					res = (QueryBatchOprTaskDetail) responseData;
					QueryBatchOprTaskDetailRsp output = res.output;
					List<IdRspInfo> cataList = output.catalogList;

					for(IdRspInfo idRspInfo : cataList) {
						reqCataList.add(idRspInfo.srcId);
					}

					List<IdRspInfo> contentList = output.contentList;

					for(IdRspInfo idRspInfo : contentList) {
						reqContentList.add(idRspInfo.srcId);
					}

					for(IdRspInfo idRspInfo : cataList) {
						String retCode = idRspInfo.reason;
						if(retCode != null && !retCode.equals("0")) {
							failCataList.add(idRspInfo.srcId);
						}
					}

					for(IdRspInfo idRspInfo : contentList) {
						String retCode = idRspInfo.reason;
						if(retCode != null && !retCode.equals("0")) {
							failContentList.add(idRspInfo.srcId);
						}
					}
				}

				int failCount = 0;//请求列表中失败的数量
				List<String> succeedResult = new ArrayList<>();//成功的id集合
				if(reqCataList != null && reqCataList.size() != 0){
					if(failCataList != null && failCataList.size() != 0){
						for (String temp : failCataList) {
							failCount ++;
							if(reqCataList.contains(temp)){
								reqCataList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqCataList);
				}
				if(reqContentList != null && reqContentList.size() != 0){
					if(failContentList != null && failContentList.size() != 0){
						for (String temp : failContentList) {
							failCount ++;
							if(reqContentList.contains(temp)){
								reqContentList.remove(temp);
							}
						}
					}
					succeedResult.addAll(reqContentList);
				}

				List<String> succeedIdList = new ArrayList<String>();
				List<String> succeedCatalogIdList = new ArrayList<String>();
				List<String> succeedContentIdList = new ArrayList<String>();
				for(String temp : succeedResult) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedIdList.add(fristStr);
				}

				for(String temp : reqCataList) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedCatalogIdList.add(fristStr);
				}

				for(String temp : reqContentList) {
					String fristStr=temp;
					int last=temp.lastIndexOf("/");
					if(last!=-1){
						fristStr= temp.substring(last+1, temp.length());
					}
					succeedContentIdList.add(fristStr);
				}

				if(succeedResult.size() == 0 ){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
						if(null != dataCallBack)
							dataCallBack.moveGroupFileFail("");
						}
					});
				}else{
					// The destination is trimmed after its last slash like the ids, e.g.
					// "root/target" gives "target".
					String moveDestCatalogId="";
					if(isJustCata){
						moveDestCatalogId = ((MoveGroupContentCatalog) responseData).input.moveDestCatalogID;
					} else {
						moveDestCatalogId = BatchOprTaskData.getInstance(context)
								.getTaskExtraData(((QueryBatchOprTaskDetail)responseData).input.taskID,"destCatalogID");
					}
					int lastFirst= moveDestCatalogId.lastIndexOf("/");
					if(lastFirst!=-1){
						moveDestCatalogId= moveDestCatalogId.substring(lastFirst+1, moveDestCatalogId.length());
					}
					final List<String> finalSucceedIdList = succeedIdList;
					final String finalMoveDestCatalogId = moveDestCatalogId;
					final int finalFailCount2 = failCount;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.moveGroupFileSucceed(finalMoveDestCatalogId, finalSucceedIdList, finalFailCount2);
						}
					});
					// 删除数据库中对应记录
					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.i(TAG," run delete for db groupFile cache...................");

						// Moved items are removed from this group's cache under their old ids, the
						// same as after a delete.
						if(null != dbHelper){
							dbHelper.deleteGroupFileByIds(groupId, succeedContentIdList, succeedCatalogIdList);
						}
						}
					});
				}
			} else {
				final String failResultCode = resultCode;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack)
							dataCallBack.moveGroupFileFail(failResultCode);
					}
				});
			}

		}
	}
	
	/**
	 * 查询群相册操作任务状态
	 */
	private void convertQueryBatchOprTaskDetailSucceedFileData(Object responseData) {
		// All checks run inside the posted runnable, so both classification and callback happen on
		// the main thread.
		if (responseData instanceof QueryBatchOprTaskDetail) {
			final Object result = responseData;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(dataCallBack != null){
					QueryBatchOprTaskDetail response = (QueryBatchOprTaskDetail) result;
					String taskID = response.input.taskID;
					QueryBatchOprTaskDetailRsp output = response.output;
						if (null != output && output.result != null){
						String resultCode = output.result.resultCode;
						if(resultCode.equals("0")){
							BatchOprTask batchOprTask = output.batchOprTask;
							if(batchOprTask != null){
									// Status 2 marks a finished task. A finished task with no
									// result code, or with code 3, is reported as failure with the
									// task's own result code. Any other finished task, and any
									// task still running, is passed on as success.
									if(batchOprTask.getTaskStatus() == 2){//任务结束
										if(batchOprTask.getTaskResultCode() == null || batchOprTask.getTaskResultCode() == 3){
											dataCallBack.queryBatchOprTaskDetailFailure(taskID, batchOprTask.getResultCode()+"");
										}else{
											dataCallBack.queryBatchOprTaskDetailSuccess(response);
										}
									}else{
										dataCallBack.queryBatchOprTaskDetailSuccess(response);
									}
							}else{
										// An OK reply without a task object is reported as failure
										// with the reply code, which is "0" here.
										dataCallBack.queryBatchOprTaskDetailFailure(taskID, resultCode);
							}
						}else{
									dataCallBack.queryBatchOprTaskDetailFailure(taskID, resultCode);
								}
							}else{
								// A missing output or result is also reported as failure, with
								// code "0".
								dataCallBack.queryBatchOprTaskDetailFailure(taskID, "0");
								}
					}
				}
			});
		}
	}
	
	/**
	 * 修改目录名称成功回调
	 * @param responseData
	 */
	public void convertModifyCatalogSucceedFileData(Object responseData, boolean isCata, String srcName, String destName){
		// srcName and destName carry the tag's id and new name, and isCata carries the tag's
		// catalog flag; a missing output or result is reported as failure with an empty code.
		if(responseData instanceof ModifyGroupCatalog){
			ModifyGroupCatalog response = (ModifyGroupCatalog) responseData;
			ModifyGroupCatalogRsp output = response.output;
			if(null != output && output.result != null){
				final String resultCode = output.result.resultCode;
				if(RESULT_OK.equals(resultCode)){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.modifyNameSucceed(isCata,srcName,destName);
						}
					});
				}else{
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.modifyNameFail(resultCode);
						}
					});
				}
			}else{
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack)
							dataCallBack.modifyNameFail("");
					}
				});
			}
		}
	}
	
	/**
	 * 修改目录文件名称成功回调
	 * @param responseData
	 */
	public void convertModifyContentSucceedFileData(Object responseData, boolean isCata, String srcName, String destName){
		// Same handling as the catalog rename, applied to a file rename reply.
		if(responseData instanceof ModifyGroupContent){
			ModifyGroupContent response = (ModifyGroupContent) responseData;
			ModifyGroupContentRsp output = response.output;
			if(null != output && output.result != null){
				final String resultCode = output.result.resultCode;
				if(RESULT_OK.equals(resultCode)){
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(null != dataCallBack)
								dataCallBack.modifyNameSucceed(isCata,srcName,destName);
						}
					});
				}else{
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
						if(null != dataCallBack)
							dataCallBack.modifyNameFail(resultCode);
						}
					});
				}
			}else{
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(null != dataCallBack)
							dataCallBack.modifyNameFail("");
					}
				});
			}
		}
	}

	@Override
	public void onGroupContentWeakNet(GroupRequestTag tag, Object result) {
		// Any request that hits a weak network is reported with just its operation type, on the
		// main thread.
		final GroupRequestTag.GroupContentOperType contentTag = (GroupRequestTag.GroupContentOperType) tag.reqType;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(dataCallBack != null){
					dataCallBack.onRequestNetWorkError(contentTag);
				}
			}
		});
	}
}
