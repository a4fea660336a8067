/*
 * Runs the network requests for shares the user has sent, which list them page by page and cancel
 * them, and reports each outcome to a RequestHelperListener. Listing calls LinkAPI.listShare with
 * a ShareCallback, which turns the returned LinkNode array into a FilesCloud through
 * sortOutSentShareList. Cancelling runs a CancelShareOperation, and its callback accepts only a
 * result code of "0". A second converter, sortOutSentShareFileList, builds a FilesCloud from a
 * GetShareList response for a callback that is created once and cached. Failures go through
 * issueCancelShareFail or issueGetSentShareListFail, which do nothing while the listener is null.
 */
package com.chinamobile.mcloud.client.logic.share;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.CancelShareOperation;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.api.LinkAPI;
import com.chinamobile.mcloud.mcsapi.ose.ishare.DetailShareRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShareeInfo;
import com.huawei.mcs.cloud.share.data.cancelshare.BatchCancelShareOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListRsp;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.BatchCancelShare;
import com.huawei.mcs.cloud.share.request.GetShareList;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;

class ShareLogicNetRequestHelper {
	private final String TAG = "ShareLogicNetRequestHelper";

	
	private Context context;
	private BaseFileOperation.BaseFileCallBack sentShareFileListCallBack;
	/**
	 * Can be null; every notification checks it before calling.
	 */
	private RequestHelperListener listener;
	
	ShareLogicNetRequestHelper(Context context, RequestHelperListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * The result arrives asynchronously through the callback built by getCancelShareCallBack, not
	 * as a return value.
	 */
	void cancelSentShare(String catalogId, List<CloudFileInfoModel> models) {
		LogUtil.i(TAG, "cancelSentShare");
		
		new CancelShareOperation(context, catalogId, models, getCancelShareCallBack()).doRequest();
	}
	
	private BaseFileOperation.BaseFileCallBack getCancelShareCallBack() {
		return new BaseFileOperation.BaseFileCallBack() {

			@Override
			public void onSuccess(Object dataObj) {

				LogUtil.i(TAG, "getCancelShareCallBack onSuccess");

				BatchCancelShare cloudResult;
				boolean isValid = false;

				// Success needs a BatchCancelShare whose output resultCode is exactly "0". A
				// BatchCancelShare with any other code is passed on as the failure object, and any
				// other object, or null, yields a failure with null.
				if (dataObj != null && dataObj instanceof BatchCancelShare) {
					cloudResult = (BatchCancelShare) dataObj;

					if (cloudResult != null) {
						BatchCancelShareOutput output = cloudResult.output;

						if (output != null && "0".equals(output.resultCode)) {
							isValid = true;
						}
					}

					if (isValid) {
						if (listener != null) {
							// Success is reported with a null dirId.
							listener.onCancelShareSuccess(null);
						}
					} else {
						LogUtil.e(TAG, "getCancelShareCallBack onSuccess result code not 0");

						issueCancelShareFail(dataObj);

					}
				} else {
					LogUtil.e(TAG, "getCancelShareCallBack onSuccess result not valid");

					issueCancelShareFail(null);
				}
			}

			@Override
			public void onError(Object error) {

				LogUtil.i(TAG, "getCancelShareCallBack onError");

				issueCancelShareFail(error);

			}

			@Override
			public void onWeakNetError(Object dataObj) {
				LogUtil.i(TAG, "getCancelShareCallBack onWeakNetError");

				// For cancelling, a weak network is handled the same way as any other error.
				issueCancelShareFail(dataObj);
			}

		};
	}


	/**
	 * unrealNickname is not sent; the request passes an empty first argument and orders by
	 * creation time. isLoadMore only decides whether the result is marked fresh, with false
	 * meaning a first page.
	 */
	void requestSentShareFileList(String unrealNickname, int index, int prepage, boolean isLoadMore) {
		LogUtil.i(TAG, "requestSentShareFileList isLoadMore = " +isLoadMore);

		LinkAPI.listShare("", this.getShareCallback(isLoadMore),index,prepage, LinkNode.Order.createTime,1).exec();
	}

	private BaseFileOperation.BaseFileCallBack getSentShareFileListCallBack() {
		// Created lazily and stored in the field, so later calls return the same callback object.
		if (sentShareFileListCallBack == null) {
			sentShareFileListCallBack = new BaseFileOperation.BaseFileCallBack() {

				@Override
				public void onSuccess(Object dataObj) {
					LogUtil.i(TAG, "getSentShareFileListCallBack onSuccess");

					GetShareList getShareList = null;
					boolean isValid = false;

					if (dataObj != null && dataObj instanceof GetShareList) {
						getShareList = (GetShareList) dataObj;
						isValid = true;
					}

					if (isValid) {
						if (listener != null) {
							// The account comes from the request's input, not from the response.
							listener.onSentShareFileListSuccess(getShareList.input.account, sortOutSentShareFileList(getShareList));
						}
					} else {
						LogUtil.e(TAG, "sentShareFileListCallBack onSuccess result not valid");

						issueGetSentShareListFail(false);
					}
				}

				@Override
				public void onError(Object dataObj) {
					LogUtil.i(TAG, "getSentShareFileListCallBack onError");

					issueGetSentShareListFail(false);
				}

				@Override
				public void onWeakNetError(Object dataObj) {
					LogUtil.i(TAG, "getSentShareFileListCallBack onWeakNetError");

					// Only the weak-network path reports true to the listener.
					issueGetSentShareListFail(true);
				}
				
			};
		}
		
		return sentShareFileListCallBack;
	}

	/**
	 * 已分享的文件列表
	 * @param requestList
	 * @return
     */
	private FilesCloud sortOutSentShareFileList(GetShareList requestList) {

		// Returns null when the output, its GetShareListRsp or its detail list is missing, or as
		// soon as any entry is null. Entries with neither catalog nor content info are skipped
		// without error.
		LogUtil.i(TAG, "sortOutSentShareFileList");

		GetShareListOutput output = requestList.output;
		if (output == null) {
			LogUtil.e(TAG, "sortOutSentShareFileList getShareList not valid");
			return null;
		}

		GetShareListRsp shareListRsp = output.getShareListRsp;
		if (shareListRsp != null) {
			FilesCloud filesCloud = new FilesCloud();
			filesCloud.setTotalNum(shareListRsp.totalNums);
			// A page counts as fresh only when its start range is 1, so later pages are appended
			// by the receiver.
			filesCloud.setIsfresh(requestList.input.pageToken.startRange == 1);

			if (shareListRsp.detailShareRspInfoList != null) {
				ArrayList<CloudFileInfoModel> lists = new ArrayList<CloudFileInfoModel>();
				ArrayList<String> rspInfos = new ArrayList<String>();

				for (int i = 0; i < shareListRsp.detailShareRspInfoList.length; i++) {
					DetailShareRspInfo rspInfo = shareListRsp.detailShareRspInfoList[i];
					if (rspInfo == null) {
						return null;
					}

					CloudFileInfoModel CloudFileInfoModel = null;

					CatalogInfo ctlgInfo = rspInfo.catalogInfo;
					// When both are present, catalog info takes priority over content info.
					if (ctlgInfo != null) {
						CloudFileInfoModel = BeanUtils.turnCatalogInfoToCloudFile(ctlgInfo);
					} else {
						ContentInfo thumnail = rspInfo.contentInfo;
						if (thumnail != null) {
							CloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(thumnail);
						}
					}

					if (CloudFileInfoModel != null) {
						if (rspInfo.shareInfo != null) {
							CloudFileInfoModel
									.setSharer(rspInfo.shareInfo.sharer);
							// Each sharee is followed by a slash, so sharees "a" and "b" give
							// "a/b/" and an empty list gives "".
							StringBuilder strBuilder = new StringBuilder();
							if (rspInfo.shareInfo.shareeInfoList != null) {
								for (ShareeInfo shareeInfo : rspInfo.shareInfo.shareeInfoList) {
									strBuilder.append(shareeInfo.sharee);
									strBuilder.append("/");
								}
							}
							CloudFileInfoModel.setShareTo(strBuilder.toString());
						}
						CloudFileInfoModel.setSentShare(true);

						lists.add(CloudFileInfoModel);
						// The ids are added in the same step as the models, so rspInfos index i
						// matches cloud file index i.
						rspInfos.add(rspInfo.shareInfo.shareRscID.objID);
						CloudFileInfoModel.setShareTime(DateUtil
								.parseNdDate(rspInfo.shareTime));
					}
				}
				filesCloud.setCloudFiles(lists);
				filesCloud.setRspInfos(rspInfos);
				return filesCloud;
			} else {
				LogUtil.i(TAG, "sortOutSentShareFileList detailShareRspInfoList null");
				return null;
			}
		} else {
			LogUtil.e(TAG, "sortOutSentShareFileList getShareList not valid");
			return null;

		}
	}

	private ShareCallback getShareCallback(final boolean isloadMore) {
		return new ShareCallback() {
			@Override
			public int shareCallback(Object userData, McsOperation opt, McsEvent event, McsParam param, LinkNode[] node) {
				// Only success and error are acted on; any other event is ignored, and the
				// callback always returns 0.
				switch (event)
				{
					case success:
						if (listener!= null) {
							// The account is read from McsConfig under "user_account", and fresh
							// is the inverse of isloadMore.
							listener.onSentShareFileListSuccess(McsConfig.get("user_account"), sortOutSentShareList(node, !isloadMore));
						}
						break;
					case error:
						issueGetSentShareListFail(false);
						break;
				}
				return 0;
			}
		};
	}

	/**
	 * totalNum is the length of this page's array, not a server total. A null array, or any null
	 * element, makes the whole page null. Three nodes give totalNum 3, three models and three ids
	 * in matching order.
	 */
	private FilesCloud sortOutSentShareList(LinkNode[] paramNode, boolean fresh) {

		LogUtil.i(TAG, "sortOutSentShareList");

		FilesCloud filesCloud = new FilesCloud();
		if (paramNode != null){
			filesCloud.setParamNode(paramNode);
			filesCloud.setTotalNum(paramNode.length);
			filesCloud.setIsfresh(fresh);

			ArrayList<CloudFileInfoModel> tempLists = new ArrayList<CloudFileInfoModel>();
			ArrayList<String> rspInfos = new ArrayList<String>();

			for (int i = 0; i < paramNode.length; i++) {
				LinkNode rspInfo = paramNode[i];
				if (rspInfo != null) {
					CloudFileInfoModel CloudFileInfoModel = null;

					CloudFileInfoModel = BeanUtils.turnLinkNodeToCloudFile(false, true, rspInfo);

					rspInfos.add(rspInfo.id);
					tempLists.add(CloudFileInfoModel);
				} else {
					return null;
				}
			}
			LogUtil.i(TAG, "tempLists = " + tempLists.size());
			filesCloud.setCloudFiles(tempLists);
			filesCloud.setRspInfos(rspInfos);


		} else {
			LogUtil.i(TAG, "sortOutSentShareFileList detailShareRspInfoList null");
			return null;
		}
		return filesCloud;
	}

	/**
	 * Reports failure with a null error code whatever dataObj holds; nothing happens without a
	 * listener.
	 */
	private void issueCancelShareFail(Object dataObj) {
		if (listener != null) {
			if (dataObj != null && dataObj instanceof BatchCancelShare) {
				listener.onCancelShareFail(null);
			} else {
				listener.onCancelShareFail(null);
			}
		}
	}

	/**
	 * The flag tells the listener whether the failure was a weak network rather than another
	 * error.
	 */
	private void issueGetSentShareListFail(boolean isWeakNetError) {
		if (listener != null) {
			listener.onSentShareFileListFail(isWeakNetError);
		}
	}

	/**
	 * Callbacks for both operations; the helper always passes null for dirId and errorCode.
	 */
	interface RequestHelperListener {
		void onSentShareFileListSuccess(String account,FilesCloud sharedFileList);
		void onSentShareFileListFail(boolean isWeakNetError);
		void onCancelShareSuccess(String dirId);
		void onCancelShareFail(String errorCode);
	}
}
