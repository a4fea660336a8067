/*
 * Carries out cloud-drive file operations and reports each outcome as a message code through the
 * inherited sendMessage, the shared MessageCenter, an optional caller Handler or a local
 * broadcast. Requests go out either as FileApi calls or as operation objects, and their callbacks
 * hop to ThreadRunner worker threads to update the local cloud, share, album and upload-mark
 * tables before posting the UI message. Delete and copy-to-share selections are split by
 * LoopOperate into batches of at most MAX_OP_SIZE ids, and each batch's success callback starts
 * the next. Server batch tasks are started in createBatchOprTask, recorded by task ID in
 * Preferences and BatchOprTaskData, and polled by queryBatchOprTaskDetail until they finish; the
 * recorded type then picks the follow-up work. Group sharing, safe-box transfer and decompression
 * calls follow the same request-then-message pattern.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.BatchMoveAICluConToSafeBoxOpr;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.core.db.transferfinish.DBTransFinishedUtil;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.entity.GroupShareErrorBean;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CreateBatchOprTaskOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.GetDiskLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation.BaseFileCallBack;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BatchMoveSafeBoxOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CancleDecompressionTaskOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CopyOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DeleteOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.MoveCloudFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.PreviewDecompressionFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryBatchOprTaskDetailOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryDecompressionFileInfoOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryDecompressionTaskOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryDpTaskIdListOperation;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.model.FilesSearch;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.shareCatalog.ShareCatalogDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.IShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskCacheManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskOutput;
import com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask.CreateBatchOprTaskRes;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CatalogList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.ContentList;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.UpdateCatalogInfoResult;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetContentInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.UpdateContentInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.icontent.UpdateContentInfoResult;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.DlDecompressionFileOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressAttrOutput;
import com.chinamobile.mcloud.mcsapi.ose.idecompression.QueryDecompressionInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchOutput;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SimpleSearchRes;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SrchCntInfo;
import com.chinamobile.mcloud.mcsapi.ose.isearch.SrchCtlgInfo;
import com.d.lib.aster.utils.StringUtil;
import com.huawei.mcs.cloud.album.character.move.MoveAICluConToSafeBoxRes;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupRsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroupRsp;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateBatchOprTaskOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateBatchOprTask;
import com.huawei.mcs.transfer.base.constant.McsResult;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.LiteCatalogInfo;
import com.huawei.mcs.transfer.file.data.LiteContentInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogRes;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;
import com.huawei.mcs.transfer.file.request.CopyContentCatalog;
import com.huawei.mcs.transfer.file.request.MoveContentCatalog;
import com.huawei.mcs.transfer.trans.node.TransNode;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerLogic extends BasicLogic implements IFileManagerLogic{
	private static final String TAG = "FileManagerLogic";
	
	/**
	 * Maps each CloudFileInfoModel to a transfer Base aimed at the default download folder. The
	 * folder comes from the "key_sp_dir" shared preference, read again for every item, and falls
	 * back to CLOUD_FILE_DOWNLOAD_PATH when that is empty. The name is passed through
	 * FileUtil.checkFileName against that folder. A null or empty list yields an empty list, which
	 * every download method here treats as nothing to do; the elapsed time is logged either way.
	 */
	private List<Base> cloufFile2Base(List<CloudFileInfoModel> list){
		
		long start=System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base start time= "+start);
		List<Base>baseList = new ArrayList<Base>();
		if (list != null && !list.isEmpty()) {
			SharedPreferenceUtil sharedPreferenceUtil=new SharedPreferenceUtil(CCloudApplication.getContext());
			for (CloudFileInfoModel cloudFile : list) {
				Base base = new Base();
				base.setId(cloudFile.getFileID());
				String dirPath=sharedPreferenceUtil.getString("key_sp_dir","");
				if(TextUtils.isEmpty(dirPath)){
					dirPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;
				}
				base.setName(FileUtil.checkFileName(cloudFile.getName(), dirPath));
				base.setDownUrl(cloudFile.getLocalPath());
				base.setSize(cloudFile.getSize());
				base.setLastModifyTime(cloudFile.getUpdateTime());
				base.setFileType(cloudFile.getContentType());
				base.setDigest(cloudFile.getDigest());
				base.setThumbnailUrl(cloudFile.getThumbnailURL());
				base.setParentCatalogId(cloudFile.getParentCatalogID());
				base.setIdPath(cloudFile.getIdPath());
				base.setAllowCellular(cloudFile.isAllowCellular);
				// mkdir creates only the last path level, so the folder is made only when its
				// parent already exists; the Base records the folder path whether or not it could
				// be created.
				if (!FileUtil.isFileExist(dirPath) && StringUtils.isNotEmpty(dirPath)) {
					new File(dirPath).mkdir();
				}
				base.setLocalPath(dirPath);
				baseList.add(base);
			}
		}
		
		long end=System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base used time : "+(end-start)+"ms");
		
		return baseList;
	}
	
	/**
	 * Group-share variant of the mapping: it always uses CLOUD_FILE_DOWNLOAD_PATH without reading
	 * the preference, and stamps every Base with the given group id and group-share catalog id,
	 * which downloadGroupShareFiles then hands to the transfer manager.
	 */
	private List<Base> cloufFile2Base(List<CloudFileInfoModel> cloudFileList, String groupShareGroupId, String groupShareCatalogId){
		long start=System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base start time= "+start);
		List<Base>baseList = new ArrayList<Base>();
		if (cloudFileList != null && !cloudFileList.isEmpty()) {
			for (CloudFileInfoModel cloudFile : cloudFileList) {
				Base base = new Base();
				base.setId(cloudFile.getFileID());
				String dirPath = GlobalConstants.DisplayConstants.CLOUD_FILE_DOWNLOAD_PATH;

				base.setName(FileUtil.checkFileName(cloudFile.getName(), dirPath));
				base.setDownUrl(cloudFile.getLocalPath());
				base.setSize(cloudFile.getSize());
				base.setGroupId(groupShareGroupId);
				base.setGroupSharePath(groupShareCatalogId);
				base.setLastModifyTime(cloudFile.getUpdateTime());
				base.setFileType(cloudFile.getContentType());
				base.setDigest(cloudFile.getDigest());
				base.setThumbnailUrl(cloudFile.getThumbnailURL());
				base.setParentCatalogId(cloudFile.getParentCatalogID());
				base.setIdPath(cloudFile.getIdPath());
				base.setAllowCellular(cloudFile.isAllowCellular);
				if (!FileUtil.isFileExist(dirPath) && StringUtils.isNotEmpty(dirPath)) {
					new File(dirPath).mkdir();
				}
				base.setLocalPath(dirPath);
				baseList.add(base);
			}
		}
		
		long end=System.currentTimeMillis();
		LogUtil.d(TAG, "cloudFIle2Base used time : "+(end-start)+"ms");
		
		return baseList;
	}
	
	/**
	 * Reads the locally stored "user_nd_id" value; getFullFileId uses it as the prefix that turns
	 * a short catalog id into a full one.
	 */
	private String getUserId() {
		return ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
	}
	
	/**
	 * Returns the id with the user id prefix. A null id gives an empty string, an id that already
	 * starts with the user id is returned unchanged, and any other id is prefixed, e.g. user id U7
	 * and "abc" give "U7abc" while "U7abc" stays as it is.
	 */
	private String getFullFileId(String fileID) {
		if(fileID == null) {
			return "";
		}
		String ndId = getUserId();
		if(!fileID.startsWith(ndId)) {
			return ndId + fileID;
		}else {
			return fileID;
		}
	}


	/**
	 * Asks GetDiskLogic to reload the given catalog, but only while ConfigUtil's sync-completed
	 * flag is false; once that flag is set this call does nothing. Copy, delete, move and
	 * batch-task completion call it after they change local rows.
	 */
	final void getDiskRefresh(String catalogId, String phoneNumber) {
		if(!ConfigUtil.getSyncCompletedFlag(mContext)) {
			new GetDiskLogic(mContext).getDiskDefault("", phoneNumber, catalogId, null, 0);
		}
	}
	
	
	/**
	 * Handler-less copy: results reach listeners only through the inherited messages and the
	 * COPY_FILE_OVER_TODAY_LIMIT broadcast.
	 */
	@Override
	public void copyCloudFile(Context context,final String account, String[] contentInfoList,
			String[] catalogInfoList,String newCatalogId,String eventId) {
		copyCloudFile(context,account, contentInfoList, catalogInfoList,newCatalogId, eventId, null);
	}

	/**
	 * Same copy, but every message except the daily-limit broadcast is also mirrored to handler
	 * when it is non-null; the event flag passed on is null.
	 */
	@Override
	public void copyCloudFile(Context context, String account, String[] contentInfoList,
			String[] catalogInfoList, String newCatalogId, String eventId, Handler handler) {
		copyCloudFile(context, account, contentInfoList, catalogInfoList, newCatalogId, eventId, handler, null);
	}
	
	/**
	 * Local-broadcast action sent when a copy fails with server code "9599". No message code is
	 * posted in that case, so a screen that wants to react must register for this action.
	 */
	public static final String COPY_FILE_OVER_TODAY_LIMIT = "COPY_FILE_OVER_TODAY_LIMIT";
	public static final String COPY_FILE_SPACE_LOW = "COPY_FILE_SPACE_LOW";
	/**
	 * Issues one CopyOperation for all given ids into newCatalogId, with no LoopOperate batching.
	 * Results are posted through sendMessage and, when mHandler is non-null, as a copied Message
	 * to that Handler as well. exFlag is what reaches setEventID: null from the public overloads
	 * and "IGNORE_EVENT" from copyCloudFileIgnoreEnvent.
	 */
	private void copyCloudFile(final Context context,final String account, final String[] contentInfoList, 
			final String[] catalogInfoList,final String newCatalogId,
			final String eventId, final Handler mHandler, String exFlag) {
		BaseFileCallBack back = new BaseFileCallBack() {
			@Override
			public void onSuccess(Object result) {
				// Any success object other than a CopyContentCatalog is handled as a failure with
				// an empty code, which onError maps to STATUS_COPYCLOUD_ERROR.
				if(result == null || !(result instanceof CopyContentCatalog) ) {
					onError("");
					return ;
					}
				// The progress message, the disk reload and the id trimming all run on a
				// ThreadRunner worker thread, after the callback returns.
				ThreadRunner.runInThread(new Runnable() {
					@Override
					public void run() {
						// The response must hold at least one id; only the first one is reported
						// as the STATUS_COPYCLOUD_PROCESS payload.
						String contentId = ((CopyContentCatalog)result).output.array[0];
						LogUtil.d(TAG, "copy contentId = " + contentId);
						
						sendMessage(GlobalMessageType.NDMessage.STATUS_COPYCLOUD_PROCESS, contentId);
						if(mHandler != null) {
							Message msg = new Message();
							msg.what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_PROCESS;
							msg.obj = contentId;
							// Message.obtain(msg) sends a copy of the local Message; every Handler
							// notification in this class follows the same pattern.
							mHandler.sendMessage(Message.obtain(msg));
						}
						//刷新界面 
						getDiskRefresh(newCatalogId,account);
						// Each id is cut to the part after its last "/", so a path-style id
						// "a/b/c1" becomes "c1" while a plain id is kept; the result keeps the
						// input order and length, and an empty or null input gives an empty array.
						String[] str = {};
						if(contentInfoList != null && contentInfoList.length > 0) {
							str = new String[contentInfoList.length];
							int i = 0;
							String s = null;
							for (String string : contentInfoList) {
								if(string.contains("/")) {
									s = string.substring(string.lastIndexOf("/")+1, string.length());
								}else {
									s = string;
								}
								str[i] = s;
								i++;
							}
						}
						
						String[] str2 = {};
						if(catalogInfoList != null && catalogInfoList.length > 0) {
							str2 = new String[catalogInfoList.length];
							int i = 0;
							String s = null;
							for (String string : catalogInfoList) {
								if(string.contains("/")) {
									s = string.substring(string.lastIndexOf("/")+1, string.length());
								}else {
									s = string;
								}
								str2[i] = s;
								i++;
							}
						}
						// The reply payload is {catalog ids, content ids}, catalogs first, the
						// same layout loadCloudFiles uses for its STATUS_REPLY_SHAREFILE payload.
						Object [] o = new Object[]{str2, str};
						sendMessage(GlobalMessageType.NDMessage.STATUS_REPLY_SHAREFILE, o);
					}
				});
			}


			@Override
			public void onError(Object obj) {
				// Maps the server code to a message code by string comparison, so a non-String obj
				// always falls through to STATUS_COPYCLOUD_ERROR. Two different codes share the
				// normal-over-limit message.
				int what = 0;
				if ("200000650".equals(obj)) {
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_MAX_DEPTH_ERROR;
				} else if ("9424".equals(obj)) {
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_MAX_SIZE_ERROR;
				} else if("9470".equals(obj)){
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ILLEGAL_CHAR; 
				} else if("200000409".equals(obj)){
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR_NO_AUTHORITY; 
				}else if ("208000507".equals(obj)) {
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR_CONTAINS_RECHARGEABLE;
				}else if ("200000504".equals(obj) ||"200000411".equals(obj) ) {
					what = GlobalMessageType.NDMessage.STATUS_COPY_CLOUD_ERROR_OF_NORMAL_OVER_LIMIT;
				}else if ("200000416".equals(obj)) {
					what = GlobalMessageType.NDMessage.STATUS_COPY_CLOUD_ERROR_OF_VIP_OVER_LIMIT;
				} else if ("9599".equals(obj)){
					//当天上限
					Intent intent=new Intent();
					// This code skips both sendEmptyMessage and the Handler and returns early; the
					// broadcast is its only report.
					intent.setAction(COPY_FILE_OVER_TODAY_LIMIT);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					return;
				}else{
					what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_ERROR;
				}
				
				// Every other failure posts the chosen code with no payload globally first, then
				// to mHandler when present.
				sendEmptyMessage(what);
				if(mHandler != null) {
					Message msg = new Message();
					msg.what = what;
					
					mHandler.sendMessage(Message.obtain(msg));

				}
			}


			@Override
			public void onWeakNetError(Object obj) {
				// 网络异常
				sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_COPYCLOUD_WEAKNET_ERROR);
				if(mHandler != null) {
					Message msg = new Message();
					msg.what = GlobalMessageType.NDMessage.STATUS_COPYCLOUD_WEAKNET_ERROR;
					
					mHandler.sendMessage(Message.obtain(msg));
				}
			}
		};
		
		CopyOperation operation = new CopyOperation(context, account, contentInfoList, catalogInfoList,
				newCatalogId, back);
		operation.setEventID(exFlag);
		operation.doRequest();
	}

	/**
	 * Sends the next LoopOperate batch to DeleteOperation and, on success, starts the following
	 * batch from inside the callback, so batches run strictly one after another and any failure
	 * ends the chain. An exhausted LoopOperate returns at once, which is also what happens for two
	 * empty id arrays: no message of any kind is sent.
	 */
	private void deleteNDFile(final Context context, final LoopOperate loopOperate,
			final String parentCatalogID,final String phoneNumber,
			final boolean isReceShare,final Handler mHandler){
		if(!loopOperate.hasNext()){
			return;
		}
		final OperateFile opFile = loopOperate.getNext();
		
		BaseFileCallBack back;
		// The last batch gets a callback that finishes the whole delete; earlier batches get one
		// that refreshes and recurses. Error reporting differs too: the last batch always posts
		// globally in addition to the Handler, while earlier batches post to the Handler when one
		// is given and globally only when it is not.
		if(loopOperate.isLast()){
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					if(mHandler != null) {
						Message msg = new Message();
						msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL;
						msg.obj = parentCatalogID;
						
						mHandler.sendMessage(Message.obtain(msg));
					}
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL, parentCatalogID);
				}

				@Override
				public void onSuccess(Object obj) {
					//刷新界面
					deleteFreshView(context, opFile.getCatalogIds(), opFile.getContentIds(), parentCatalogID,
							phoneNumber, true, isReceShare, mHandler);
				}

				@Override
				public void onError(Object obj) {
					if(mHandler != null) {
						Message msg = new Message();
						msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL;
						msg.obj = parentCatalogID;
						
						mHandler.sendMessage(Message.obtain(msg));
					}
					// Code "200000409" gets its own no-authority message on the global channel
					// only; the Handler always receives plain CLOUD_DELETE_FAIL with the parent
					// catalog id.
					if(String.valueOf(obj).equals("200000409")){
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FILE_NO_AUTHORITY, parentCatalogID);
					}else {
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL, parentCatalogID);
					}
				}
			};
		}else{
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					 if(mHandler != null) {
						Message msg = new Message();
						msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL;
						msg.obj = parentCatalogID;
						
						mHandler.sendMessage(Message.obtain(msg));
					}else{
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_WEAKNET_FAIL, parentCatalogID);
					}
				}

				// An intermediate success first writes this batch's deletion locally with isLase
				// false, which posts CLOUD_DELETE_FRESHEN, and then recurses with the same
				// LoopOperate, whose index has already moved past this batch.
				@Override
				public void onSuccess(Object obj) {
					//刷新界面
					deleteFreshView(context, opFile.getCatalogIds(), opFile.getContentIds(), parentCatalogID,
							phoneNumber, false, isReceShare, mHandler);
					//继续删除
					deleteNDFile(context,loopOperate, parentCatalogID ,phoneNumber,isReceShare,mHandler);
				}

				@Override
				public void onError(Object obj) {
					if(mHandler != null) {
						Message msg = new Message();
						msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL;
						msg.obj = parentCatalogID;
						
						mHandler.sendMessage(Message.obtain(msg));
					}else{
						// Without a Handler the no-authority code is told apart on the global
						// channel; with a Handler only CLOUD_DELETE_FAIL reaches it and nothing is
						// posted globally.
						if(String.valueOf(obj).equals("200000409")){
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FILE_NO_AUTHORITY, parentCatalogID);
						}else {
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FAIL, parentCatalogID);
						}
					}
				}
			};
		}
		
		// This constructor takes catalog ids before content ids, whereas CopyOperation and
		// MoveCloudFileOperation take content ids first.
		DeleteOperation operation = new DeleteOperation(context, phoneNumber, opFile.getCatalogIds(), opFile.getContentIds(), back);
		operation.doRequest();
	}
	
	/**
	 * 
	 *功能描述：删除云端服务器数据成功后，更新本地数据库，最终更新界面 
	 */
	final void deleteFreshView(final Context context, final String[] cacheCatalogIds,
			final String[] cacheContentIds, final String parentCatalogID,
			final String phoneNumber,final boolean isLase,final boolean isReceShare,final Handler mHandler ) {

		LogUtil.d(TAG, "deleteNDFile()删除云端服务器数据成功，下一步写入数据库，并通知界面更新！");
		// All table work runs on a ThreadRunner thread and the messages are posted from that same
		// thread afterwards, so CLOUD_DELETE_SUCCEED or CLOUD_DELETE_FRESHEN is only sent once the
		// rows are gone.
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {

					// Received-share deletes touch only the share table. Own-drive deletes clear
					// the cloud file table, the album table and the upload marks; cacheContentIds
					// is iterated in that branch, so it must be non-null there.
					if(isReceShare){
						IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
						shareFileDao.deleteCaCoFileInfo(cacheContentIds, cacheCatalogIds);
					}else{
						ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, phoneNumber);
						cloudFileDao.deleteCloudFileInfos(cacheContentIds, cacheCatalogIds);

						AlbumNewDao.getInstance(phoneNumber).deleteCloudFileInfos(cacheContentIds, cacheCatalogIds);
						
						//删除上传数据
						IUploadMarkDao uploadMarkDao = UploadMarkDao.getInstance(mContext, ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", ""));
						// The upload-mark DAO is opened for the locally stored "phone_number"
						// rather than the phoneNumber argument. For each deleted content that has
						// a mark, deleteById is called with the mark's id and then again with its
						// path.
						for (String content : cacheContentIds) {
							UploadFile upload = uploadMarkDao.getUploadFileById(content);
							if (upload != null) {
								uploadMarkDao.deleteById(upload.getId());
								uploadMarkDao.deleteById(upload.getPath());
							}
						}
					}
						// The bean carries the parent catalog and exactly the ids removed in this
						// batch.
						OptionDataBean bean = new OptionDataBean();
						bean.setParentCatalogID(parentCatalogID);
						bean.setContentIds(cacheContentIds);
						bean.setCatalogIds(cacheCatalogIds);
						
						if(isLase){
							// 通知界面，更新界面
							if(mHandler != null) {
								Message msg = new Message();
								msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_SUCCEED;
								msg.obj = bean;

								mHandler.sendMessage(Message.obtain(msg));
							}
                            sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_SUCCEED, bean);
							// The disk reload happens only after the final batch and only for
							// own-drive deletes; getDiskRefresh itself does nothing once sync has
							// completed.
							if(!isReceShare){
								getDiskRefresh(parentCatalogID,phoneNumber);
							}
						}else{
							//不是最后一批删除请求
							if(mHandler != null) {
								Message msg = new Message();
								msg.what = GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FRESHEN;
								msg.obj = bean;

								mHandler.sendMessage(Message.obtain(msg));
							}
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_DELETE_FRESHEN, bean);
						}
					}
		});
	}
	
	/**
	 * Batched move over a LoopOperate, chained like the private deleteNDFile: each intermediate
	 * success starts the next batch and any failure ends the chain. Only the last batch's response
	 * is written to the database and announced, through moveFreshenView with isLast true; earlier
	 * batches are not written locally and post no progress message.
	 */
	private void moveFile(final Context context, final LoopOperate loopOperate, final String newCatalogID,
			final String oldCatalogID, final String phoneNumber) {
		if(!loopOperate.hasNext()){
			return;
		}
		
		final OperateFile opFile = loopOperate.getNext();
		
		BaseFileCallBack back;
		//移动云盘文件并更新界面
		if(loopOperate.isLast()){
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_WEAKNET_FAIL, oldCatalogID);
				}
				
				@Override
				public void onSuccess(Object obj) {
					// A success object that is not a MoveContentCatalog is handled as a failure
					// with an empty code, which handleMoveFail maps to CLOUD_MOVE_FAIL.
					if(obj == null || !(obj instanceof MoveContentCatalog) ) {
						onError("");
						return ;
					}
					MoveContentCatalogRes moveContentCatalogRes = ((MoveContentCatalog)obj).output.moveContentCatalogRes;
					moveFreshenView(moveContentCatalogRes,
							newCatalogID, oldCatalogID, phoneNumber,true);
				}
				
				@Override
				public void onError(Object obj) {
					handleMoveFail(obj, oldCatalogID);
				}
			};
		}else{
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_WEAKNET_FAIL, oldCatalogID);
				}
				
				@Override
				public void onSuccess(Object obj) {
					if(obj != null && obj instanceof MoveContentCatalog ) {
						//继续移动下一批
						moveFile(context,loopOperate, newCatalogID,oldCatalogID,phoneNumber);
					} else {
						onError("");
					}
				}
				
				@Override
				public void onError(Object obj) {
					// Intermediate batches map their own set of codes: here "9465" maps to the
					// max-level message, while the last batch's handleMoveFail maps "200000650" to
					// it and also recognises "9470" and "9457".
					if(String.valueOf(9465).equals(obj)){
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_MAX_LEVEL_FAIL, oldCatalogID);
					}else if("200000409".equals(obj)){
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NO_AUTHORITY,oldCatalogID);
					}else if(String.valueOf("9406").equals(obj) || String.valueOf(9149).equals(obj)){
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST, oldCatalogID);
					}else{
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL, oldCatalogID);
					}
				}
			};
		}
		
		// Content ids come first in this constructor.
		MoveCloudFileOperation operation = new MoveCloudFileOperation(context,phoneNumber, opFile.getContentIds(), 
				opFile.getCatalogIds(), newCatalogID, back);
		operation.doRequest();
	}
	
	/**
	 * 
	 *功能描述：移动成功后更新数据库中的父目录并通知界面
	 */
	final void moveFreshenView(final MoveContentCatalogRes res,
			final String currentNewCatalogId, final String currentOldCatalogId, final String phoneNumber,
			final boolean isLast) {
		// Runs on a worker thread. Ids are read from the server response rather than from the
		// request, so only what the server reports as moved is reparented; when neither list is
		// present the bean carries null id arrays and updateParentId receives an empty list.
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
					String[] catalogIds = null;
					String[] contentIds = null;
					LiteCatalogInfo[] catalogInfos = res.liteCatalogInfoList;
					LiteContentInfo[] contentInfos = res.liteContentInfoList;
					if(catalogInfos != null && catalogInfos.length > 0) {
						catalogIds = new String[catalogInfos.length];
						for (int i = 0; i < catalogInfos.length; i++) {
							catalogIds[i] = catalogInfos[i].catalogID;
						}
					}
					
					if(contentInfos != null && contentInfos.length > 0) {
						contentIds = new String[contentInfos.length];
						for (int i = 0; i < contentInfos.length; i++) {
							contentIds[i] = contentInfos[i].contentID;
						}
					}
					//更新数据库
					ICloudFileDao cloudFileDao = CloudFileDao.getInstance(mContext, phoneNumber);
					// Content ids are added before catalog ids into one list for updateParentId,
					// e.g. contents c1 and c2 with catalog d1 give [c1, c2, d1], all moved under
					// currentNewCatalogId.
					ArrayList<String> contentAndCatalogIDs = new ArrayList<String>();
					if(contentIds != null && contentIds.length > 0) {
						for (String id : contentIds) {
							contentAndCatalogIDs.add(id);
						}
					}
					if(catalogIds != null && catalogIds.length > 0) {
						for (String id : catalogIds) {
							contentAndCatalogIDs.add(id);
						}
					}
					cloudFileDao.updateParentId(contentAndCatalogIDs, currentNewCatalogId);
					
					//通知界面更新
					OptionDataBean bean = new OptionDataBean();
					bean.setOldCatalogID(currentOldCatalogId);
					bean.setNewCatalogID(currentNewCatalogId);
					bean.setCatalogIds(catalogIds);
					bean.setContentIds(contentIds);
					
					// Only the last call posts CLOUD_MOVE_SUCCESS and reloads the old catalog, the
					// reload again only while sync is not complete; intermediate calls post
					// CLOUD_MOVE_FRESHEN instead.
					if(isLast){
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SUCCESS, bean);
						
						getDiskRefresh(currentOldCatalogId, phoneNumber);
					}else{
						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FRESHEN, bean);
					}
			}
		});
	}

	public static final String SHARE_SUCCESS_BUNDLE = "share_success_bundle";//创建动态-->传被分享成功的文件和文件夹集合
	public static final String KEY_SELECTED_SHARE_GROUP_ID = "key_selected_share_group_id";//创建动态-->传选中的圈子ID
	public static final String KEY_SELECTED_SHARE_CATALOG_ID = "key_selected_share_catalog_id";//创建动态-->传选中的被分享的文件夹id

	/**
	 * Bundle keys for the ArrayList<ShareGroupIds> of shared catalogs and of shared contents in
	 * the action_create_dynamic broadcast; each entry pairs a local file name with the server's
	 * result id.
	 */
	public static final String KEY_SHARE_SUCCESS_CATALOGLIST = "key_share_success_cataloglist";
	public static final String KEY_SHARE_SUCCESS_CONTENTIDLIST = "key_share_success_contentidlist";
	public static final String CLOUD_SHARE_GROUP_PART_SUCCESS = "cloud_share_group_part_success";//部分分享结果返回（界面Toast提示用）
	
	/**
	 * Upper bound on catalog ids plus content ids in one LoopOperate batch; a selection of 100 or
	 * fewer ids goes out as a single request.
	 */
	public static final int MAX_OP_SIZE = 100;
	
	/**
	 * Builds the error bean for a failed group share. It always ends by sending CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL with
	 * that bean, whether or not the member query below runs or succeeds.
	 */
	private void handlerGroupShareError(final Result result,final Context context,final String selectedGroupId){
		final GroupShareErrorBean bean = new GroupShareErrorBean();
		bean.errorCode = result.resultCode;
		
		// Only this result code triggers the member lookup; every other code posts the failure at
		// once with just the error code in the bean.
		if ("1909011527".equals(bean.errorCode)) {
		
			QueryMembersV2Operator operator =  new QueryMembersV2Operator(context,new BaseFileOperation.BaseFileCallBack() {
			
			@Override
			public void onWeakNetError(Object obj) {
				sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, bean);
			}
			
			@Override
			public void onSuccess(Object obj) {
				QueryMembersV2 rsp = (QueryMembersV2) obj;
				QueryMembersV2Rsp output = rsp.output;
				if (output == null) {
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, bean);
					return;
				}
				String localPhoneNumber = ConfigUtil.getPhoneNumber(context);
				// Only the first member with isAdmin == 1 is inspected, because the loop breaks
				// after it; bean.isAdmin becomes 1 only when that first admin's account name
				// equals the local phone number.
				for (Member member : output.memberList) {
					if (member.isAdmin != 1) {
						continue;
					}
					if (TextUtils.equals(member.accountInfo.accountName, localPhoneNumber)) {
						bean.isAdmin = 1;
					}
					break;
				}
				sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, bean);
			}

			@Override
			public void onError(Object obj) {
				sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, bean);
			}
			});
			AccountInfo info = new AccountInfo();
			info.setAccountName(ConfigUtil.getPhoneNumber(context));
			Group group = new Group();
			group.groupID = selectedGroupId;
			operator.setData(info, group.groupID, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
			operator.doRequest();
	}else{
		sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, bean);
	}
	}
	
	/**
	 * Copies the selection into catalogId in LoopOperate batches, each success starting the next
	 * batch. Only the last batch posts COPY_FILE_TO_SHARE_SUCCESS, no local table is updated, and
	 * a weak network or error on any batch ends the chain with that batch's message.
	 */
	private void copyFileToShare(final Context context,final LoopOperate loopOperate,final String catalogId,final String phoneNumber){
		if(!loopOperate.hasNext()){
			return;
		}
		
		final OperateFile opFile = loopOperate.getNext();
		
		BaseFileCallBack back;
		if(loopOperate.isLast()){
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_WEAKNET_FAIL);
				}
				
				@Override
				public void onSuccess(Object obj) {
					if(obj == null || !(obj instanceof CopyContentCatalog) ) {
						onError("");
						return ;
					}
					sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_SUCCESS);
				}
				
				@Override
				public void onError(Object obj) {
					// Last and intermediate batches map codes the same way; "200000650" is
					// reported with NDMessage.STATUS_NEWCATALOG_MAX, the code folder creation also
					// uses.
					if ("200000650".equals(obj)) {
						sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX);
					}else if("200000409".equals(obj)){
						sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_FAIL_NO_AUTHORITY);
					} else {
						sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_FAIL);
					}
				}
			};
		}else{
			back = new BaseFileCallBack() {
				
				@Override
				public void onWeakNetError(Object obj) {
					sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_WEAKNET_FAIL);
				}
				
				@Override
				public void onSuccess(Object obj) {
					if(obj != null && obj instanceof CopyContentCatalog ) {
						//继续拷贝下一批
						copyFileToShare(context,loopOperate, catalogId,phoneNumber);
					} else {
						onError("");
					}
				}
				
				@Override
				public void onError(Object obj) {
					if ("200000650".equals(obj)) {
						sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX);
					}else if("200000409".equals(obj)){
						sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_FAIL_NO_AUTHORITY);
					} else {
						sendEmptyMessage(GlobalMessageType.CloudStoreMessage.COPY_FILE_TO_SHARE_FAIL);
					}
				}
			};
		}
		
		CopyOperation operation = new CopyOperation(context,phoneNumber, opFile.getContentIds(), 
				opFile.getCatalogIds(), catalogId, back);
		operation.doRequest();
	}
	
	/**
	 * Pairs each server IdRspInfo with the selected file that has the same srcId to build (name,
	 * rstId) entries, then broadcasts action_create_dynamic. A list is built only when both its id
	 * array and its response array are non-empty, and fileList must be non-null in that case. The
	 * match is a nested scan, so n responses against m files cost n×m comparisons, and a file
	 * listed twice yields two entries.
	 */
	final void handleUploadToConsCatalogSuccess(String selectedGroupId, String catalogId, List<CloudFileInfoModel> fileList, IdRspInfo[] cSrcInfos, IdRspInfo[] fSrcInfos, String[] catalogIDs, String[] contentIDs) {
		
		ArrayList<ShareGroupIds> cataloglist  =  new ArrayList<ShareGroupIds>();
		ArrayList<ShareGroupIds> contentlist =new ArrayList<ShareGroupIds>();
		
		if (catalogIDs!= null && catalogIDs.length>0 && cSrcInfos != null && cSrcInfos.length > 0) {
			for (int i = 0; i < cSrcInfos.length; i++) {
				for (int j = 0; j < fileList.size(); j++) {
					if(cSrcInfos[i] != null && fileList.get(j)!=null && cSrcInfos[i].srcId.equals(fileList.get(j).getFileID())){
						ShareGroupIds shareGroupIdsInfo=new ShareGroupIds();
						shareGroupIdsInfo.name =fileList.get(j).getName();
						shareGroupIdsInfo.rstId=cSrcInfos[i].rstId;
						cataloglist.add(shareGroupIdsInfo);
					}
				}
			}
		}
		
		if (contentIDs!=null && contentIDs.length>0 && fSrcInfos != null && fSrcInfos.length > 0) {
			for (int i = 0; i < fSrcInfos.length; i++) {
				for (int j = 0; j < fileList.size(); j++) {
					if(fSrcInfos[i] !=null && fileList.get(j) != null && fSrcInfos[i].srcId.equals(fileList.get(j).getFileID())){
						ShareGroupIds shareGroupIdsInfo=new ShareGroupIds();
						shareGroupIdsInfo.name = fileList.get(j).getName();
						shareGroupIdsInfo.rstId=fSrcInfos[i].rstId;
						contentlist.add(shareGroupIdsInfo);
					}
				}
			}
		}
		
		// Uses the same action and bundle layout as shareGroup, plus the
		// KEY_SELECTED_SHARE_CATALOG_ID entry that shareGroup leaves out.
		Intent intent = new Intent("action_create_dynamic");
		Bundle bundle= new Bundle();
		bundle.putSerializable(KEY_SHARE_SUCCESS_CATALOGLIST, cataloglist);
		bundle.putSerializable(KEY_SHARE_SUCCESS_CONTENTIDLIST, contentlist);
		bundle.putString(KEY_SELECTED_SHARE_GROUP_ID, selectedGroupId);
		bundle.putString(KEY_SELECTED_SHARE_CATALOG_ID, catalogId);
		intent.putExtra(SHARE_SUCCESS_BUNDLE, bundle);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	/**
	 * One batch of ids for a single request. The arrays are held by reference, and the length
	 * getters throw if either array is null, so LoopOperate always gives a batch a non-null array,
	 * using an empty one when the batch has no contents.
	 */
	public static class OperateFile{

		private String[] catalogIds;
		private String[] contentIds;
	
		public OperateFile(String[] catalogIds,String[] contentIds){
			this.catalogIds = catalogIds;
			this.contentIds = contentIds;
		}
		
		public String[] getCatalogIds() {
			return catalogIds;
		}
		public String[] getContentIds() {
			return contentIds;
		}
		
		public int getTotalCatalogLength(){
			return catalogIds.length;
		}
		
		public int getTotalContentLength(){
			return contentIds.length;
		}
		
		public int getTotalLength(){
			return catalogIds.length + contentIds.length;
		}
		
		public void setCatalogIds(String[] catalogIds) {
			this.catalogIds = catalogIds;
		}
		public void setContentIds(String[] contentIds) {
			this.contentIds = contentIds;
		}
		
	}
	/**
	 * Splits catalog and content ids into batches and hands them out in order. getNext advances
	 * the index before reading, so hasNext must be checked first; past the end getNext throws
	 * IndexOutOfBoundsException. isLast is true right after the final batch has been taken. Both
	 * constructor arrays must be non-null because their lengths are read.
	 */
	public static class LoopOperate{
		private List<OperateFile> opFiles = new ArrayList<FileManagerLogic.OperateFile>();
		
		/**
		 * Index of the batch most recently returned by getNext, or -1 before the first call.
		 */
		private int currentIndex = -1;
		public LoopOperate(String[] catalogIds,String[] contentIds){
			initOpFiles(catalogIds,contentIds);
		}
		
		/**
		 * Running totals over the batches built so far; initOpFiles recounts them after each batch
		 * to find where the next slice of each array starts.
		 */
		private int getTotalCatalogLength(){
			int hasCatalogLength  = 0;
			for(OperateFile opFile : opFiles ){
				hasCatalogLength += opFile.getTotalCatalogLength();
			}
			return hasCatalogLength;
		}
		
		private int getTotalContentLength(){
			int hasContentLength  = 0;
			for(OperateFile opFile : opFiles ){
				hasContentLength += opFile.getTotalContentLength();
			}
			return hasContentLength;
		}
		
		private int getTotalLength(){
			int hasLength = 0;
			for(OperateFile opFile : opFiles ){
				hasLength += opFile.getTotalLength();
			}
			return hasLength;
		}
		
		/**
		 * Builds batches until the ids covered equal the total. Catalogs are taken first in slices
		 * of MAX_OP_SIZE, the slice that finishes the catalogs is topped up with contents, and
		 * leftover contents follow. Example with 150 catalogs and 70 contents: batch 1 is catalogs
		 * 0-99, batch 2 is catalogs 100-149 with contents 0-49, batch 3 is contents 50-69 with an
		 * empty catalog array. Two empty arrays leave no batches at all.
		 */
		private void initOpFiles(String[] catalogIds,String[] contentIds){
			
			int catalogLength = catalogIds.length;
			int contentLength = contentIds.length;
			int totalLength = catalogLength + contentLength;
			int hasLength = getTotalLength();
			
			int hasCatalogLength = getTotalCatalogLength();
			int hasContentLength = getTotalContentLength();
			while(totalLength != hasLength){
				
				// When the whole selection fits, the caller's own arrays become the single batch
				// without copying; after that the loop condition is met, so this branch only runs
				// on the first pass.
				if(totalLength <= MAX_OP_SIZE){//如果总大小小于操作大小则全部拷贝
					
					OperateFile opFile = new OperateFile(catalogIds, contentIds);
					opFiles.add(opFile);
				}else{
					
					// Strictly more than MAX_OP_SIZE catalogs left gives a full catalog-only
					// batch; exactly 100 left goes to the next branch, which pairs them with a
					// content slice of length 0.
					if(catalogLength-hasCatalogLength > MAX_OP_SIZE){ //如果总文件夹大于操作大小，则从左到右拷贝文件夹
						String [] tempIds = new String[MAX_OP_SIZE];
						System.arraycopy(catalogIds, hasCatalogLength, tempIds, 0, tempIds.length);
						
						OperateFile opFile = new OperateFile(tempIds, new String[0]);
						opFiles.add(opFile);
					}else{ //剩余文件夹不超过操作大小，则拷贝剩余文件夹和部分文件
						
						String [] tempCatalogs = new String[catalogLength-hasCatalogLength];
						System.arraycopy(catalogIds, hasCatalogLength, tempCatalogs, 0, tempCatalogs.length);
						
						// Contents fill only the room left beside the remaining catalogs: with 50
						// catalogs left there is room for 50 contents, and more than that waits
						// for the next batch.
						if(contentLength-hasContentLength > MAX_OP_SIZE-tempCatalogs.length ){ 
							
							String [] tempContents = new String[MAX_OP_SIZE-tempCatalogs.length];
							System.arraycopy(contentIds, hasContentLength, tempContents, 0, tempContents.length);
							
							OperateFile opFile = new OperateFile(tempCatalogs,tempContents);
							opFiles.add(opFile);
							
						}else{ //一次性可以全部操作掉，则拷贝全部文件夹和文件
							
							String [] tempContents = new String[contentLength-hasContentLength];
							System.arraycopy(contentIds, hasContentLength, tempContents, 0, tempContents.length);
							
							OperateFile opFile = new OperateFile(tempCatalogs,tempContents);
							opFiles.add(opFile);
						}
					}
				}
				// Recounting from the list after every batch is what moves the copy offsets
				// forward and eventually ends the loop.
				hasLength = getTotalLength();
				hasCatalogLength = getTotalCatalogLength();
				hasContentLength = getTotalContentLength();
			}
		}
		
		public OperateFile getNext(){
			currentIndex++;
			return opFiles.get(currentIndex);
		}
		
		public boolean hasNext(){
			return currentIndex + 1 < opFiles.size();
		}
		
		public boolean isLast(){
			return currentIndex == opFiles.size() - 1;
		}
	}


	/**
	 * Delegates with no thumbnail download and no preview download.
	 */
	@Override
	public void downloadSafeBoxFiles(List<CloudFileInfoModel> cloudFilesList, final Handler handler,
			String folderName) {
		downloadSafeBoxFiles(cloudFilesList, false, false, handler, folderName);

	}

	/**
	 * Converts the list to Base items and queues all of them on SafeBoxTransferTaskManager with
	 * task type 5. If any item already has a safe-box transfer task a "downloading" toast is
	 * shown, but every item is still passed to addTaskLists. An empty or null list returns before
	 * the handler is registered.
	 */
	@Override
	public void downloadSafeBoxFiles(List<CloudFileInfoModel> cloudFilesList, boolean isDownThumbnail,
			boolean isPreviewDown, Handler handler, String folderName) {
		List<Base> baseList = cloufFile2Base(cloudFilesList);
		
		if(baseList.isEmpty())return ;
		
		boolean isExist = false;
		for (Base base : baseList) {
			if (SafeBoxTransferTaskManager.getInstance(mContext).getTransferTask(base.getId()) != null) {
				isExist = true;
				break;
			}
		}
		if (isExist) {
			ToastUtil.showDefaultToast(mContext, R.string.downloading);
		}
		SafeBoxTransferTaskManager.getInstance(mContext).addHandler(handler);
		SafeBoxTransferTaskManager.getInstance(mContext).addTaskLists(baseList, 5, isDownThumbnail, isPreviewDown);
	}


	@Override
	public void download(List<CloudFileInfoModel> cloudFilesList, final Handler handler, String downLoadPath) {
		download(cloudFilesList, false, false, handler, downLoadPath);
	}

	/**
	 * Same flow as downloadSafeBoxFiles on TransferTaskManager with type 1; the duplicate check
	 * looks for download tasks in TransferTaskCacheManager, and the target folder is the one
	 * cloufFile2Base chose.
	 */
	@Override
	public void download(List<CloudFileInfoModel> cloudFilesList, boolean isDownThumbnail, final boolean isPreviewDown, final Handler handler,
			String downLoadPath) {
		List<Base> baseList = cloufFile2Base(cloudFilesList);
		
		if(baseList.isEmpty())return ;
		
		boolean isExist = false;
		for (Base base : baseList) {
			if (TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.download, base.getId()) != null) {
				isExist = true;
				break;
			}
		}
		if (isExist) {
			ToastUtil.showDefaultToast(mContext, R.string.downloading);
		}
		TransferTaskManager.getInstance(mContext).addHandler(handler);
		LogUtil.endRecordTime();
		TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 1,isDownThumbnail,isPreviewDown);
	}

	/**
	 * Group-share download: items come from the group overload of cloufFile2Base, the duplicate
	 * check looks for groupShareDownload tasks, and the items are queued with type 7 through the
	 * two-argument addTaskLists.
	 */
	@Override
	public void downloadGroupShareFiles(List<CloudFileInfoModel> cloudFilesList, Handler handler, String downLoadPath,
			String groupId, String catalogId) {
		List<Base> baseList = cloufFile2Base(cloudFilesList, groupId, catalogId);
		
		if(baseList.isEmpty())return ;

		boolean isExist = false;
		for (Base base : baseList) {
			if (TransferTaskCacheManager.getInstance().getTaskCache(TransNode.Type.groupShareDownload, base.getId()) != null) {
				isExist = true;
				break;
			}
		}
		if (isExist) {
			ToastUtil.showDefaultToast(mContext, R.string.downloading);
		}
		TransferTaskManager.getInstance(mContext).addHandler(handler);
		TransferTaskManager.getInstance(mContext).addTaskLists(baseList, 7);
	}

	/**
	 * Moves entries whose id contains one of the fixed ids to the front, in the order of
	 * fixCatalogList, and marks them with setFixedDir(1); each fixed id moves at most the first
	 * matching entry. Example: [A, B, C] where C matches the first fixed id and B the second
	 * becomes [C, A, B] and then [C, B, A]. The list is changed in place.
	 */
	private void sortCatalogInfo(List<CloudFileInfoModel> fileList) {
		int insertNum = 0;
		String[] fixCatalogList = new String[]{
				"00019700101000000043",
				"00019700101000000044",
				"00019700101000000046",
				"00019700101000000045",
				"00019700101000000064",
				"00019700101000000041",
				"00019700101000000062"
		};
		for (String fixCatalogItem : fixCatalogList) {
			int insertIndex = insertNum;
			for (int i = 0; i < fileList.size(); i++) {
				CloudFileInfoModel catalog = fileList.get(i);
				// Matching uses contains, so an id that holds a fixed id as a substring also
				// matches; removing and re-inserting inside the loop is fine because the loop
				// breaks right after.
				if (catalog.getFileID().contains(fixCatalogItem)) {
					catalog.setFixedDir(1);
					fileList.remove(catalog);
					fileList.add(insertIndex, catalog);
					insertNum++;
					break;
				}
			}
		}

	}

	/**
	 * The lookup runs on a worker thread and its answer reaches the caller only as a message.
	 */
	@Override
	public void getCloudFileById(final Context context,final String phoneNumber,String contentID,String parentCatalogID,
			final String path,final String idPath){
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				CloudFileInfoModel cloudFileInfoModel = null;
				// A null path reads the private-cloud table, otherwise the share table, by
				// contentID. NDMessage.STATUS_RENAME_CATALOG_EXIST is sent even when nothing is found, with a null payload.
				if(path == null) {
					ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, phoneNumber);
					cloudFileInfoModel = cloudFileDao.getCloudFileInfoById(contentID);
				}else {
					IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
					cloudFileInfoModel = shareFileDao.getCloudFileInfoById(contentID);
				}
				sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_EXIST, cloudFileInfoModel);
			}
		});
	}

	/**
	 * Sets the has-children flag on the passed model in place on the share thread, then posts
	 * INIT_SHAREFILE_HAVE_CHILDFILE_MSG with no payload, so the receiver must read the flag from
	 * the model it passed in.
	 */
	@Override
	public void isShareHaveChildFile(final Context context, final String phoneNumber, final CloudFileInfoModel cloudModel) {
		ThreadRunner.runInShareThread(new Runnable() {
			@Override
			public void run() {
				IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
				// The id is matched with contains; that one fixed id is answered by
				// getShareFileCount(2), received shares by counting their own children, and every
				// other model gets false.
				if (cloudModel.getFileID().contains("00019700101000000067")) {
					cloudModel.setShareHaveChildFile(shareFileDao.getShareFileCount(2) > 0);
				} else if (cloudModel.isRecShare()) {
					cloudModel.setShareHaveChildFile(shareFileDao.getCaCoFileCount(cloudModel.getFileID()) > 0);
				} else {
					cloudModel.setShareHaveChildFile(false);
				}
				sendEmptyMessage(GlobalMessageType.CloudStoreMessage.INIT_SHAREFILE_HAVE_CHILDFILE_MSG);
			}
		});
	}
	
	/**
	 * Two sources answer independently. One is a database read on a worker thread, used only for
	 * shared catalogs and not on refresh. The other is the server request issued right after. Both
	 * post NDMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS and nothing orders them, so the cached page may arrive before or after the
	 * fresh one.
	 */
	@Override
	public void loadCloudFiles(final Context context,final String parentCatalogId,final String idPath,final int start,
			final int count,final boolean isfresh,final String phoneNumber,final String cloudId, final int role) {
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				// 优先加载数据库
				if (!isfresh) {
					// The cache is read only for non-refresh loads that have an idPath, and a
					// cached page is posted only when the stored count is positive and the page is
					// not empty. With no cached rows and no network a weak-net error is posted,
					// and the server request below is then skipped by its own network check.
					if (!StringUtils.isEmpty(idPath)) {
						IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
						int totalNum = shareFileDao.getCaCoFileCount(parentCatalogId);

						if (totalNum > 0) {
							List<CloudFileInfoModel> list = shareFileDao.getCaCoFileInfos(start, count, parentCatalogId);
							if (list.size() > 0) {
								FilesCloud filesCloud = new FilesCloud();
								filesCloud.setCloudFiles(list);
								filesCloud.setTotalNum(totalNum);
								filesCloud.setIsfresh(isfresh);
								filesCloud.setParentCatalogId(parentCatalogId);
								FileCheckUtil.matchUploadBase(list, context);
								sendMessage(GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS, filesCloud);
							}
						} else if (!NetworkUtil.checkNetwork(mContext)) {
							sendMessage(GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR, parentCatalogId);
						}
					}
				}
			}
		});

		// 检测网络
		if (!NetworkUtil.checkNetwork(mContext)) {
			// Offline, the server request is skipped without a message of its own; any reply comes
			// from the cache thread above.
			return;
		}
		FileApi.getDisk(phoneNumber,parentCatalogId, start, count,
				0, 0, idPath, new McloudCallback<GetDiskOutput>() {
					@Override
					public void success(final GetDiskOutput resp) {
						// The response is processed on a worker thread, where each content also
						// does two DAO lookups for its download and upload marks.
						ThreadRunner.runInThread(new Runnable() {
							@Override
							public void run() {
								GetDiskResult result = resp.getDiskResult;
								int totalNum = 0;
								List<CloudFileInfoModel> cloudFiles = new ArrayList<CloudFileInfoModel>();
								FilesCloud filesCloud = new FilesCloud();
								if (result != null) {
									// totalNum is the server's nodeCount for the catalog, not the
									// number of models built; with a null result it stays 0 and an
									// empty page is still posted.
									totalNum = result.nodeCount;
									CatalogList catalogList = result.catalogList;
									if (catalogList != null && catalogList.length > 0) {
										CloudFileInfoModel model;
										for (CatalogInfo catalog : catalogList.list) {
											// Catalogs are added before contents, and every model
											// is marked as a received share carrying the caller's
											// role.
											model = BeanUtils.turnCatalogInfoToCloudFile(catalog);
											model.setRole(role);
											model.setRecShare(true);
											cloudFiles.add(model);
										}
									}

									ContentList contentList = result.contentList;
									if (contentList != null && contentList.length > 0) {
										CloudFileInfoModel model;
										for (ContentInfo content : contentList.list) {
											model = BeanUtils.turnContentInfoToCloudFile(content);
											model.setRole(role);
											model.setRecShare(true);
											// 判断时候有下载标记
											DownloadFile downloadFile = DownloadPathDao.getInstance(context, phoneNumber).getDownloadFile(model.getFileID());
											if (downloadFile != null) {
												model.setDownloadPath(downloadFile.getDownloadPath());
												model.setTempDownloadPath(downloadFile.getPreviewPath());
											}
											UploadFile uploadFile = UploadMarkDao.getInstance(context, phoneNumber).getUploadFileById(model.getFileID());

											if (uploadFile != null) {
												model.setUploadPath(uploadFile.getPath());
											}
											cloudFiles.add(model);
										}
									}
								}

								// With an idPath the page is written to the share table, the
								// second argument being true for a refresh or when start == 1;
								// STATUS_REPLY_SHAREFILE is then posted with this parent as the
								// only catalog id and no content ids.
								if (!StringUtils.isEmpty(idPath)) {
									IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
									shareFileDao.saveShareCaCoInfos(cloudFiles, isfresh || start == 1,
											parentCatalogId);
									Object [] o = new Object[]{
									                new String[]{parentCatalogId},
									                new String[0]};
									sendMessage(GlobalMessageType.NDMessage.STATUS_REPLY_SHAREFILE, o);
								}
								filesCloud.setCloudFiles(cloudFiles);
								filesCloud.setTotalNum(totalNum);
								// The page's isfresh flag is derived from start == 1, not from the
								// isfresh argument that the cached page above uses.
								filesCloud.setIsfresh((start == 1) ? true : false);
								filesCloud.setParentCatalogId(parentCatalogId);
								FileCheckUtil.matchUploadBase(cloudFiles, context);
								sendMessage(GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_PROCESS, filesCloud);
							}
						});
					}

					@Override
					public void failure(McloudError error, Throwable throwable) {
						// errorType 3 goes to the weak-net message. Other failures post
						// STATUS_GETSHARE_CLOUDFILES_ERROR with the parent id, and arg2 carries
						// the numeric code only when errorType is 1 and the code parses. A null
						// error throws inside the try, is logged, and the error message is still
						// sent with arg2 left at 0.
						if (error != null && 3 == error.errorType)
						{
							sendMessage(GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_WEAKNET_ERROR, parentCatalogId);
						}
						else
						{
							Message msg = new Message();
							msg.obj = parentCatalogId;
							msg.what = GlobalMessageType.NDMessage.STATUS_GETSHARE_CLOUDFILES_ERROR;
							try
							{
								if (1 == error.errorType)
								{
									msg.arg2 = Integer.parseInt(error.errorCode);
								}
							} catch (Exception e)
							{
								LogUtil.i("McloudCallback", "错误码：" + (error == null ? "is null ,unkonw" : error.toString()));
							}

							sendMessage(msg);
						}
					}
				});
	}



	/**
	 * Loads the subfolders of a share catalog. The ShareCatalogDao cache answers first on a worker
	 * thread when idPath is set and rows exist; the server result is then saved and posted as
	 * well, both as LOAD_SHARECATALOG_SUCESS. When the caller passes a Message it is filled and
	 * sent instead of a new one.
	 */
	@Override
	public void loadCloudCatalogs(final Message msg, final Context context, final String phoneNumber, final String parentCatalogId, final String idPath) {
		ThreadRunner.runInThread(new Runnable() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(idPath)) {
					List<CloudFileInfoModel> cloudFiles = ShareCatalogDao.getInstance(context, phoneNumber).getShareCatalogs(parentCatalogId, idPath);
					if (cloudFiles.size() > 0) {
						Message message = msg;
						if (msg == null) {
							message = new Message();
						}
						message.obj = cloudFiles;
						message.what = GlobalMessageType.NDMessage.LOAD_SHARECATALOG_SUCESS;
						sendMessage(message);
					}
				}
			}
		});
		FileApi.getDisk(phoneNumber,parentCatalogId, -1, -1,
				1, 0, idPath, new McloudCallback<GetDiskOutput>() {
					@Override
					public void success(final GetDiskOutput resp) {
						ThreadRunner.runInThread(new Runnable() {
							@Override
							public void run() {
								GetDiskResult result = resp.getDiskResult;
								List<CloudFileInfoModel> cloudFiles = new ArrayList<CloudFileInfoModel>();
								if (result != null) {
									CatalogList catalogList = result.catalogList;
									if (catalogList != null && catalogList.length > 0) {
										CloudFileInfoModel model;
										for (CatalogInfo catalog : catalogList.list) {
											model = BeanUtils.turnCatalogInfoToCloudFile(catalog);
											model.setRecShare(true);
											// Each subfolder's idPath is the parent idPath, a "/"
											// and its own id, e.g. "p1/p2" and "p3" give
											// "p1/p2/p3".
											model.setIdPath(idPath + "/" + model.getFileID());
											cloudFiles.add(model);
										}
									}
								}
								// Saved only with an idPath; the server list is posted even when
								// it is empty, unlike the cache branch.
								if (!StringUtils.isEmpty(idPath)) {
									ShareCatalogDao.getInstance(context, phoneNumber).saveShareCatalogs(cloudFiles, parentCatalogId);
								}
								Message message = msg;
								if (msg == null) {
									message = new Message();
								}
								message.obj = cloudFiles;
								message.what = GlobalMessageType.NDMessage.LOAD_SHARECATALOG_SUCESS;
								sendMessage(message);
							}
						});
					}

					@Override
					public void failure(McloudError error, Throwable throwable) {
						Message message = msg;
						if (msg == null) {
							message = new Message();
						}
						// Same split as loadCloudFiles: errorType 3 gives the weak-net code, and
						// any other failure, including a null error caught in the try, gives
						// LOAD_SHARECATALOG_FAIL with arg2 set only when errorType is 1.
						if (error != null && 3 == error.errorType) {
							message.obj = parentCatalogId;
							message.what = GlobalMessageType.NDMessage.LOAD_SHARECATALOG_WEAKNET_FAIL;
							sendMessage(message);
						} else {
							message.obj = parentCatalogId;
							message.what = GlobalMessageType.NDMessage.LOAD_SHARECATALOG_FAIL;
							try {
								if (1 == error.errorType) {
									message.arg2 = Integer.parseInt(error.errorCode);
								}
							} catch (Exception e) {
								LogUtil.i("McloudCallback", "错误码：" + (error == null ? "is null ,unkonw" : error.toString()));
							}

							sendMessage(message);
						}
					}
				});
	}
	/**
	 * Passes 0 for isSynch; everything else behaves as the full overload below.
	 */
	@Override
	public void mkdirNDCatalog(Context context, String parentCatalogID,
			String catalogName, int catalogType, String phoneNumber,
			String receShare, String groupShare) {
		mkdirNDCatalog(context, parentCatalogID, catalogName, 0, catalogType, phoneNumber, receShare, groupShare);
	}
	/**
	 * Creates a folder under parentCatalogID. For own-drive folders, where receShare is null, the
	 * parent id first gets the user id prefix through getFullFileId, and that full id is what the
	 * new model records as its parent and what error messages carry. For received shares receShare
	 * is both the idPath prefix of the new folder and the error payload.
	 */
	@Override
	public void mkdirNDCatalog(final Context context, String parentCatalogID,
			String catalogName, int isSynch, int catalogType,final String phoneNumber,
			final String receShare, final String groupShare) {
		
		if(receShare == null) {
			parentCatalogID = getFullFileId(parentCatalogID);
		}
		final String fullCatalogId = parentCatalogID;
		FileApi.createCatalog(phoneNumber, parentCatalogID, catalogName, isSynch, catalogType, receShare, new McloudCallback<CreatCatalogOutput>() {
			@Override
			public void success(CreatCatalogOutput creatCatalogOutput) {
				if(creatCatalogOutput != null) {
					CatalogInfo catalogInfo = creatCatalogOutput.catalogInfo;
					// A response without catalogInfo goes through failure(null, null), which posts
					// STATUS_NEWCATALOG_ERROR.
					if(catalogInfo == null) {
						failure(null, null);
						return;
					}
					LogUtil.i("onSuccess","catalogInfo.catalogID="+catalogInfo.catalogID+"catalogInfo.parentCatalogID"+catalogInfo.parentCatalogID);
					final CloudFileInfoModel cloudFile = BeanUtils.turnCatalogInfoToCloudFile(catalogInfo);
					// The model's parent is set to the id sent in the request rather than the one
					// in the response.
					cloudFile.setParentCatalogID(fullCatalogId);
					LogUtil.i("onSuccess",""+cloudFile.getParentCatalogID()+"  "+cloudFile.getFullParentCatalogPath());
					if(catalogInfo != null) {
						ThreadRunner.runInThread(new Runnable() {
							
							@Override
							public void run() {
								//存储进数据库
								if(receShare != null) {
								// The share-side idPath is receShare directly followed by the new
								// catalog id, with no separator inserted.
								cloudFile.setIdPath(receShare + catalogInfo.catalogID);
								cloudFile.setRecShare(true);								
								IShareFileDao shareFileDao = ShareFileDao.getInstance(context, phoneNumber);
								shareFileDao.saveCloudFileInfo(cloudFile, fullCatalogId);
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_PROCESS, cloudFile);
							}else {
								ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, phoneNumber);
								cloudFileDao.saveCloudFileInfo(cloudFile);
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_PROCESS, cloudFile);
							}
							}
						});
						
					}else {
						failure(null, null);
					}
				}
			}
			
			@Override
			public void failure(McloudError error, Throwable throwable) {
				// The error payload is receShare when set, otherwise the full parent id; errorType
				// 3 is the weak-net case, known codes get their own message, and a null error
				// posts STATUS_NEWCATALOG_ERROR.
				if(error != null) {
					if(3 == error.errorType) {
						//网络异常
						if(receShare != null) {
							sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_WEAKNET_ERROR, receShare);
						}else {
							sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_WEAKNET_ERROR, fullCatalogId);
						}
					}else {
						String errorCode = error.errorCode;
						if ("9405".equals(errorCode)) {
							if(receShare != null) {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_EXIST, receShare);
							}else {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_EXIST, fullCatalogId);
							}
						}else if("200000650".equals(errorCode)){
							if(receShare != null) {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX, receShare);
							}else {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_MAX, fullCatalogId);
							}
						}else if ("9470".equals(errorCode)) {
							if(receShare != null) {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ILLEGAL_CHAR, receShare);
							}else {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ILLEGAL_CHAR, fullCatalogId);
							}
						}else if("200000409".equals(errorCode)){
							if(receShare != null) {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_NO_AUTHORITY, receShare);
							}else {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_NO_AUTHORITY, fullCatalogId);
							}
						}else {
							if(receShare != null) {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, receShare);
							}else {
								sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, fullCatalogId);
							}
						}
					}
				}else {
					if(receShare != null) {
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, receShare);
					}else {
						sendMessage(GlobalMessageType.NDMessage.STATUS_NEWCATALOG_ERROR, fullCatalogId);
					}
				}
			}
		});
	}

	/**
	 * Creates a catalog and stores its id in local config under the phone-number-mixed
	 * "album_movie_category" key. No message is posted for success or failure, and a response
	 * without an id leaves the stored value unchanged.
	 */
	@Override
	public void createMoviedirNDCatalog(final Context context, String parentCatalogID, String catalogName,
			int isSynch, int catalogType, String phoneNumber, String receShare, String groupShare) {
		FileApi.createCatalog(phoneNumber, receShare == null ? getFullFileId(parentCatalogID) : parentCatalogID,
				catalogName, isSynch, catalogType, receShare, new McloudCallback<CreatCatalogOutput>() {
					@Override
					public void success(CreatCatalogOutput creatCatalogOutput) {
						if (creatCatalogOutput != null) {
							CatalogInfo catalogInfo = creatCatalogOutput.catalogInfo;
							if (catalogInfo != null && !TextUtils.isEmpty(catalogInfo.catalogID)) {
								LogUtil.i("McloudCallback", "获取影集上传目录-->" + catalogInfo.catalogID);
								ConfigUtil.LocalConfigUtil.putString(context,
										ConfigUtil.mixKeyWithNumber(context, "album_movie_category"), catalogInfo.catalogID);
							}
						}
					}

					@Override
					public void failure(McloudError error, Throwable throwable) {
					}
				});
	}
	
	/**
	 * Renames a file on the server; on success a worker thread updates the cached name and renames
	 * the cached big-image copy, using the name the server returned.
	 */
	@Override
	public void renameFile(final Context context, final String contentID,
			final String contentName,final String newContentName, 
			final String parentCatalogID, final String phoneNumber, final boolean isSearch) {
		FileApi.updateContentInfo(contentID, newContentName,
				new McloudCallback<UpdateContentInfoRes>() {

					@Override
					public void success(final UpdateContentInfoRes info) {
						ThreadRunner.runInThread(new Runnable() {
						@Override
						public void run() {
							UpdateContentInfoResult result = info.updateContentInfoResult;
							//更新缓存
							ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, phoneNumber);
							cloudFileDao.updateName(contentID, result.contentName);
							//改照片原图的名字
							String fileName = (GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH +contentID+contentName);
	    					// The cached image is named TEMP_CLOUD_BIG_IMAGE_PATH + contentID +
	    					// name, so renaming content c1 from a.jpg to b.jpg moves the file
	    					// ending "c1a.jpg" to "c1b.jpg"; a missing file is skipped.
	    					String newFileName = (GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH +contentID+result.contentName);
	    					File file =new File(fileName);
	    					if (!TextUtils.isEmpty(fileName)&&file.exists()){
	    						File newFile =new File(newFileName);
		    					file.renameTo(newFile);
	    					}
	    					// Both branches post STATUS_OPERTION_CLOUD_SUCC with the new name, and
	    					// RENAME_FILE_SUCCESS follows with a null payload.
	    					if (isSearch) {
	    						sendMessage(GlobalMessageType.NDMessage.STATUS_OPERTION_CLOUD_SUCC, result.contentName);
	    					}else{
	    						sendMessage(GlobalMessageType.NDMessage.STATUS_OPERTION_CLOUD_SUCC, result.contentName);
	    					}
	    					sendMessage(GlobalMessageType.NDMessage.RENAME_FILE_SUCCESS, null);
						}
					});
					}
					
					@Override
					public void failure(McloudError error, Throwable throwable) {
						
						if(error != null) {
							if(3 == error.errorType) {
								//网络异常
								sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_FILE_WEAKNET_ERROR, parentCatalogID);
							}else {
								String errorCode = error.errorCode;
								// Three codes count as an invalid name; "9438" maps to the
								// content-not-exist message and "200000409" to the no-authority
								// constant that catalog renames also use.
								if ("9134".equals(errorCode) || "9470".equals(errorCode)|| "200009134".equals(errorCode)) {
									sendMessage(GlobalMessageType.NDMessage.STATUS_NAME_INVALID_FAIL, parentCatalogID);
								}else if("9438".equalsIgnoreCase(errorCode)){
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CONTENT_NOTEXIST_FAIL, parentCatalogID);
								}else if("200000409".equalsIgnoreCase(errorCode)){
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_NOTEXIST_NO_AUTHORITY, parentCatalogID);
								}else {
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_FILE_ERROR, parentCatalogID);
								}
							}
						}else {
							sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_FILE_ERROR, parentCatalogID);
						}
					}
				});
	}

	/**
	 * Renames a folder on the server; on success the cached name is updated and, if a finished
	 * upload task points at this folder, its stored upload path gets the new last segment.
	 */
	@Override
	public void renameCatalog(final Context context, final String catalogID,
			final String catalogName,
			final String parentCatalogID, final String phoneNumber, final boolean isSearch) {
		FileApi.updateCatalogInfo(catalogID,catalogName,
				new McloudCallback<UpdateCatalogInfoRes>() {

					@Override
					public void success(final UpdateCatalogInfoRes res) {
						ThreadRunner.runInThread(new Runnable() {
							
							@Override
							public void run() {
								UpdateCatalogInfoResult result = res.result;
								ICloudFileDao cloudFileDao = CloudFileDao.getInstance(context, phoneNumber);
								cloudFileDao.updateName(catalogID, result.catalogName);
								
								//上传目录中存在且已经上传,更新上传path
								CloudFileInfoModel task = DBTransFinishedUtil.getFirstTaskInfoByCatalogId(context, phoneNumber, catalogID);
								if (task != null && !TextUtils.isEmpty(task.getUploadFullPath())) {
									String oldPath = task.getUploadFullPath();
									// Keeps everything up to and including the last separator,
									// e.g. "/sdcard/up/old" becomes "/sdcard/up/" plus the new
									// name; with no separator lastIndexOf gives -1 and the path
									// becomes just the new name.
									oldPath = oldPath.substring(0,oldPath.lastIndexOf(File.separator)+1) + result.catalogName;
									DBTransFinishedUtil.updateLoadPath(phoneNumber, oldPath, catalogID);
								}

								if (isSearch) {
									sendMessage(GlobalMessageType.NDMessage.STATUS_OPERTION_CLOUD_SUCC, result.catalogName);
								}else{
									sendMessage(GlobalMessageType.NDMessage.STATUS_OPERTION_CLOUD_SUCC, result.catalogName);
								}
								sendMessage(GlobalMessageType.NDMessage.RENAME_FILE_SUCCESS, null);
							}
						});
					}
					
					@Override
					public void failure(McloudError error, Throwable throwable) {
						
						if(error != null) {
							if(3 == error.errorType) {
								//网络异常
								sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_WEAKNET_ERROR, parentCatalogID);
							}else {
								String errorCode = error.errorCode;
								// Here "9406" maps to catalog-not-exist, while the file rename
								// uses "9438" for its not-exist message.
								if ("9134".equals(errorCode) || "9470".equals(errorCode)|| "200009134".equals(errorCode)) {
									sendMessage(GlobalMessageType.NDMessage.STATUS_NAME_INVALID_FAIL, parentCatalogID);
								}else if("9406".equalsIgnoreCase(errorCode)){
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_NOTEXIST_ERROR, parentCatalogID);
								}else if("200000409".equalsIgnoreCase(errorCode)){
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_NOTEXIST_NO_AUTHORITY, parentCatalogID);
								}else {
									sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_ERROR, parentCatalogID);
								}
							}
						}else {
							sendMessage(GlobalMessageType.NDMessage.STATUS_RENAME_CATALOG_ERROR, parentCatalogID);
						}
					}
				});
	}

	/**
	 * Fetches one content's metadata on a new thread and passes it to back as a
	 * CloudFileInfoModel; back may be null. A success without contentInfo, or one that converts to
	 * null, goes through failure(null, null), and because a null error is skipped there, back
	 * hears nothing in that case.
	 */
	@Override
	public void getCloudMediaInfo(final Context context, final String contentId, final String phoneNumber,
			final String path, final BaseFileCallBack back){
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				McloudCallback<GetContentInfoOutput> callback = new McloudCallback<GetContentInfoOutput>() {
					@Override
					public void success(GetContentInfoOutput resp) {
						ContentInfo contentInfo = resp.contentInfo;
						if(contentInfo != null){
							CloudFileInfoModel cloudFile = BeanUtils.turnContentInfoToCloudFile(contentInfo);
							if(cloudFile != null){
								if(back != null) back.onSuccess(cloudFile);
								LogUtil.d("McloudCallback","get cloud media info success : "+ cloudFile.getName());
							}else{
								failure(null, null);
							}
						}else{
							failure(null, null);
						}
					}
					@Override
					public void failure(McloudError error, Throwable throwable) {
						LogUtil.e("McloudCallback","get cloud media info failed");
						if(error != null){
							if(error.errorType == 3) {
								//网络异常
								if(back != null) back.onWeakNetError("");
							}else {
								if(back != null) back.onError(error!= null?error.errorCode:"");
							}
						}
					}
				};
				FileApi.getContentInfo(phoneNumber, contentId, path,callback);
			}
		});
	}
	
	/**
	 * Same request as getCloudMediaInfo, but any failure other than errorType 3, including a null
	 * error, reaches back.onError with the error code or an empty string.
	 */
	@Override
	public void getPdfTurnInfo(final Context context, final String contentId,
			final String phoneNumber, final String path, final BaseFileCallBack back) {
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				McloudCallback<GetContentInfoOutput> callback = new McloudCallback<GetContentInfoOutput>() {
					@Override
					public void success(GetContentInfoOutput resp) {
						ContentInfo contentInfo = resp.contentInfo;
						if(contentInfo != null){
							CloudFileInfoModel cloudFile = BeanUtils.turnContentInfoToCloudFile(contentInfo);
							if(cloudFile != null){
								if(back != null) back.onSuccess(cloudFile);
								LogUtil.d("McloudCallback","get cloud media info success : "+ cloudFile.getName());
							}else{
								failure(null, null);
							}
						}else{
							failure(null, null);
						}
					}
					@Override
					public void failure(McloudError error, Throwable throwable) {
						LogUtil.e("McloudCallback","get cloud media info failed");
						if(error != null && error.errorType == 3) {
							//网络异常
							if(back != null) back.onWeakNetError("");
						}else {
							if(back != null) back.onError(error!= null?error.errorCode:"");
						}
					}
				};
				FileApi.getContentInfo(phoneNumber, contentId, path,callback);
			}
		});
	}


	/**
	 * Searches by keyword and posts STATUS_SEARCH_PROCESS with the models, the keyword, the server
	 * total and the caller's isfresh flag. Models are built only when count > 0: catalogs first,
	 * reordered by sortCatalogInfo, then contents with their download and upload marks, all with
	 * update times from DateUtil.parseSearchDate.
	 */
	@Override
	public void simpleSearch(final Context context, final String keyWords, final int start,
			final int count, final String account, final boolean isfresh) {
		FileApi.simpleSearch(account, keyWords, start, count, new McloudCallback<SimpleSearchOutput>() {

			@Override
			public void success(SimpleSearchOutput resp) {
				FilesSearch filesSearch = new FilesSearch();
				
				SimpleSearchRes res = resp.simpleSearchRes;
				int totalNum = res.count;
				List<CloudFileInfoModel> models = new ArrayList<CloudFileInfoModel>();
				if (totalNum > 0) {
					SrchCtlgInfo[] catalogSearch = res.srchCtlgList;
					if (catalogSearch != null && catalogSearch.length > 0) {
						CloudFileInfoModel model;
						for (SrchCtlgInfo info : catalogSearch) {
							model = BeanUtils.turnCatalogInfoToCloudFile(info.catalogInfo);
							model.setUpdateTime(DateUtil.parseSearchDate(info.catalogInfo.updateTime));
							models.add(model);
						}
						// 把固定文件夹排在前面
						sortCatalogInfo(models);
					}

					// Contents are appended after the sort, so the fixed-folder reordering only
					// ever moves catalogs.
					SrchCntInfo[] contentSearch = res.srchCntList;
					if (contentSearch != null && contentSearch.length > 0) {
						CloudFileInfoModel model;
						for (SrchCntInfo info : contentSearch) {
							model = BeanUtils.turnContentInfoToCloudFile(info.contentInfo);
							model.setUpdateTime(DateUtil.parseSearchDate(info.contentInfo.updateTime));
							// 判断时候有下载标记
							DownloadFile downloadFile = DownloadPathDao.getInstance(context, account).getDownloadFile(model.getFileID());
							if (downloadFile != null) {
								model.setDownloadPath(downloadFile.getDownloadPath());
								model.setTempDownloadPath(downloadFile.getPreviewPath());
							}
							UploadFile uploadFile = UploadMarkDao.getInstance(context, account).getUploadFileById(model.getFileID());
							if (uploadFile != null){
								model.setUploadPath(uploadFile.getPath());
							}
							models.add(model);
						}
					}
				}

				filesSearch.setCloudFiles(models);
				filesSearch.setKeyWords(keyWords);
				filesSearch.setTotalNum(totalNum);
				filesSearch.setIsfresh(isfresh);
				sendMessage(GlobalMessageType.NDMessage.STATUS_SEARCH_PROCESS, filesSearch);				
			}
			
			// errorType 3 posts the weak-net message with the keyword; any other failure,
			// including a null error, posts STATUS_SEARCH_ERROR.
			@Override
			public void failure(McloudError error, Throwable throwable) {
				if(error != null) {
					if(error.errorType == 3) {
						//网络异常
						sendMessage(GlobalMessageType.NDMessage.STATUS_SEARCH_WEAKNET_ERROR, keyWords);
					}else {
						sendMessage(GlobalMessageType.NDMessage.STATUS_SEARCH_ERROR, keyWords);
					}
				}else {
					sendMessage(GlobalMessageType.NDMessage.STATUS_SEARCH_ERROR, keyWords);
				}
			}
		});
	}

	/**
	 * Queues downloads through addTaskListsIgnoreEvent with type 1. Unlike download there is no
	 * empty-list return and no duplicate-task toast, and the handler is registered even for an
	 * empty list.
	 */
	@Override
	public void downloadIgnoreEvent(List<CloudFileInfoModel> cloudFilesList,  Handler handler, int displayPlayStart,String downLoadPath) {
		List<Base> baseList = cloufFile2Base(cloudFilesList);
		TransferTaskManager transferTaskManager=TransferTaskManager.getInstance(mContext);
		transferTaskManager.addHandler(handler);
		LogUtil.endRecordTime();
		TransferTaskManager.getInstance(mContext).addTaskListsIgnoreEvent(baseList, 1);
	}
	
	
	/**
	 * Copy that sets "IGNORE_EVENT" as the operation's event id; otherwise it matches the
	 * handler-less copyCloudFile.
	 */
	@Override
	public void copyCloudFileIgnoreEnvent(final Context context, final String account,
										  String[] contentInfoList, String[] catalogInfoList, String newCatalogId,
										  String eventId) {
		copyCloudFile(context,account, contentInfoList, catalogInfoList,newCatalogId, eventId, null,"IGNORE_EVENT");
	}

	/**
	 * Splits the ids with LoopOperate and starts the chained delete; messages are also mirrored to
	 * mHandler when it is non-null.
	 */
	@Override
	public void deleteNDFile(Context context, String[] catalogIds,
			String[] contentIds, String parentCatalogID,
			String phoneNumber,boolean isReceShare,Handler mHandler){
		LoopOperate loopOperate = new LoopOperate(catalogIds,contentIds);
		deleteNDFile(context,loopOperate, parentCatalogID, phoneNumber, isReceShare,mHandler);
	}
	
	/**
	 * With isDeleteAI the delete runs as a server batch task of type NDMessage.BATCH_CLOUD_DELETE and is polled by
	 * queryBatchOprTaskDetail. Otherwise it uses the sequential batches of deleteNDFile, with no
	 * Handler.
	 */
	@Override
	public void deleteNDFile(Context context, List<CloudFileInfoModel> infos, String[] catalogIds,
			String[] contentIds, String parentCatalogID,
			String phoneNumber,boolean isReceShare, boolean isDeleteAI) {
		if(isDeleteAI){
			createBatchOprTask(context, infos,null, phoneNumber,
					contentIds, catalogIds,parentCatalogID, GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE, parentCatalogID);
		}else {
			deleteNDFile(context, catalogIds, contentIds, parentCatalogID, phoneNumber,
					isReceShare, null);
		}
	}

	/**
	 * Splits the ids with LoopOperate and starts the chained copy into catalogId.
	 */
	@Override
	public void copyFileToShare(Context context, String phoneNumber,String[] contentIds,
			String[] catalogIds, String catalogId) {
		LoopOperate loopOperate = new LoopOperate(catalogIds,contentIds);
		copyFileToShare(context,loopOperate,catalogId,phoneNumber);
	}

	/**
	 * Each of the cancel, preview, file-info and task-list calls builds one operation and sends it
	 * at once; results go only to the caller's callback, and nothing is posted from this class.
	 */
	@Override
	public void cancleDecompressionTask(Context context, String phoneNumber,String fileId, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
		CancleDecompressionTaskOperation operation = new CancleDecompressionTaskOperation(context, phoneNumber,fileId,
				baseFileCallBack);
		operation.doRequest();
	}





	@Override
	public void previewDecompressionFile(Context context, String phoneNumber,
										 String path, String taskId, String fileID,
										 String neededAttrs,
										 BaseFileCallBack baseFileCallBack) {
		PreviewDecompressionFileOperation operation = new PreviewDecompressionFileOperation(context, phoneNumber, path, taskId,  fileID, neededAttrs, baseFileCallBack);
		operation.doRequest();
	}
	/**
	 * Returns FileApi's ICommonCall handle so the caller can keep track of the request.
	 */
	@Override
	public ICommonCall<QueryDecompressionInfoOutput> queryDecompressionInfo(Context context, String fileTaskID,
			String taskId,String path, int outPutType, int offset,
			McloudCallback<QueryDecompressionInfoOutput> mcloudCallback) {
		return FileApi.queryDecompressionInfo(fileTaskID, path, outPutType, offset, mcloudCallback);
	}
	@Override
	public ICommonCall<QueryDecompressAttrOutput> queryDecompressAttr(Context context, String fileTaskID,
																	  String taskId, McloudCallback<QueryDecompressAttrOutput> mcloudCallback) {
		return FileApi.queryDecompressAttr(taskId, mcloudCallback);
	}
	@Override
	public void queryDecompressionFileInfo(Context context, String taskID,String[] fileIDList,
										   BaseFileCallBack baseFileCallBack) {
		QueryDecompressionFileInfoOperation operatoin = new QueryDecompressionFileInfoOperation(context, taskID,fileIDList,
				baseFileCallBack);
		operatoin.doRequest();
	}
	
	
	/**
	 * Starts a server-side batch task and then polls it. A null fileList is treated as empty, and
	 * the list is copied so later changes by the caller do not reach the poll. When a task id
	 * comes back it is saved in Preferences, its type is recorded in BatchOprTaskData, NDMessage.STATUS_CREATE_BATCH_OPR_TASK_SUCCESS
	 * is sent with the id and arg1 = type, and polling begins. A missing id or a failure sends
	 * NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED with the type.
	 */
	@Override
	public void createBatchOprTask(final Context context, final List<CloudFileInfoModel> fileList, final String selectedGroupId, final String account,  final String[] contentIDs, 
            final String[] catalogIDs, final String taskData,final int type,final Object...params) {
		
		List<CloudFileInfoModel> cloudFilesList = fileList;
		if (fileList == null) {
			cloudFilesList = new ArrayList<CloudFileInfoModel>();
		}
		final List<CloudFileInfoModel> infos = new ArrayList<CloudFileInfoModel>();
		infos.addAll(cloudFilesList);
		
		// Three callbacks serve the three request paths chosen by the switch below, and each
		// repeats the same success steps: save the task id, record the type, post success, start
		// polling.
		McloudCallback<CreateBatchOprTaskOutput> mcloudCallback = new McloudCallback<CreateBatchOprTaskOutput>() {

			@Override
			public void success(CreateBatchOprTaskOutput obj) {
				// A null output or a null createBatchOprTaskRes posts nothing at all, unlike an
				// empty task id, which posts the failure.
				if (obj != null) {
					CreateBatchOprTaskRes resp = obj.createBatchOprTaskRes;
					if (resp != null) {
						String taskID = resp.taskID;
						if (!StringUtil.isEmpty(taskID)) {
                            Preferences.getInstance(context).putTaskID(taskID);
							Message message = new Message();
							message.what = GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_SUCCESS;
							message.obj = taskID;
							message.arg1 = type;
							// The type is recorded before polling starts, because the finished
							// poll reads it back from BatchOprTaskData to choose its follow-up.
							BatchOprTaskData.getInstance(mContext).setType(taskID,type);
							MessageCenter.getInstance().sendMessage(message);
							queryBatchOprTaskDetail(taskID, selectedGroupId, account, infos, contentIDs, catalogIDs,taskData,params);
						}else{
							MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
						}
					}
				}
			}

			@Override
			public void failure(McloudError error, Throwable e) {
				MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
			}
		};
		
		BaseFileCallBack baseFileCallBack = new BaseFileCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
				// Only a CreateBatchOprTask counts; any other success object posts nothing.
				if(obj != null && obj instanceof CreateBatchOprTask) {
					CreateBatchOprTask task = (CreateBatchOprTask)obj;
					String taskID = task.output.taskID;
					if (!StringUtil.isEmpty(taskID)) {
                        Preferences.getInstance(context).putTaskID(taskID);
						Message message = new Message();
						message.what = GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_SUCCESS;
						message.obj = taskID;
						message.arg1 = type;
						BatchOprTaskData.getInstance(mContext).setType(taskID,type);
						MessageCenter.getInstance().sendMessage(message);
						queryBatchOprTaskDetail(taskID, selectedGroupId, account, infos, contentIDs, catalogIDs,taskData,params);
					} else{
						MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
					}
					
				}
			}
			
			@Override
			public void onWeakNetError(Object obj) {
				MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
			}
			
			@Override
			public void onError(Object obj) {
				MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
			}
		};

		CommonMcsCallback commonMcsCallback = new CommonMcsCallback(new ISafeBoxMcsCallback() {
			@Override
			public void onSuccess(McsRequest request) {
				// Only a SafeBoxCreateBatchOprTask counts; any other request object posts nothing.
				if(request != null && request instanceof SafeBoxCreateBatchOprTask) {
					SafeBoxCreateBatchOprTaskOutput rsp
							= ((SafeBoxCreateBatchOprTask) request).output;
					String taskId = rsp.safeBoxCreateBatchOprTaskRes.taskID;
					if (!StringUtil.isEmpty(taskId)) {
						Preferences.getInstance(context).putTaskID(taskId);
						BatchOprTaskData.getInstance(context).setType(taskId,type);
						Message message = new Message();
						message.what = GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_SUCCESS;
						message.obj = taskId;
						message.arg1 = type;
						MessageCenter.getInstance().sendMessage(message);
						// This path passes taskData where the other two pass selectedGroupId, so
						// the poll's selectedGroupId holds the task data string.
						queryBatchOprTaskDetail(taskId, taskData, account, infos, contentIDs, catalogIDs,taskData,params);
					}else{
						MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
					}
				}
			}

			@Override
			public void onError(McsRequest request, boolean isWeakNet, boolean isTimeOut) {
				MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.STATUS_CREATE_BATCH_OPR_TASK_FAILED,type);
			}
		});

		// The type picks the request: NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY goes through the group-share operator, NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE
		// through the safe-box request, and every other type through FileApi. Types NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE and
		// NDMessage.BATCH_AI_ALBUM_DELETE need params[0] and params[1] as Strings. The default branch ignores params.
		switch (type) {
			case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY: {
				AccountInfo accountInfo = new AccountInfo();
				// The copy is requested for the current user's number with accountType "1".
				accountInfo.accountName = UserData.getInstance(context).getUserNumber();
				accountInfo.accountType = "1";
				CreateBatchOprTaskOperator operator = new CreateBatchOprTaskOperator(context, baseFileCallBack);
				operator.create(accountInfo, selectedGroupId, Arrays.asList(catalogIDs), Arrays.asList(contentIDs), GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY, taskData);
				operator.doRequest();
			}
				break;
			case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE: {
				SafeBoxRequestManager.createBatchOprTask(mContext, account, type, contentIDs, catalogIDs,taskData, commonMcsCallback);
			}
				break;
			case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
			case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_DELETE: {
				// params[0] and params[1] are cast to String; with fewer than two params this line
				// throws ArrayIndexOutOfBoundsException before any request is made.
				FileApi.createBatchOprTask(catalogIDs, contentIDs,taskData,type,null, (String) params[0],(String)params[1],mcloudCallback);
			}
			break;
			default: {
				FileApi.createBatchOprTask(catalogIDs, contentIDs,taskData,type,null,null,null,mcloudCallback);
			}
			break;
		}
	}
	
	/**
	 * 
	 * 功能描述: 查询批量请求状态
	 */
	@Override
	public void queryBatchOprTaskDetail(final String taskID, final String selectedGroupId,final String account,final List<CloudFileInfoModel> fileList, final String[] contentIDs,
            final String[] catalogIDs,final String taskData,final Object...params) {
		// Each attempt sleeps one second on a new thread before it queries. Until the task status is
		// 2, and on an error or a weak network, this method is called again with no attempt limit.
		ThreadRunner.runInNewThread(() -> {
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseFileCallBack baseFileCallBack = new BaseFileCallBack() {
			
			@Override
			public void onWeakNetError(Object obj) {
				// 有弱网情况重试
				queryBatchOprTaskDetail(taskID, selectedGroupId,account, fileList, contentIDs, catalogIDs,taskData,params);
			}
			
			@Override
			public void onSuccess(Object result) {
				if ((result != null) && ((result instanceof QueryBatchOprTaskDetail))) {
					QueryBatchOprTaskDetail detail = (QueryBatchOprTaskDetail) result;
					QueryBatchOprTaskDetailRes res = detail.output.queryBatchOprTaskDetailRes;
					// A finished task, status 2, whose task result code is null or 3 counts as
					// failed. For group copies the failure payload is {taskID, resultCode, owner
					// flag of the selected group}; for other types the third item is the task
					// result code. Example: status 2 with result code 3 posts
					// STATUS_QUERY_BATCH_OPR_TASK_DETAIL_FAILED and polling stops.
					if ((res.batchOprTask.getTaskStatus().intValue() == 2) && ((res.batchOprTask.getTaskResultCode() == null) || (res.batchOprTask.getTaskResultCode().intValue() == 3))) {
						if (BatchOprTaskCache.getInstance(mContext).getType(taskID).intValue() == GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY) {
							Boolean isOwner = UserData.getInstance(mContext).getGroupOwner(selectedGroupId);
							sendMessage(GlobalMessageType.NDMessage.STATUS_QUERY_BATCH_OPR_TASK_DETAIL_FAILED, new Object[]{taskID, res.batchOprTask.getResultCode(), isOwner});
						} else {
							sendMessage(GlobalMessageType.NDMessage.STATUS_QUERY_BATCH_OPR_TASK_DETAIL_FAILED, new Object[]{taskID, res.batchOprTask.getResultCode(), res.batchOprTask.getTaskResultCode()});
						}
					} else {
						// Progress is posted as success on every poll, including the final one,
						// before the type-specific follow-up runs.
						sendMessage(GlobalMessageType.NDMessage.STATUS_QUERY_BATCH_OPR_TASK_DETAIL_SUCCESS, detail);
						// Task still running: keep polling
						if (res.batchOprTask.getTaskStatus().intValue() != 2) {
							// Polling repeats until the status reaches 2.
							queryBatchOprTaskDetail(taskID, selectedGroupId, account, fileList, contentIDs, catalogIDs, taskData, params);
							return;
						}
						LogUtil.i("FileManagerLogic", ("queryBatchOprTaskDetail ,onsuccess" + detail.output));
						// This type comes from BatchOprTaskData keyed by the task ID in the response. The
						// branch above reads BatchOprTaskCache keyed by taskID. A type with no case
						// here does nothing.
						switch (BatchOprTaskData.getInstance(mContext).getType(res.batchOprTask.getTaskID())) {
							case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_SAFE_BOX_MOVE:
							case GlobalMessageType.NDMessage.BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
								MoveSafeboxUtil.handleTransBoxSuccess(mContext, res.catalogList, res.contentList);
								// fileList is the copy made in createBatchOprTask, so it is never
								// null on that path; the reload uses the first file's parent
								// catalog.
								if ((fileList != null) && (fileList.size() > 0)) {
									getDiskRefresh((fileList.get(0)).parentCatalogID, account);
								}
								// When every item moved, the ids from fileList are split into
								// folder and content ids for the bean and removed from the cloud
								// and album tables; an entry with an empty id leaves a null slot
								// in ids. Otherwise the result is posted as
								// CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL with isNetReason false.
								if (MoveSafeboxUtil.isAllMoveSafeboxSuccess(detail.output.queryBatchOprTaskDetailRes)) {
									OptionDataBean optionDataBean = new OptionDataBean();
									String[] ids = new String[fileList.size()];
									// These raw lists shadow the catalogIDs and contentIDs
									// parameters inside this case.
									java.util.List catalogIDs = new java.util.ArrayList();
									java.util.List contentIDs = new java.util.ArrayList();
									int i = 0;
									while (i < fileList.size()) {
										if (!TextUtils.isEmpty((fileList.get(i)).getFileID())) {
											ids[i] = (fileList.get(i)).getFileID();
											if ((fileList.get(i)).isFolder()) {
												catalogIDs.add(ids[i]);
											} else {
												contentIDs.add(ids[i]);
											}
										}
										i++;
									}
									optionDataBean.setCatalogIds((String[])catalogIDs.toArray(new String[catalogIDs.size()]));
									optionDataBean.setContentIds((String[])contentIDs.toArray(new String[contentIDs.size()]));
									CloudFileDao.getInstance(mContext, account).deleteCloudFileInfos(ids, null);
									AlbumNewDao.getInstance(account).deleteCloudFileInfos(ids, null);
									MessageCenter.getInstance().sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_SUCCESS, optionDataBean);
									break;
								} else {
									MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
									moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(detail.output.queryBatchOprTaskDetailRes);
									moveSafeBoxError.isNetReason = false;
									moveSafeBoxError.mcsCode = "";
									MessageCenter.getInstance().sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL, moveSafeBoxError);
									break;
								}
							case GlobalMessageType.NDMessage.BATCH_CLOUD_TO_CONS_CATALOG_COPY:
								// For group copies taskData is reduced with FileUtil.getFileName
								// when it is non-empty, and the result is passed on as the catalog
								// id entry of the broadcast.
								String fileName = taskData;
								if (!TextUtils.isEmpty(taskData)) {
									fileName = FileUtil.getFileName(taskData);
								}
								handleUploadToConsCatalogSuccess(selectedGroupId, fileName, fileList, res.catalogList, res.contentList, catalogIDs, contentIDs);
								break;
							case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_RESTORE:
								sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_SUCCESS);
								break;
							case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE_EMPTY:
								sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ONE_KEY_EMPTY_SUCCESS);
								break;
							case GlobalMessageType.NDMessage.BATCH_RECYCLE_BIN_DELETE:
								sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_SUCCESS);
								break;
							case GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE:
								if ((fileList != null) && (fileList.size() > 0)) {
									// The move follow-up passes selectedGroupId as the new catalog
									// id and the first file's parent as the old one; it runs only
									// with a non-empty fileList, so the moveFile overload that
									// passes no infos skips it.
									moveFreshenView(BatchOprUtils.turnBatchRes2MoveContentCatalogRes(res), selectedGroupId, (fileList.get(0)).parentCatalogID, account, true);
								}
								break;
							case GlobalMessageType.NDMessage.BATCH_CLOUD_DELETE:
								// params is the varargs array; deleteNDFile passes the parent id
								// as params[0], so it is non-null on that path. The refresh runs
								// as the last batch of an own-drive delete with no Handler.
								if ((params != null) && (fileList != null) && (fileList.size() > 0)) {
									deleteFreshView(mContext, catalogIDs, contentIDs, (fileList.get(0)).parentCatalogID, account, true, false, null);
								}
								break;
						}
					}
				} else {
					// A success object that is not a QueryBatchOprTaskDetail is treated as failed
					// with result "0", and polling stops.
					sendMessage(GlobalMessageType.NDMessage.STATUS_QUERY_BATCH_OPR_TASK_DETAIL_FAILED, new Object[]{taskID, "0"});
				}
			}

			@Override
			public void onError(Object obj) {
				// 错误情况下重试
				queryBatchOprTaskDetail(taskID, selectedGroupId,account, fileList, contentIDs, catalogIDs,taskData,params);
			}
		};
		QueryBatchOprTaskDetailOperation operation = 
				new QueryBatchOprTaskDetailOperation(mContext, account, taskID,baseFileCallBack);
		operation.doRequest();
		});
	}
	
	
	
	/**
	 * Maps a move error code to a CLOUD_MOVE_* message carrying the old catalog id. Codes are
	 * compared as strings, and anything unrecognised, including the empty code used for malformed
	 * responses, gives CLOUD_MOVE_FAIL.
	 */
	private void handleMoveFail(Object obj, String currentOldCatalogId) {
		if("200000650".equals(obj)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_MAX_LEVEL_FAIL, currentOldCatalogId);
		}else if("9470".equals(obj)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_MAX_INVILID_CHAR, currentOldCatalogId);
		}else if("9457".equals(obj)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_9457, currentOldCatalogId);
		}else if("200000409".equals(obj)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NO_AUTHORITY, currentOldCatalogId);
		}else if (String.valueOf("9406").equals(obj) || String.valueOf(9149).equals(obj)){
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL_NOT_EXIST, currentOldCatalogId);
		}else{
			sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_FAIL, currentOldCatalogId);
		}
	}

	/**
	 * Moves run as a server batch task of type NDMessage.BATCH_CLOUD_MOVE, with the new catalog as taskData and the
	 * old catalog as params[0]. The private batched moveFile is not used here.
	 */
	@Override
	public void moveFile(final Context context, String phoneNumber,String[] contentIDs,String[] catalogIDs,
						 String currentNewCatalogId, String currentOldCatalogId) {
		getFullFileId(currentNewCatalogId);
		getFullFileId(currentOldCatalogId);
		new LoopOperate(catalogIDs,contentIDs);
		// No file list is passed, so when the task finishes the BATCH_CLOUD_MOVE follow-up, which
		// needs fileList, does nothing beyond the progress messages.
		createBatchOprTask(context,null,null,phoneNumber, contentIDs, catalogIDs,currentNewCatalogId, GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE,currentOldCatalogId);
	}

	/**
	 * Same batch move, but with infos, so the finished task reparents the moved rows through
	 * moveFreshenView, using the first info's parent as the old catalog.
	 */
	@Override
	public void moveFile(Context context, List<CloudFileInfoModel> infos, String phoneNumber, String[] contentIDs,
						 String[] catalogIDs, String currentNewCatalogId, String currentOldCatalogId) {
		getFullFileId(currentNewCatalogId);
		getFullFileId(currentOldCatalogId);
		createBatchOprTask(context, infos, null, phoneNumber, contentIDs, catalogIDs, currentNewCatalogId, GlobalMessageType.NDMessage.BATCH_CLOUD_MOVE, currentOldCatalogId);
	}


	/**
	 * Shares the selection to a group through GroupNetHelper; the listener acts only on
	 * SHARE_GROUP request tags. Result "0" with no failed items posts CLOUD_SHARE_GROUP_SUCCESS
	 * with no payload, "0" with any failed item or "1909011529" posts it with
	 * CLOUD_SHARE_GROUP_PART_SUCCESS, and any other result goes to handlerGroupShareError.
	 */
	@Override
	public void shareGroup(final Context context, final List<CloudFileInfoModel> fileList,
			final String selectedGroupId, final String selectedCatalogId, final List<String> catalogIDList, final List<String> contentIDList) {
		new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
			
			@Override
			public void onRequestWeakNet(GroupRequestTag requestTag, Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
					GroupShareErrorBean errorBean= new GroupShareErrorBean();
					errorBean.errorCode = requestTag.errorCode;
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_WEAKNET_FAIL, errorBean);
				}
			}
			
			@Override
			public void onRequestSuccess(GroupRequestTag requestTag, Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
					ShareGroup sg = (ShareGroup) rsp;
					// A null response or null output posts nothing.
					if(sg!=null && sg.output!=null){
					Result rq = sg.output.result;
					if (rq != null
							&& ("0".equals(rq.resultCode) || "1909011529".equals(rq.resultCode))) {
						LogUtil.i(TAG, "rq.resultCode -->" + rq.resultCode
								+ " rq.resultCode -->" + rq.resultDesc);
						if("0".equals(rq.resultCode)){
							if (sg.output.failedCatalogList.size()==0 && sg.output.failedContentIDList.size()==0) {
								sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_SUCCESS);
							}else{
								sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_SUCCESS, CLOUD_SHARE_GROUP_PART_SUCCESS);
							}
						}else{
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_SUCCESS, CLOUD_SHARE_GROUP_PART_SUCCESS);
						}
						// After a full or partial success the succeeded ids are paired with
						// fileList names the same way as in handleUploadToConsCatalogSuccess and
						// broadcast as action_create_dynamic, without a catalog id entry.
						ShareGroupRsp output = sg.output;
						List<ShareGroupIds> successCatalogList = output.successCatalogList;
						List<ShareGroupIds> successContentIDList =  output.successContentIDList;
						ArrayList<ShareGroupIds> list1 = new ArrayList<ShareGroupIds>();
						ArrayList<ShareGroupIds> list2 =new ArrayList<ShareGroupIds>();
						
						if (catalogIDList!=null && catalogIDList.size()>0 &&  successCatalogList!= null && successCatalogList.size() > 0) {
							for (int i = 0; i < successCatalogList.size(); i++) {
								for (int j = 0; j < fileList.size(); j++) {
									if(successCatalogList.get(i) != null && fileList.get(j)!=null && (successCatalogList.get(i).srcId).equals(fileList.get(j).getFileID())){
										ShareGroupIds shareGroupIdsInfo1=new ShareGroupIds();
										shareGroupIdsInfo1.name = fileList.get(j).getName();
										shareGroupIdsInfo1.rstId=successCatalogList.get(i).rstId;
										list1.add(shareGroupIdsInfo1);
									}
								}
							}
						}
						
						if (contentIDList!=null && contentIDList.size()>0 && successContentIDList!= null && successContentIDList.size() > 0) {
							for (int i = 0; i < successContentIDList.size(); i++) {
								for (int j = 0; j < fileList.size(); j++) {
									if(successContentIDList.get(i)!=null && fileList.get(j)!=null && (successContentIDList.get(i).srcId).equals(fileList.get(j).getFileID())){
										ShareGroupIds shareGroupIdsInfo2=new ShareGroupIds();
										shareGroupIdsInfo2.name = fileList.get(j).getName();
										shareGroupIdsInfo2.rstId=successContentIDList.get(i).rstId;
										list2.add(shareGroupIdsInfo2);
									}
								}
							}
						}
						
						Intent intent = new Intent("action_create_dynamic");
						Bundle bundle= new Bundle();
						bundle.putSerializable(KEY_SHARE_SUCCESS_CATALOGLIST, list1);
						bundle.putSerializable(KEY_SHARE_SUCCESS_CONTENTIDLIST, list2);
						bundle.putString(KEY_SELECTED_SHARE_GROUP_ID, selectedGroupId);
						intent.putExtra(SHARE_SUCCESS_BUNDLE, bundle);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					} else {
						handlerGroupShareError(rq, context, selectedGroupId);
					}
				}
			}
		}
			
			@Override
			public void onRequestFail(GroupRequestTag requestTag, Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
					ShareGroup sg = (ShareGroup) rsp;
					if(sg!=null && sg.output!=null){
						final Result rq = sg.output.result;
						GroupShareErrorBean errorBean= new GroupShareErrorBean();
						if(rq!=null){
							errorBean.errorCode =rq.resultCode;
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, errorBean);
						}else{
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_SHARE_GROUP_FAIL, errorBean);
						}
					}
				}
			}
		}).shareGroup(selectedGroupId, selectedCatalogId, catalogIDList, contentIDList);
	}

	@Override
	public void queryIsJoinGroup(Context context, AccountInfo info,
			String keyword, PageParameter parameter) {
		
		// Sends the number of groups found when the result is "0". Any other result, or a failure,
		// sends CloudStoreMessage.CLOUD_JOIN_GROUP_FAIL; a weak network sends 536871038.
		new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
			
			@Override
			public void onRequestWeakNet(GroupRequestTag requestTag, Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
				sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_WEAKNET_FAIL);
				}
			}
			
			@Override
			public void onRequestSuccess(GroupRequestTag requestTag, Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
				QueryGroup sg = (QueryGroup) rsp;
				// A null response or a null output posts nothing, so the caller gets no message in
				// that case.
				if(sg!=null){
					QueryGroupRsp output = sg.output;
					if(output!=null){
					Result rq = output.result;
					if(rq!=null && "0".equals(rq.resultCode)){
					List<Group> groupList = sg.output.groupList;
					sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_SUCCESS, groupList.size());
					}else{
						sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_FAIL);
					}
				}
				}
				}
			}
			
			@Override
			public void onRequestFail(GroupRequestTag requestTag,
					Object rsp) {
				if (requestTag.reqType == GroupRequestTag.GroupOperType.QUERY_GROUP) {
				sendEmptyMessage(GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_FAIL);
				}
			}
		}).queryGroup(info, null, parameter);
	}

	/**
	 * Returns FileApi's int result directly; the outcome itself arrives on mcloudCallback.
	 */
	@Override
	public int decompressionFile(final Context context, final String phoneNumber,
										 final String path,final int overridetype, final String decompressFormat, final List<FileInfo> files,
										 final String password,final String fileID,
										 McloudCallback<DecompressionFileOutput> mcloudCallback) {
		return FileApi.decompressionFile(phoneNumber, overridetype,decompressFormat,files,password,fileID,mcloudCallback);
	}

	@Override
	public int dlDecompressionFile(Context context, String phoneNumber, String path, String decompressFormat,
			List<FileInfo> files, String fileID, McloudCallback<DlDecompressionFileOutput> mcloudCallback) {
		return FileApi.dlDecompressionFile(phoneNumber, decompressFormat, files, fileID, mcloudCallback);
	}

	/**
	 * Waits time milliseconds on a new thread, then sends the task query. A negative time makes
	 * Thread.sleep throw, which is caught and printed, and the query is then sent straight away.
	 */
	@Override
	public void queryDecompressionTask(final Context context,long time, final String phoneNumber, final String taskId,final BaseFileCallBack baseFileCallBack) {
		ThreadRunner.runInNewThread(() -> {
			try {
	          Thread.sleep(time);
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
			QueryDecompressionTaskOperation operation = new QueryDecompressionTaskOperation(context, phoneNumber,taskId,
					baseFileCallBack);
			operation.doRequest();
		});
	}

	@Override
	public void queryDpTaskIdList(final Context context, final String phoneNumber, final int rangeStart, final int rangeEnd,
								  BaseFileCallBack baseFileCallBack) {
		final QueryDpTaskIdListOperation operation = new QueryDpTaskIdListOperation(context, phoneNumber, rangeStart, rangeEnd, baseFileCallBack);
		operation.doRequest();
	}

	/**
	 * Moves the models into the safe box with one BatchMoveSafeBoxOperation. Null models are
	 * skipped, folders go to the catalog list and files to the content list. The destination is a
	 * fixed catalog id unless the page is cloudFileSelect, when the current catalog is used. Every
	 * outcome, including error and weak network, first passes the response to
	 * MoveSafeboxUtil.handleTransBoxSuccess.
	 */
	@Override
	public void transferStrongBox(final Context context, String currentCatalogId,List<CloudFileInfoModel> models,BottomBarParameter.PageType pageType) {
		LogUtil.i(TAG,"currentCatalogId = "+currentCatalogId);
		if(models == null || models.isEmpty()){
			return;
		}
		
		ArrayList<String> catalogIds = new ArrayList<>();
		ArrayList<String> contentIds = new ArrayList<>();
		for(CloudFileInfoModel model : models){
			if(model == null){
				continue;
			}
			if(model.isFolder()){
				catalogIds.add(model.fileID);
				LogUtil.i(TAG,"catalogs = "+model.fileID);
			}else {
				contentIds.add(model.fileID);
				LogUtil.i(TAG, "contents = "+model.fileID);
			}
		}

		LogUtil.i(TAG,"pageType = "+pageType);
		String destCatalogId = "00019700101000000040";
		if (pageType == BottomBarParameter.PageType.cloudFileSelect) {
			destCatalogId = currentCatalogId;
		}
		BatchMoveSafeBoxOperation operation = new BatchMoveSafeBoxOperation(context, contentIds,catalogIds,
				destCatalogId, "3",
				new BaseOperation.BaseCallBack<SafeBoxMoveContentCatalogRes>() {
					@Override
					public void onSuccess(SafeBoxMoveContentCatalogRes res) {
						LogUtil.i(TAG,"transferStrongBox ,onsuccess");
						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						// Full success posts CLOUD_MOVE_SAFEBOX_SUCCESS with all requested ids and
						// the current catalog as the new catalog; a partial result is posted as
						// CLOUD_MOVE_SAFEBOX_FAIL with an empty mcsCode.
						if (MoveSafeboxUtil.isAllMoveSafeboxSuccess(res)) {
							OptionDataBean bean = new OptionDataBean();
							bean.setNewCatalogID(currentCatalogId);
							bean.setCatalogIds(catalogIds.toArray(new String[catalogIds.size()]));
							bean.setContentIds(contentIds.toArray(new String[contentIds.size()]));
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_SUCCESS, bean);

						} else {
							MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
							moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
							moveSafeBoxError.isNetReason = false;
							moveSafeBoxError.mcsCode = "";
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_FAIL, moveSafeBoxError);
						}
					}

					@Override
					public void onError(McsResult mcsResult, SafeBoxMoveContentCatalogRes res) {

						LogUtil.e(TAG,"transferStrongBox ,onError");

						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
						moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
						moveSafeBoxError.isNetReason = false;
						// The server's mcsCode is carried when a result exists, and isNetReason
						// stays false even on the weak-network path below.
						moveSafeBoxError.mcsCode = (mcsResult == null?"":mcsResult.mcsCode);

						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_FAIL, moveSafeBoxError);

					}

					@Override
					public void onWeakNetError(McsResult mcsResult, SafeBoxMoveContentCatalogRes res) {

						LogUtil.e(TAG,"transferStrongBox ,onWeakNetError");

						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
						moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
						moveSafeBoxError.isNetReason = false;
						moveSafeBoxError.mcsCode = (mcsResult == null?"":mcsResult.mcsCode);

						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL, moveSafeBoxError);
					}

				});

		operation.doRequest();

	}

	/**
	 * Moves only contents, taken from the models' file ids, to the fixed safe-box catalog with
	 * BatchMoveAICluConToSafeBoxOpr. Every model must be non-null because getFileID is called on
	 * each. Outcomes are reported as in transferStrongBox, except that the error paths leave
	 * mcsCode unset.
	 */
	@Override
	public void transferToSafeBoxFromAI(Context context, String account, String currentCatalogId,
										List<CloudFileInfoModel> models) {
		if(models == null || models.isEmpty()){
			return;
		}

		List<String> contentIds = new ArrayList<>(models.size());

		for(CloudFileInfoModel model : models){
			contentIds.add(model.getFileID());
		}

		String destCatalogId = "00019700101000000040";
		BatchMoveAICluConToSafeBoxOpr operation
				= new BatchMoveAICluConToSafeBoxOpr(context, ConfigUtil.getPhoneNumber(context), account, destCatalogId, contentIds,
				new BaseOperation.BaseCallBack<MoveAICluConToSafeBoxRes>() {
					@Override
					public void onSuccess(MoveAICluConToSafeBoxRes res) {
						LogUtil.i(TAG,"transferToSafeBoxFromAI ,onsuccess");
						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						if (MoveSafeboxUtil.isAllMoveSafeboxSuccess(res)) {
							OptionDataBean bean = new OptionDataBean();
							bean.setNewCatalogID(currentCatalogId);
							bean.setCatalogIds(new String[0]);
							bean.setContentIds(contentIds.toArray(new String[contentIds.size()]));
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_SUCCESS, bean);

						} else {
							MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
							moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
							moveSafeBoxError.isNetReason = false;
							moveSafeBoxError.mcsCode = "";
							sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_FAIL, moveSafeBoxError);
						}
					}

					@Override
					public void onError(McsResult mcsResult, MoveAICluConToSafeBoxRes res) {

						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
						moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
						moveSafeBoxError.isNetReason = false;

						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_FAIL, moveSafeBoxError);

					}

					@Override
					public void onWeakNetError(McsResult mcsResult, MoveAICluConToSafeBoxRes res) {

						MoveSafeboxUtil.handleTransBoxSuccess(mContext, res);

						MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
						moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(res);
						moveSafeBoxError.isNetReason = false;

						sendMessage(GlobalMessageType.CloudStoreMessage.CLOUD_MOVE_SAFEBOX_WEAKNET_FAIL, moveSafeBoxError);
					}

				});

		operation.doRequest();
	}
}
