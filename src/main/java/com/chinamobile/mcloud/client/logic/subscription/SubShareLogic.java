/*
 * Starts requests for public-account info and for replying to shared files, and reports completion
 * as messages. getMultiPubAccs runs a multi-account operation and, once it completes, reloads
 * every stored public-account record for the account into its ShareDataCenter before posting a
 * success message. getPubAcc posts the same success message when its single-account request
 * succeeds. replyShareFile, on success, moves to the share thread and posts a mark-read message
 * for each content and catalog ID. Error and weak-network callbacks take no action.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetMultiPubAccOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetPubAccOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.ReplyShareFileOperation;
import com.chinamobile.mcloud.client.logic.share.ShareDataCenter;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.SubShareFileDao;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.Collection;
import java.util.List;

public class SubShareLogic extends BaseLogic implements ISubShareLogic {
	
	protected static final String TAG = "ShareLogic";
	private int normal_totalNum = 0;
	/**
	 * Context from the constructor, passed to each operation and DAO call.
	 */
	private Context mContext;
	
	public SubShareLogic(Context context){
		mContext = context;
	}

	@Override
	public void getMultiPubAccs(final String account,Collection<String> pubAccs) {
		new GetMultiPubAccOperation(mContext, account, pubAccs, new GetMultiPubAccOperation.Callback() {
			@Override
			public void onCompleted() {
				// Reads the DAO only after the operation completes, so the data center gets the
				// records as stored at that moment.
				PubAccDao pubAccDao = PubAccDao.getInstance(mContext, account);
				List<PubAccInfo> list = pubAccDao.getAllPubAccInfos();
				ShareDataCenter center = ShareDataCenter.getInstance(account);
				center.setPubAccInfos(list);
				SubShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS);
			}
		}).doRequest();
	}

	@Override
	public void getPubAcc(final String account,String jid) {
		BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {
			
			@Override
			public void onWeakNetError(Object data) {
			}
			
			@Override
			public void onSuccess(Object data) {
				// Carries no data; listeners must fetch the account info themselves.
				SubShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS, null);
			}
			
			@Override
			public void onError(Object data) {
			}
		};
		new GetPubAccOperation(mContext, account,jid,callback ).doRequest();
		// Logged after the request is dispatched, not after it finishes.
		LogUtil.d(TAG, "getPubAcc 获取公共账号信息。 账号 = " + jid);		
	}

	@Override
	public void init(Context context) {
		super.init(context);
		
	}

	@Override
	public void replyShareFile(final String account,final String[] contentIds,final String[] catalogIds) {
		LogUtil.d(TAG, "start to replyShareFile!");
		BaseFileOperation.BaseFileCallBack callback = new BaseFileOperation.BaseFileCallBack() {
			
			@Override
			public void onWeakNetError(Object data) {
			}
			
			@Override
			public void onSuccess(Object data) {
				// Message posting runs on the share thread, not the callback's thread.
				ThreadRunner.runInShareThread(new Runnable() {
					
					@Override
					public void run() {
						SubShareFileDao.getInstance(mContext, account);
						// Null or empty ID arrays are skipped, so either array may be omitted.
						if (contentIds!=null&&contentIds.length>0) {
							for (String string : contentIds) {
								if (string.contains("/")) {
									// Keeps only the text after the last slash, so an ID like
									// a/b/c123 is reported as c123.
									string = string.substring(string.lastIndexOf("/")+1);
								}
								sendMessage(GlobalMessageType.NDMessage.STATUS_MARK_READFLAG, string);
							}
						}
						if (catalogIds!=null&&catalogIds.length>0) {
							for (String string : catalogIds) {
								if (string.contains("/")) {
									string = string.substring(string.lastIndexOf("/")+1);
								}
								sendMessage(GlobalMessageType.NDMessage.STATUS_MARK_READFLAG, string);
							}
						}
					}
				});
			}
			
			@Override
			public void onError(Object data) {
			}
		};
		new ReplyShareFileOperation(mContext,account,contentIds, catalogIds, callback).doRequest();
	}

}
