/*
 * Fetches public account information from the server and, for subscription queries, refreshes the
 * local account cache and session records. Two request paths share one response handler:
 * doRequest() asks for a single named account, while doRequest(recommflag, subflag, isBackGround)
 * lists accounts with filters and records subflag and isBackGround for later. mcsCallback receives
 * the result; on success handleGetPubAccResult works on the pub-account thread, rewriting the
 * PubAccDao table when subflag is 1. For background queries it also finds accounts with newer
 * updates, signals the red-dot listener and fetches their latest session records through
 * getSubUpdateRecord. Errors go to doError, with socket errors flagged separately.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.db.IPubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.db.SubSessionDao;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.logic.subscription.tools.SubRecordOprator;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.acc.data.GetPubAccInput;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRspList;
import com.huawei.mcs.cloud.acc.data.PageToken;
import com.huawei.mcs.cloud.acc.request.GetPubAccRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取公众账号信息
 *
 */
public class GetPubAccOperation extends BaseFileOperation {
	private String mMsisdn;
	private String mPubAcc;
	/**
	 * Only the three-argument doRequest changes this; single-account requests keep true but never
	 * reach the cache code, because subflag stays 0 for them.
	 */
	private boolean isBackGround = true;
	private SubRecordOprator updateOprator;
	
	private RedDotUpdateListener redDotUpdateListener;

	public void setRedDotUpdateListener(RedDotUpdateListener redDotUpdateListener) {
		this.redDotUpdateListener = redDotUpdateListener;
	}

	public GetPubAccOperation(Context context, String msisdn, String pubAcc,BaseFileCallBack callback) {
		super(context);
		mMsisdn = msisdn;
		mPubAcc = pubAcc;
		this.callback = callback;
	}

	public GetPubAccOperation(Context context,String msisdn, BaseFileCallBack callback) {
		super(context);
		mMsisdn = msisdn;
		this.callback = callback;
	}

	/**
	 * Read by handleGetPubAccResult; only a value of 1 lets a response write or clear the local
	 * account table.
	 */
	private int subflag;
	public void doRequest(int recommflag, int subflag, boolean isBackGround){
		this.isBackGround = isBackGround;
		this.subflag = subflag;
		GetPubAccInput input = new GetPubAccInput();
		input.account = mMsisdn;
		input.recommflag = recommflag;
		input.subflag = subflag;
		String provCode = ConfigUtil.getProvCode(mContext);
		if(!TextUtils.isEmpty(provCode)) {
			input.provCode = provCode;
		}
		
		input.hide = "0";
		input.status = 1;
		input.agreeflag = 1;
        // chargeType is 0 when forbiddenPay is set, otherwise 255.
        if(GlobalConstants.forbiddenPay){
            input.chargeType = 0;
        }else{
            input.chargeType = 255;
        }
      
		PageToken pageToken = new PageToken();
		pageToken.order = 0;
		pageToken.orderField = 0;
		// Both range ends are -1, with order and order field 0.
		pageToken.startRange = -1;
		pageToken.endRange = -1;
		input.pagetoken = pageToken;
		GetPubAccRequest request = new GetPubAccRequest("", this);
		request.input =input;
		request.send();
	}
	
	@Override
	public void doRequest() {
		GetPubAccInput input = new GetPubAccInput();
		input.account = mMsisdn;
		input.pubaccount = mPubAcc;
		GetPubAccRequest request = new GetPubAccRequest("", this);
		request.input =input;
		request.send();
	}

	private void handleGetPubAccResult(final GetPubAccRequest result) {
		// A null request, output or list is reported through doError with the first argument true,
		// the same flag used for socket errors.
		if (result != null && result.output != null && result.output.getPubAccRspList != null) {
			// All database work and the final doSuccess run on the pub-account thread, so
			// doSuccess is called from that thread.
			ThreadRunner.runInPubAccThread(new Runnable() {
				@Override
				public void run() {
					GetPubAccRspList rspList = result.output.getPubAccRspList;
					// A zero total clears the cached accounts only for a subflag 1 query, the same
					// query that writes the cache.
					if(rspList != null && rspList.totalNum > 0){
						List<PubAccInfo> accInfos = new ArrayList<>();
						for (GetPubAccRsp rsp : rspList.getPubAccListRsp) {
							PubAccInfo pubaccInfo = BeanConvertUtils.convertPubAccRspToInfo(rsp);
							accInfos.add(pubaccInfo);
						}
						// The cache is written only when at least one account came back and
						// subflag is 1.
						if(accInfos.size() > 0 && subflag == 1) {
							IPubAccDao dao = PubAccDao.getInstance(mContext, mMsisdn);
							//异步更新原订阅
							if(isBackGround) { // 后台线程
								// Local last-update times must be read before clearTable below,
								// because they are compared with the new list to find accounts
								// that changed.
								HashMap<String, String> localPubAccUpdateTimes = dao.getAllPubAccLastUpdates();
								if(updateOprator == null) {
									updateOprator = new SubRecordOprator(mContext, mMsisdn);
								}
								ArrayList<String> hasUpdatePubAccInfos = updateOprator.getHasUpdatePubAccInfos(accInfos, localPubAccUpdateTimes);
								if(hasUpdatePubAccInfos != null && hasUpdatePubAccInfos.size() > 0 && redDotUpdateListener != null) {
									redDotUpdateListener.isUpdateRedDot(true);
								}
								getSubUpdateRecord(hasUpdatePubAccInfos);
							}
							// The table is cleared and refilled with the full new list, so
							// accounts missing from the response are dropped locally.
							dao.clearTable();
							dao.insertOrUpdatePubAccInfos(accInfos, false);
						}
					}else if(subflag == 1){
						PubAccDao.getInstance(mContext, mMsisdn).clearTable();
					}
					// doSuccess runs after the cache work, whether or not the cache was touched.
					doSuccess(result);
				}
			});
		} else {
			doError(true, result);
		}
	}

	/**
	 * Runs on the pub-account thread and asks SubRecordOprator for each updated account's records
	 * with arguments 1 and 5, merging each answer into SubSessionDao as it arrives.
	 */
	private void getSubUpdateRecord(final ArrayList<String> updatePubAccounts) {
		if(updateOprator == null) {
			updateOprator = new SubRecordOprator(mContext, mMsisdn);
		}
		ThreadRunner.runInPubAccThread(new Runnable() {
			@Override
			public void run() {
				for(String pAccount : updatePubAccounts) {
					updateOprator.getSubAccRecords(pAccount, 1, 5, new SubRecordOprator.RefreshCallback() {
						@Override
						public void onSuccess(String pAccount, ArrayList<PubAccSessionRecord> updateRecords,int Subflag) {

							// With no stored records for the account, the new ones are inserted;
							// otherwise they are inserted after the stored ones if the last new
							// record is consecutive, or replace the stored ones if not. A null or
							// empty result changes nothing when records already exist.
							if(SubSessionDao.getInstance(mContext, mMsisdn).getCount(pAccount) == 0) {
								SubSessionDao.getInstance(mContext, mMsisdn).insertRecords(updateRecords);
							}else{
								if(updateRecords!= null && updateRecords.size() > 0) {
									PubAccSessionRecord lastRecord = updateRecords.get(updateRecords.size() - 1);
									if(SubSessionDao.getInstance(mContext, mMsisdn).isConsecutive(pAccount, lastRecord)) {
										SubSessionDao.getInstance(mContext, mMsisdn).insertRecords(updateRecords);
									}else{
										SubSessionDao.getInstance(mContext, mMsisdn).delByPubAcc(pAccount);
										SubSessionDao.getInstance(mContext, mMsisdn).insertRecords(updateRecords);
									}
								}
							}
						}

						// A failure for one account is ignored and the other accounts still
						// proceed.
						@Override
						public void onError(String pAccount, McsRequest result) {
							
						}
					});
				}
			}
		});
	}



	@Override
	public int mcsCallback(Object userTag, McsRequest result, McsEvent event, McsParam param) {
		// CommonMcsCallback sees every event first, even when no callback is set.
		CommonMcsCallback.handle(userTag, result, event, param);

		// Without a callback the response is dropped, including any cache update.
		if (callback != null) {
			switch (event) {
			case success:
				handleGetPubAccResult((GetPubAccRequest) result);
				break;
			case error:
				if (result != null && result.result != null) {
					// Only a socket error is reported with the first doError flag true; other
					// errors and any unexpected event pass false.
					if (result.result.mcsError == McsError.SocketError) {
						doError(true, result);
						break;
					}
				}
				doError(false, result);
				break;
			default:
				doError(false, result);
				break;
			}
		}
		return 0;
	}

	public  interface RedDotUpdateListener{
		void isUpdateRedDot(boolean isUpdate);
	}

}
