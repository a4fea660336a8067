/*
 * Fetches, caches and changes the file listing of one group, and reports each outcome to a
 * DataCallBack. Requests go out through GroupContentNetHelper, which answers through the three
 * listener methods near the end. The success listener routes each reply by its request tag's
 * operation type to a convert method. That method checks the result code, works out which IDs
 * succeeded, and posts the outcome to the callback on the main thread through mainHandler. Listing
 * pages and successful deletes or moves also update the GroupFileDao cache on a ThreadRunner
 * worker, and without a network the list is read from that cache instead. Delete, copy and move
 * are sent as batch tasks; the task ID of each created task is stored with its destination catalog
 * in BatchOprTaskData, so a later task-detail reply for a move can recover where the items went.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.ResponseConvertUtil;
import com.chinamobile.mcloud.client.groupshare.requestOperator.HideGroupCatalogOperator;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.FileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarActionFacade;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContentReq;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContentRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.ModifyGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalog;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalogReq;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.MoveGroupContentCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CancelBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CancelBatchOprTaskRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalogReq;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTaskRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetailRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryGroupContentList;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryGroupContentListRsp;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 文件助手列表数据获取管理类
 */
public class GroupFileDataManager implements GroupContentNetHelper.Listener {
	private final String TAG = GroupFileDataManager.class.getSimpleName();
	/**
	 * Page size for list requests: each page asks for 200 rows with an inclusive end index of
	 * start + 199, and both hasMore checks depend on this value.
	 */
	private final int LOADING_COUNT = 200;
	/**
	 * Passed in both filter positions of queryGroupContentList.
	 */
	private final int FILTER_TYPE_NONE = 0;
	/**
	 * Success result code compared against every response's resultCode; it is also sent as the
	 * second element of several queryBatchOprTaskDetailFailure arrays.
	 */
	private final String RESULT_OK = "0";

	/**
	 * Only 0 versus any other value matters; it picks the sort fields in requestGroupFileList and
	 * can be changed between requests through setOrderType.
	 */
	private int orderType;
	private String groupID;
	private Context context;
	/**
	 * Bound to the main looper; every DataCallBack call except those in hideGroupCatalog is posted
	 * through it, and removeCallbacksAndMessages drops the ones still pending.
	 */
	private Handler mainHandler;
	/**
	 * Cache instance obtained per account name; read when offline and written after list, delete
	 * and move results.
	 */
	private GroupFileDao dbHelper;
	private FileManagerLogic fileManagerLogic;
	private AccountInfo userAccountInfo;
	private GroupContentNetHelper netHelper;
	/**
	 * May be null; every posted runnable checks it when it runs, not when it is posted.
	 */
	private DataCallBack dataCallBack;

	/**
	 * userAccountInfo must be non-null, because its accountName is read to open the cache. The net
	 * helper is created with this object as its listener, so every reply comes back to the on*
	 * methods below.
	 */
	public GroupFileDataManager(@NonNull Context context, @NonNull String groupID,
								AccountInfo userAccountInfo, int orderType, DataCallBack dataCallBack) {
		this.context = context;
		this.orderType = orderType;
		this.dataCallBack = dataCallBack;
		// Cast to the concrete FileManagerLogic; it is used only to hand to the download facade.
		this.fileManagerLogic = (FileManagerLogic) LogicBuilder.getInstance(this.context).getLogicByInterfaceClass(IFileManagerLogic.class);
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.groupID = groupID;
		this.userAccountInfo = userAccountInfo;
		this.netHelper = new GroupContentNetHelper(context, this);
		this.dbHelper = GroupFileDao.getInstance(context, userAccountInfo.accountName);
	}

	/**
	 * 请求群组文件列表
	 *
	 * @param catalogID
	 * @param keyword
	 * @param loadStartIndex
	 */
	public void requestGroupFileList(final String catalogID, String keyword, final int loadStartIndex) {
		LogUtil.i(TAG, "run requestGroupFileList()..........");
		int startIndex = loadStartIndex;
		int endIndex = loadStartIndex + LOADING_COUNT - 1;
		if (NetworkUtil.isNet(context)) {
			// orderType 0 sends sortType 0 with sortOrder 1; any other orderType sends sortType 1
			// with sortOrder 0.
			int sortType = 1;
			int sortOrder = 0;
			if (orderType == 0) {
				sortType = 0;
				sortOrder = 1;
			}
			// sortType and FILTER_TYPE_NONE each fill two argument positions, and the helper
			// defines what each position means.
			netHelper.queryGroupContentList(userAccountInfo, groupID, catalogID, keyword,
					FILTER_TYPE_NONE, sortType, FILTER_TYPE_NONE, sortType, sortOrder, startIndex, endIndex);
		} else {
			// The cache has no network cost but is read off the main thread, and only the finished
			// result is posted back.
			ThreadRunner.runInThread(new Runnable() {
				@Override
				public void run() {
					// The total count for the catalog is read separately from the page, so hasMore
					// can be worked out without reading every row.
					final int allCount = dbHelper.getCurrentCatalogFileCount(groupID, catalogID);
					final List<CloudFileInfoModel> list = dbHelper.readGroupFileListFromCatalog(groupID, catalogID, startIndex, endIndex);
					LogUtil.i(TAG, "allCount:" + allCount);
					// Offline, only a start of 1 counts as a refresh. hasMore is true when the
					// cached count exceeds endIndex, for example 450 cached rows with start 201.
					final boolean isRefresh = startIndex == 1;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								// An empty or null cached page is reported as
								// getGroupFileNetWorkError, not as an empty success, so the UI
								// treats it the same as a failed fetch.
								if (list != null && list.size() > 0) {
									// false marks the data as coming from the cache rather than
									// the network.
									dataCallBack.getGroupFileListSuccess(false, isRefresh, allCount > endIndex, catalogID, list);
								} else {
									dataCallBack.getGroupFileNetWorkError(isRefresh);
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 修改群组
	 *
	 * @param catalogID 目录ID
	 * @param newName   新命名
	 * @param remark    群组描述
	 */
	public void modifyGroupCatalog(String catalogID, String newName, String remark) {
		// The reply arrives under the MODIFY_CATALOG tag and is handled by
		// convertModifyCatalogSucceedFileData, which takes the catalog flag, ID and new name from
		// the tag.
		netHelper.modifyGroupCatalog(userAccountInfo, groupID, catalogID, newName, remark, null);
	}

	/***
	 * 修改群组文件(不是目录)
	 *
	 * @param contentID 目录或者文件ID
	 * @param newName   目录或者文件的名称
	 * @param remark    描述
	 */
	public void modifyGroupContent(String contentID, String newName, String remark) {
		// The reply arrives under MODIFY_CONTENT; the last argument is null here, as it is for the
		// catalog rename.
		netHelper.modifyGroupContent(userAccountInfo, groupID, contentID, newName, remark, null);
	}

	/**
	 * 批量删除群组目录和文件
	 *
	 * @param catalogId
	 * @param selectedData 选中的目录和文件
	 */
	public void deleteGroupContent(String catalogId, List<CloudFileInfoModel> selectedData) {
		LogUtil.i(TAG, "run deleteGroupContent()..........");
		// Creates a batch task with no destination; the immediate reply is only a task ID
		// delivered through createBatchOprTaskSuccess, and the items are not yet deleted at that
		// point.
		netHelper.createBatchOprTask(userAccountInfo, groupID, catalogId, selectedData, 318767219, null);
	}

	/**
	 * 批量复制群组目录和文件
	 *
	 * @param catalogId
	 * @param selectedData 选中的目录和文件
	 */
	public void copyGroupContentToCloud(String catalogId, List<CloudFileInfoModel> selectedData, String toDirId) {
		LogUtil.i(TAG, "run copyGroupContentToCloud()..........");
		// Same batch path as delete, but toDirId is passed as the destination for the task.
		netHelper.createBatchOprTask(userAccountInfo, groupID, catalogId, selectedData, 318767215, toDirId);
	}

	public void moveGroupContentCatalog(String catalogId, List<CloudFileInfoModel> selectedData, String destCatalogId) {
		// The destCatalogId passed here is what convertCreateBatchOprTaskSucceedFileData stores
		// under the new task ID, and what convertMoveGroupSucceedFileData later reads back for a
		// task-detail reply.
		netHelper.createBatchOprTask(userAccountInfo, groupID, catalogId, selectedData, 318767220, destCatalogId);
	}

	/**
	 * Turns a delete reply into callback lists. It accepts either a direct
	 * DeleteGroupCatalogContent or a QueryBatchOprTaskDetail; any other object is ignored without
	 * a callback. A missing output or result fails with an empty code, and a non-OK code fails
	 * with that code. On success it subtracts the failed IDs from the requested ones and cuts each
	 * ID down to its last path segment. It then reports the result and removes the succeeded items
	 * from the cache.
	 */
	private void convertDeleteGroupSucceedFileData(Object object) {
		boolean isSync = object instanceof DeleteGroupCatalogContent;
		boolean isASync = object instanceof QueryBatchOprTaskDetail;
		if (isSync || isASync) {
			if (isSync) {
				DeleteGroupCatalogContent delete = (DeleteGroupCatalogContent) object;
				DeleteGroupCatalogContentRsp rsp = delete.output;
				if (rsp == null || rsp.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.deleteGroupFileFail("");
							}
						}
					});
					return;
				}
			} else {
				QueryBatchOprTaskDetail query = (QueryBatchOprTaskDetail) object;
				QueryBatchOprTaskDetailRsp rsp = query.output;
				if (rsp == null || rsp.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.deleteGroupFileFail("");
							}
						}
					});
					return;
				}
			}
			// Safe to dereference both chains here, because the branches above returned whenever
			// output or result was null.
			final String resultCode = isSync ? ((DeleteGroupCatalogContent) object).output.result.resultCode : ((QueryBatchOprTaskDetail) object).output.result.resultCode;
			if (RESULT_OK.equals(resultCode)) {
				List<String> deleteCatalogIDList = new ArrayList<String>();
				List<String> deleteContentIDList = new ArrayList<String>();
				List<String> failedCatalogIDList = new ArrayList<String>();
				List<String> failedContentIDList = new ArrayList<String>();
				if (isSync) {
					DeleteGroupCatalogContent delete = (DeleteGroupCatalogContent) object;
					DeleteGroupCatalogContentReq req = delete.input;
					// These variables now refer to the request's own lists, so the remove calls
					// below change req.deleteCatalogIDList and req.deleteContentIDList themselves.
					deleteCatalogIDList = req.deleteCatalogIDList;
					deleteContentIDList = req.deleteContentIDList;
					DeleteGroupCatalogContentRsp rsp = delete.output;
					failedCatalogIDList = rsp.failedCatalogIDList;
					failedContentIDList = rsp.failedContentIDList;
				} else {
					// For a task-detail reply, every listed entry counts as requested, and an
					// entry counts as failed only if its reason is non-null and not "0". For
					// example, entries A with reason "0" and B with reason null both succeed.
					QueryBatchOprTaskDetail query = (QueryBatchOprTaskDetail) object;
					for (IdRspInfo info : query.output.catalogList) {
						deleteCatalogIDList.add(info.srcId);
					}

					for (IdRspInfo info : query.output.contentList) {
						deleteContentIDList.add(info.srcId);
					}

					for (IdRspInfo info : query.output.catalogList) {
						if (info.reason != null && !info.reason.equals("0")) {
							failedCatalogIDList.add(info.srcId);
						}
					}

					for (IdRspInfo info : query.output.contentList) {
						if (info.reason != null && !info.reason.equals("0")) {
							failedContentIDList.add(info.srcId);
						}
					}
				}

				List<String> deleteIDList = new ArrayList<String>();
				int failedCount = 0;
				// failedCount grows once per failed ID, even when that ID was not among the
				// requested ones, and nothing is counted when the requested list is empty. For
				// example, requested [a, b, c] with failed [b, x] leaves [a, c] and a count of 2.
				if (deleteCatalogIDList != null && deleteCatalogIDList.size() != 0) {
					if (failedCatalogIDList != null && failedCatalogIDList.size() != 0) {
						for (String failedID : failedCatalogIDList) {
							failedCount++;
							if (deleteCatalogIDList.contains(failedID)) {
								// List.remove(Object) drops only the first match, so a duplicated
								// requested ID stays in the list once.
								deleteCatalogIDList.remove(failedID);
							}
						}
					}
					deleteIDList.addAll(deleteCatalogIDList);
				}

				if (deleteContentIDList != null && deleteContentIDList.size() != 0) {
					if (failedContentIDList != null && failedContentIDList.size() != 0) {
						for (String failedID : failedContentIDList) {
							failedCount++;
							if (deleteContentIDList.contains(failedID)) {
								deleteContentIDList.remove(failedID);
							}
						}
					}
					deleteIDList.addAll(deleteContentIDList);
				}
				final int finalFailedCount = failedCount;

				final List<String> succeedIdList = new ArrayList<String>();
				final List<String> succeedCatalogIdList = new ArrayList<String>();
				final List<String> succeedContentIdList = new ArrayList<String>();
				// Keeps only the text after the last "/", so "root/dir/abc" becomes "abc"; an ID
				// with no slash is kept as it is. The same trimming is applied to the combined,
				// catalog and content lists, so the three stay consistent.
				for (String deleteID : deleteIDList) {
					if (deleteID.lastIndexOf("/") != -1) {
						deleteID = deleteID.substring(deleteID.lastIndexOf("/") + 1, deleteID.length());
					}
					succeedIdList.add(deleteID);
				}

				for (String deleteID : deleteCatalogIDList) {
					if (deleteID.lastIndexOf("/") != -1) {
						deleteID = deleteID.substring(deleteID.lastIndexOf("/") + 1, deleteID.length());
					}
					succeedCatalogIdList.add(deleteID);
				}

				for (String deleteID : deleteContentIDList) {
					if (deleteID.lastIndexOf("/") != -1) {
						deleteID = deleteID.substring(deleteID.lastIndexOf("/") + 1, deleteID.length());
					}
					succeedContentIdList.add(deleteID);
				}

				// When every requested ID failed, this is reported as a failure with an empty
				// code, even though the server result code was OK.
				if (succeedIdList.size() == 0) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.deleteGroupFileFail("");
							}
						}
					});
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.deleteGroupFileSucceed(succeedIdList, succeedCatalogIdList, succeedContentIdList, finalFailedCount);
							}
						}
					});

					// The cache delete runs on a worker after the callback is posted, and the two
					// are not ordered against each other.
					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.i(TAG, " run delete for db groupFile cache...................");
							// 删除本地DB数据库缓存数据
							if (dbHelper != null) {
								dbHelper.deleteGroupFileByIds(groupID, succeedContentIdList, succeedCatalogIdList);
							}
						}
					});
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.deleteGroupFileFail(resultCode);
						}
					}
				});
			}
		}
	}

	/**
	 * Any reply with a non-null result counts as a successful cancel; the result code itself is
	 * not compared with RESULT_OK.
	 */
	private void convertCancelBatchOprTaskSucceedFileData(Object object) {
		if (object instanceof CancelBatchOprTask) {
			CancelBatchOprTaskRsp rsp = ((CancelBatchOprTask) object).output;
			if (rsp == null || rsp.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.cancelBatchOprTaskFailure("");
						}
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.cancelBatchOprTaskSuccess();
						}
					}
				});
			}
		}
	}

	/**
	 * Handles only a direct CopyConsToProCatalog reply. It uses the same requested-minus-failed
	 * counting as delete, but does not trim path segments and does not touch the cache, because
	 * the items stay in the group.
	 */
	private void convertCopyGroupSucceedFileData(Object object) {
		if (object instanceof CopyConsToProCatalog) {
			CopyConsToProCatalog copy = (CopyConsToProCatalog) object;
			CopyConsToProCatalogRsp rsp = copy.output;
			if (rsp == null || rsp.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.copyGroupFileFail("");
						}
					}
				});
				return;
			}
			final String resultCode = rsp.result.resultCode;
			if (RESULT_OK.equals(resultCode)) {
				CopyConsToProCatalogReq req = copy.input;
				// As with delete, these are the request's own lists, and the removals below change
				// them in place.
				List<String> copyCatalogIDList = req.catalogIDList;
				List<String> copyContentIDList = req.contentIDList;
				List<String> failedCatalogIDList = copy.output.failedCatalogIDList;
				List<String> failedContentIDList = copy.output.failedContentIDList;

				List<String> copyIDList = new ArrayList<String>();
				int failedCount = 0;
				if (copyCatalogIDList != null && copyCatalogIDList.size() != 0) {
					if (failedCatalogIDList != null && failedCatalogIDList.size() != 0) {
						for (String failedID : failedCatalogIDList) {
							failedCount++;
							if (copyCatalogIDList.contains(failedID)) {
								copyCatalogIDList.remove(failedID);
							}
						}
					}
					copyIDList.addAll(copyCatalogIDList);
				}

				if (copyContentIDList != null && copyContentIDList.size() != 0) {
					if (failedContentIDList != null && failedContentIDList.size() != 0) {
						for (String failedID : failedContentIDList) {
							failedCount++;
							if (copyContentIDList.contains(failedID)) {
								copyContentIDList.remove(failedID);
							}
						}
					}
					copyIDList.addAll(copyContentIDList);
				}
				final int finalFailedCount = failedCount;

				// When nothing was copied, a failure with an empty code is reported instead of a
				// success with an empty list.
				if (copyIDList.size() == 0) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.copyGroupFileFail("");
							}
						}
					});
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.copyGroupFileSucceed(copyIDList, finalFailedCount);
							}
						}
					});
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.copyGroupFileFail(resultCode);
						}
					}
				});
			}
		}
	}

	/**
	 * 目录命名
	 *
	 * @param object
	 * @param isCatalog 是否是目录
	 * @param id        修改对象的ID
	 * @param newName   新名称
	 */
	public void convertModifyCatalogSucceedFileData(Object object, final boolean isCatalog, final String id, final String newName) {
		if (object instanceof ModifyGroupCatalog) {
			ModifyGroupCatalogRsp rsp = ((ModifyGroupCatalog) object).output;
			if (rsp == null || rsp.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail("");
						}
					}
				});
				return;
			}
			final String resultCode = rsp.result.resultCode;
			if (RESULT_OK.equals(resultCode)) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameSucceed(isCatalog, id, newName);
						}
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail(resultCode);
						}
					}
				});
			}

		}
	}

	/***
	 * 修改群组文件命名(不是目录)
	 *
	 * @param object
	 */
	public void convertModifyContentSucceedFileData(Object object, final boolean isCatalog, final String id, final String newName) {
		if (object instanceof ModifyGroupContent) {
			ModifyGroupContentRsp rsp = ((ModifyGroupContent) object).output;
			if (rsp == null || rsp.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail("");
						}
					}
				});
				return;
			}
			final String resultCode = rsp.result.resultCode;
			if (RESULT_OK.equals(resultCode)) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameSucceed(isCatalog, id, newName);
						}
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail(resultCode);
						}
					}
				});
			}

		}
	}

	/**
	 * Works like the delete conversion, with the same validation, failed-ID subtraction, path
	 * trimming and cache removal. It also reports the destination catalog. Items that moved are
	 * removed from this catalog's cache, because they are no longer listed here.
	 */
	private void convertMoveGroupSucceedFileData(Object object) {
		boolean isSync = object instanceof MoveGroupContentCatalog;
		boolean isASync = object instanceof QueryBatchOprTaskDetail;
		if (isSync || isASync) {
			if (isSync) {
				MoveGroupContentCatalog move = (MoveGroupContentCatalog) object;
				MoveGroupContentCatalogRsp rsp = move.output;
				if (rsp == null || rsp.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.moveGroupFileFail("");
							}
						}
					});
					return;
				}
			} else {
				QueryBatchOprTaskDetail query = (QueryBatchOprTaskDetail) object;
				QueryBatchOprTaskDetailRsp rsp = query.output;
				if (rsp == null || rsp.result == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.moveGroupFileFail("");
							}
						}
					});
					return;
				}
			}

			final String resultCode = isSync ? ((MoveGroupContentCatalog) object).output.result.resultCode : ((QueryBatchOprTaskDetail) object).output.result.resultCode;
			if (RESULT_OK.equals(resultCode)) {
				List<String> moveCatalogIDList = new ArrayList<String>();
				List<String> moveContentIDList = new ArrayList<String>();
				List<String> failedCatalogIDList = new ArrayList<String>();
				List<String> failedContentIDList = new ArrayList<String>();
				if (isSync) {
					MoveGroupContentCatalog move = (MoveGroupContentCatalog) object;
					MoveGroupContentCatalogReq req = move.input;
					// These are the request's own lists, so the removals below change
					// req.moveSrcCatalogIDList and req.moveSrcContentIDList in place.
					moveCatalogIDList = req.moveSrcCatalogIDList;
					moveContentIDList = req.moveSrcContentIDList;
					MoveGroupContentCatalogRsp rsp = move.output;
					failedCatalogIDList = rsp.failedCatalogIDList;
					failedContentIDList = rsp.failedContentIDList;
				} else {
					QueryBatchOprTaskDetail query = (QueryBatchOprTaskDetail) object;
					for (IdRspInfo info : query.output.catalogList) {
						moveCatalogIDList.add(info.srcId);
					}

					for (IdRspInfo info : query.output.contentList) {
						moveContentIDList.add(info.srcId);
					}

					for (IdRspInfo info : query.output.catalogList) {
						if (info.reason != null && !info.reason.equals("0")) {
							failedCatalogIDList.add(info.srcId);
						}
					}

					for (IdRspInfo info : query.output.contentList) {
						if (info.reason != null && !info.reason.equals("0")) {
							failedContentIDList.add(info.srcId);
						}
					}
				}

				List<String> moveIDList = new ArrayList<String>();
				int failedCount = 0;
				if (moveCatalogIDList != null && moveCatalogIDList.size() != 0) {
					if (failedCatalogIDList != null && failedCatalogIDList.size() != 0) {
						for (String failedID : failedCatalogIDList) {
							failedCount++;
							if (moveCatalogIDList.contains(failedID)) {
								moveCatalogIDList.remove(failedID);
							}
						}
					}
					moveIDList.addAll(moveCatalogIDList);
				}

				if (moveContentIDList != null && moveContentIDList.size() != 0) {
					if (failedContentIDList != null && failedContentIDList.size() != 0) {
						for (String failedID : failedContentIDList) {
							failedCount++;
							if (moveContentIDList.contains(failedID)) {
								moveContentIDList.remove(failedID);
							}
						}
					}
					moveIDList.addAll(moveContentIDList);
				}
				final int finalFailedCount = failedCount;

				final List<String> succeedIdList = new ArrayList<String>();
				final List<String> succeedCatalogIdList = new ArrayList<String>();
				final List<String> succeedContentIdList = new ArrayList<String>();
				for (String moveID : moveIDList) {
					if (moveID.lastIndexOf("/") != -1) {
						moveID = moveID.substring(moveID.lastIndexOf("/") + 1, moveID.length());
					}
					succeedIdList.add(moveID);
				}

				for (String moveID : moveCatalogIDList) {
					if (moveID.lastIndexOf("/") != -1) {
						moveID = moveID.substring(moveID.lastIndexOf("/") + 1, moveID.length());
					}
					succeedCatalogIdList.add(moveID);
				}

				for (String moveID : moveContentIDList) {
					if (moveID.lastIndexOf("/") != -1) {
						moveID = moveID.substring(moveID.lastIndexOf("/") + 1, moveID.length());
					}
					succeedContentIdList.add(moveID);
				}

				if (succeedIdList.size() == 0) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.moveGroupFileFail("");
							}
						}
					});
				} else {
					// A direct move carries its destination in the request. A task-detail reply
					// does not, so the value is looked up in BatchOprTaskData under the task ID
					// and the "destCatalogID" key stored when the task was created.
					String moveDestCatalogIDTmp;
					if (isSync) {
						moveDestCatalogIDTmp = ((MoveGroupContentCatalog) object).input.moveDestCatalogID;
					} else {
						moveDestCatalogIDTmp = BatchOprTaskData.getInstance(context).getTaskExtraData(((QueryBatchOprTaskDetail) object).input.taskID, "destCatalogID");
					}
					String moveDestCatalogIDTemp = moveDestCatalogIDTmp;
					// The destination is trimmed to its last path segment in the same way as the
					// moved IDs, so "root/target" is reported as "target".
					if (moveDestCatalogIDTmp.lastIndexOf("/") != -1) {
						moveDestCatalogIDTemp = moveDestCatalogIDTmp.substring(moveDestCatalogIDTmp.lastIndexOf("/") + 1, moveDestCatalogIDTmp.length());
					}
					final String moveDestCatalogID = moveDestCatalogIDTemp;

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.moveGroupFileSucceed(moveDestCatalogID, succeedIdList, succeedCatalogIdList, succeedContentIdList, finalFailedCount);
							}
						}
					});

					ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.i(TAG, " run delete for db groupFile cache...................");
							// 删除本地DB数据库缓存数据
							if (dbHelper != null) {
								dbHelper.deleteGroupFileByIds(groupID, succeedContentIdList, succeedCatalogIdList);
							}
						}
					});
				}
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.moveGroupFileFail(resultCode);
						}
					}
				});
			}
		}
	}

	/**
	 * A non-null result with a non-empty taskID counts as success; a non-null result with an empty
	 * taskID fails with the server's result code; a missing output or result fails with an empty
	 * code. type is passed through from the request tag on every path, so the callback knows which
	 * operation the task was for.
	 */
	private void convertCreateBatchOprTaskSucceedFileData(Object object, final int type) {
		if (object instanceof CreateBatchOprTask) {
			CreateBatchOprTaskRsp rsp = ((CreateBatchOprTask) object).output;
			if (rsp == null || rsp.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.createBatchOprTaskFailure(type, "");
						}
					}
				});
			} else {
				if (!StringUtils.isEmpty(rsp.taskID)) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								// The destination is stored only inside this posted runnable and
								// only while dataCallBack is set. With no callback, nothing is
								// recorded for a later move-detail lookup.
								BatchOprTaskData.getInstance(context).setTaskExtraData(((CreateBatchOprTask) object).output.taskID, "destCatalogID", ((CreateBatchOprTask) object).input.destCatalogID);
								dataCallBack.createBatchOprTaskSuccess(((CreateBatchOprTask) object).output.taskID, type);
							}
						}
					});
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dataCallBack != null) {
								dataCallBack.createBatchOprTaskFailure(type, ((CreateBatchOprTask) object).output.result.resultCode);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * All checks run inside the main-thread runnable. Failures send an Object array in one of two
	 * forms. It is {taskID, RESULT_OK} when the output, result or task is missing or the code is
	 * not OK. It is {taskID, task result code, group-owner flag} when the task status is 2 and its
	 * task result code is null or 3. Every other task reaches queryBatchOprTaskDetailSuccess as
	 * the whole query object.
	 */
	private void convertQueryBatchOprTaskDetailSucceedFileData(Object object) {
		if (object instanceof QueryBatchOprTaskDetail) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (dataCallBack != null) {
						String taskID = ((QueryBatchOprTaskDetail) object).input.taskID;
						QueryBatchOprTaskDetailRsp rsp = ((QueryBatchOprTaskDetail) object).output;
						if (rsp == null || rsp.result == null) {
							Object[] obj = {taskID, RESULT_OK};
							dataCallBack.queryBatchOprTaskDetailFailure(obj);
						} else {
							if (rsp.result.resultCode.equals(RESULT_OK)) {
								BatchOprTask batchOprTask = rsp.batchOprTask;
								if (batchOprTask != null) {
									if (batchOprTask.getTaskStatus() == 2 && (batchOprTask.getTaskResultCode() == null || batchOprTask.getTaskResultCode() == 3)) {
										// The owner flag for this group is read from UserData at
										// the moment the failure is reported.
										Boolean isGroupOwnerTemp = UserData.getInstance(context).getGroupOwner(groupID);
										Object obj[] = {taskID, batchOprTask.getResultCode(), isGroupOwnerTemp};
										dataCallBack.queryBatchOprTaskDetailFailure(obj);
									} else {
										dataCallBack.queryBatchOprTaskDetailSuccess((QueryBatchOprTaskDetail) object);
									}
								} else {
									Object obj[] = {taskID, RESULT_OK};
									dataCallBack.queryBatchOprTaskDetailFailure(obj);
								}
							} else {
								Object obj[] = {taskID, RESULT_OK};
								dataCallBack.queryBatchOprTaskDetailFailure(obj);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 转换群组内容数据
	 *
	 * @param object
	 */
	private void convertQueryGroupFileSucceedData(final boolean isRefresh, Object object) {
		if (object instanceof QueryGroupContentList) {
			QueryGroupContentList query = (QueryGroupContentList) object;
			QueryGroupContentListRsp rspData = query.output;
			if (rspData == null || rspData.result == null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.getGroupFileListFail(isRefresh, "");
						}
					}
				});
				return;
			}
			final String result = rspData.result.resultCode;
			final int startIndex = query.input.startNumber;
			// A missing getGroupContentResult is treated like a failed code and reported through
			// getGroupFileListFail with the server's code.
			if (RESULT_OK.equals(result) && query.output.getGroupContentResult != null) {
				LogUtil.i(TAG, "QUERY_CONTENT_LIST SUCCESS");

				final List<CloudFileInfoModel> dataList = ResponseConvertUtil.convertGroupContentList(query.output.getGroupContentResult);
				final int allCount = query.output.getGroupContentResult.nodeCount;
				final String requestCatalogId = query.input.catalogID;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// There is more to load while the page end is before nodeCount. Start 201
						// with 450 nodes gives true; with 350 nodes it gives false.
						boolean hasMore = startIndex + LOADING_COUNT - 1 < allCount;
						if (dataCallBack != null) {
							dataCallBack.getGroupFileListSuccess(true, isRefresh, hasMore, requestCatalogId, dataList);
						}
					}
				});

				ThreadRunner.runInThread(new Runnable() {
					@Override
					public void run() {
						// isRefresh is passed through to the save, so the cache write knows
						// whether this page was a first-page load.
						dbHelper.saveGroupFileFromCatalog(groupID, requestCatalogId, dataList, isRefresh);
					}
				});
			} else {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.getGroupFileListFail(isRefresh, result);
						}
					}
				});
			}
		}
	}

	/**
	 * Hands the download to the bottom-bar facade, which receives mainHandler for its own posts;
	 * no callback here reports the outcome.
	 */
	public void downGroupFileList(List<CloudFileInfoModel> selectedData, String targetPath, String targetName) {
		LogUtil.i(TAG, "run downGroupFileList()..........");
		BottomBarActionFacade.downloadGroupFile(context, fileManagerLogic, selectedData, mainHandler, targetPath, targetName);
	}

	public void cancelBatchOprTask(String taskID) {
		LogUtil.i(TAG, "run cancelBatchOprTask()..........");
		// The reply reaches this class through the listener methods, and a successful one is
		// handled by convertCancelBatchOprTaskSucceedFileData.
		netHelper.cancelBatchOprTask(userAccountInfo, taskID);
	}

	public void queryBatchOprTaskDetail(String taskID) {
		// Starts a detail query for a batch task; a successful reply is handled by
		// convertQueryBatchOprTaskDetailSucceedFileData.
		LogUtil.i(TAG, "run cancelBatchOprTask()..........");
		netHelper.queryBatchOprTaskDetail(userAccountInfo, taskID);
	}

	/**
	 * General form of the delete, copy and move calls, with the operation code supplied by the
	 * caller.
	 */
	public void createBatchOprTask(String catalogId, List<CloudFileInfoModel> selectedData, int opt, String destCatalogId) {
		LogUtil.i(TAG, "run createBatchOprTask()..........");
		netHelper.createBatchOprTask(userAccountInfo, groupID, catalogId, selectedData, opt, destCatalogId);
	}

	@Override
	public void onGroupContentFail(GroupRequestTag requestTag, final Object object) {
		LogUtil.i(TAG, "onGroupContentFail:" + object);
		if (requestTag == null) {
			LogUtil.i(TAG, "onGroupContentFail-->contentTag is null!");
			return;
		}
		// reqType must not be null, because a switch on a null enum throws NullPointerException.
		GroupRequestTag.GroupContentOperType operType = (GroupRequestTag.GroupContentOperType) requestTag.reqType;
		switch (operType) {
			case QUERY_CONTENT_LIST:
				LogUtil.i(TAG, "onGroupContentFail-->QUERY_CONTENT_LIST:" + object);
				final boolean isRefresh = requestTag.isRefresh;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.getGroupFileListFail(isRefresh, (String) object);
						}
					}
				});
				break;
			case DEL_CONTENT:
				LogUtil.i(TAG, "onGroupContentFail-->DEL_CONTENT:" + object);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.deleteGroupFileFail((String) object);
						}
					}
				});
				break;
			case COPY_CONTENT:
				LogUtil.i(TAG, "onGroupContentFail-->COPY_CONTENT:" + object);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.copyGroupFileFail((String) object);
						}
					}
				});
				break;
			case MODIFY_CONTENT:
				LogUtil.i(TAG, "onGroupContentFail-->MODIFY_CONTENT:" + object);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail((String) object);
						}
					}
				});
				break;
			case MODIFY_CATALOG:
				LogUtil.i(TAG, "onGroupContentFail-->MODIFY_CATALOG:" + object);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.modifyNameFail((String) object);
						}
					}
				});
				break;
			case MOVE_CONTENT:
				LogUtil.i(TAG, "onGroupContentFail-->MOVE_CONTENT:" + object);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (dataCallBack != null) {
							dataCallBack.moveGroupFileFail((String) object);
						}
					}
				});
				break;
			default:
				LogUtil.i(TAG, "onGroupContentFail-->default!!");
				break;
		}
	}

	@Override
	public void onGroupContentRequestSuccess(GroupRequestTag requestTag, Object object) {
		if (object == null) {
			LogUtil.i(TAG, "GroupContentRequestSuccess-->response data is null!");
			return;
		}
		// Unlike the failure path, a null operation type is caught here before the switch.
		GroupRequestTag.GroupContentOperType operType = (GroupRequestTag.GroupContentOperType) requestTag.reqType;
		if (operType == null) {
			LogUtil.i(TAG, "onGroupContentRequestSuccess-->contentTag is null!");
			return;
		}
		switch (operType) {
			case QUERY_CONTENT_LIST:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->QUERY_CONTENT_LIST:" + object);
				convertQueryGroupFileSucceedData(requestTag.isRefresh, object);
				break;
			case QUERY_BATCH_OPR_TASK_DETAIL:
				convertQueryBatchOprTaskDetailSucceedFileData(object);
				break;
			case CREATE_BATCH_OR_TASK:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->CREATE_BATCH_OR_TASK:" + object);
				convertCreateBatchOprTaskSucceedFileData(object, requestTag.type);
				break;
			case CANCEL_BATCH_OR_TASK:
				convertCancelBatchOprTaskSucceedFileData(object);
				break;
			case DEL_CONTENT:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->DEL_CONTENT:" + object);
				convertDeleteGroupSucceedFileData(object);
				break;
			case COPY_CONTENT:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->COPY_CONTENT:" + object);
				convertCopyGroupSucceedFileData(object);
				break;
			case MODIFY_CONTENT:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->MODIFY_CONTENT:" + object);
				convertModifyContentSucceedFileData(object, requestTag.catalog, requestTag.id, requestTag.newName);
				break;
			case MODIFY_CATALOG:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->MODIFY_CATALOG:" + object);
				convertModifyCatalogSucceedFileData(object, requestTag.catalog, requestTag.id, requestTag.newName);
				break;
			case MOVE_CONTENT:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->MOVE_CONTENT:" + object);
				convertMoveGroupSucceedFileData(object);
				break;
			default:
				LogUtil.i(TAG, "onGroupContentRequestSuccess-->default");
				break;
		}

	}

	@Override
	public void onGroupContentWeakNet(GroupRequestTag requestTag, Object object) {
		final GroupRequestTag.GroupContentOperType contentTag = (GroupRequestTag.GroupContentOperType) requestTag.reqType;
		if (GroupRequestTag.GroupContentOperType.QUERY_CONTENT_LIST == contentTag) {
			LogUtil.i(TAG, "onGroupContentWeakNet-->QUERY_CONTENT_LIST:" + object);
			final boolean isRefresh = requestTag.isRefresh;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (dataCallBack != null) {
						dataCallBack.getGroupFileNetWorkError(isRefresh);
					}
				}
			});
		} else {
			LogUtil.i(TAG, "onGroupContentWeakNet-->other:" + object);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (dataCallBack != null) {
						dataCallBack.onRequestNetWorkError(contentTag);
					}
				}
			});
		}

	}

	public void cancelRequestGroupFileList() {
		// Stops the list query the helper is running; replies already posted to mainHandler are
		// not removed by this.
		netHelper.cancelQueryGroupContentList();
	}

	/**
	 * Every method except the two hide-catalog ones is called on the main thread through
	 * mainHandler. The hide-catalog methods are called directly from the HideGroupCatalogOperator
	 * callback, on whatever thread that operator uses.
	 */
	public interface DataCallBack {
		//查询群组文件列表
		void getGroupFileListSuccess(boolean isNetData, boolean isRefresh, boolean hasMore, String directoryId, List<CloudFileInfoModel> dataList);

		void getGroupFileListFail(boolean isRefresh, String errorCode);

		void getGroupFileNetWorkError(boolean isRefresh);

		//请求网络错误回调
		void onRequestNetWorkError(GroupRequestTag.GroupContentOperType operType);

		//删除群组文件
		void deleteGroupFileSucceed(List<String> delFileIds, List<String> delCatalogList, List<String> delContentList, int failedCount);

		void deleteGroupFileFail(String errorCode);

		//复制群组文件到个人空间
		void copyGroupFileSucceed(List<String> copyFileIds, int failedCount);

		void copyGroupFileFail(String errorCode);

		//移动群组文件
		void moveGroupFileSucceed(String moveDestCatalogID, List<String> moveFileIds, List<String> moveCatalogList, List<String> moveContentList, int failedCount);

		void moveGroupFileFail(String errorCode);

		//重命名
		void modifyNameSucceed(boolean isCatalog, String fileId, String newName);

		void modifyNameFail(String errorCode);

		/*批量任务创建结果
		 * @param type 任务类型
		 * */
		void createBatchOprTaskSuccess(String batchOrTaskId, int type);

		void createBatchOprTaskFailure(int type, String errorCode);

		void queryBatchOprTaskDetailSuccess(QueryBatchOprTaskDetail object);

		/**
		 * object is an Object array whose first element is the task ID; it has two elements or
		 * three, as built in convertQueryBatchOprTaskDetailSucceedFileData.
		 */
		void queryBatchOprTaskDetailFailure(Object object);

		void cancelBatchOprTaskFailure(String errorCode);

		void cancelBatchOprTaskSuccess();
		void cancelHideGroupCatalogSuccess(HideGroupCatalogRsp rsp);
		void cancelHideGroupCatalogFailure(String errorCode);
	}

	public void removeCallbacksAndMessages() {
		// Drops every pending main-thread callback; cache writes already handed to ThreadRunner
		// still run.
		mainHandler.removeCallbacksAndMessages(null);
	}

	public void setOrderType(int orderType) {
		// Takes effect on the next requestGroupFileList call; pages already requested keep their
		// old sort.
		this.orderType = orderType;
	}

	/**
	 * 取消群目录隐藏功能
	 */
	public void hideGroupCatalog(String groupId, Integer state,List<String> catalogIDList) {
		HideGroupCatalogOperator hideGroupCatalogOperator = new HideGroupCatalogOperator(context, new BaseFileOperation.BaseFileCallBack() {
			@Override
			public void onSuccess(Object object) {
				String errorCode = "";
				if (object == null || !(object instanceof HideGroupCatalog)) {
					if (dataCallBack != null) {
						dataCallBack.cancelHideGroupCatalogFailure(errorCode);
					}
					return;
				}
				HideGroupCatalog hideGroupCatalog = (HideGroupCatalog) object;
				HideGroupCatalogRsp rsp = hideGroupCatalog.output;
				if (rsp != null) {
					Result result = rsp.result;
					if (result != null) {
						// resultCode may be null; TextUtils.equals accepts null and treats it as
						// different from RESULT_OK.
						errorCode = result.resultCode;
					}
					if (TextUtils.equals(RESULT_OK, errorCode)) {
						List<String> successList = rsp.successList;
						if (successList != null && successList.size() > 0) {
							if (dataCallBack != null) {
								dataCallBack.cancelHideGroupCatalogSuccess(rsp);
							}
							return;
						}
					}
					if (dataCallBack != null) {
						dataCallBack.cancelHideGroupCatalogFailure(errorCode);
					}
				} else {
					if (dataCallBack != null) {
						dataCallBack.cancelHideGroupCatalogFailure(errorCode);
					}
				}
			}

			@Override
			public void onError(Object object) {
				String errorCode = "";
				// Only a String error is passed on; any other error object is reported with an
				// empty code.
				if (object instanceof String) {
					errorCode = (String) object;
				}
				if (dataCallBack != null) {
					dataCallBack.cancelHideGroupCatalogFailure(errorCode);
				}
			}

			@Override
			public void onWeakNetError(Object object) {
				if (dataCallBack != null) {
					dataCallBack.cancelHideGroupCatalogFailure("");
				}
			}
		});
		hideGroupCatalogOperator.hideGroupCatalog(userAccountInfo,groupId,state,catalogIDList);
	}
}
