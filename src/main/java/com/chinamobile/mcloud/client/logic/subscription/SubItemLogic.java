/*
 * Loads a paged list of subscription items either from a server query or from a local DAO cache,
 * and reports each outcome as a message code. checkUpdate requests the first page from the server
 * on a background thread when the network is up, while fetchData lets callers choose the source.
 * Server replies come back through mcsCallback into handleQrySubItem, which sets the hasData flag
 * on first-page results, writes the items to the cache and posts the load message. Paging settings
 * and hasData sit in static state tied to the current phone number and are rebuilt when that
 * number changes.
 */
package com.chinamobile.mcloud.client.logic.subscription;

import android.content.Context;
import android.os.Message;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.PageToken;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.QrySubItemOutput;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.QrySubItemReq;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.QrySubItemRsp;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfoList;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.request.QrySubItem;
import com.chinamobile.mcloud.client.logic.subscription.db.SubItemDao;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

public class SubItemLogic extends BasicLogic implements ISubItemLogic,McsCallback{
	/**
	 * Shared across instances; replaced by getConfig whenever the phone number changes, so always
	 * read it through getConfig.
	 */
	private static SubItemConfig mConfig = new SubItemConfig();
	/**
	 * Phone number the current mConfig belongs to; starts empty so the first getConfig call
	 * compares against it.
	 */
	private static String mMsisdn = "";
	private CommonMcsCallback mCallback;

	@Override
	public void checkUpdate() {
		if (isNetworkAvailable()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Reuses the page size from the last fetchData call, or 20 if none has been
					// made, so a background refresh asks for the same first page the UI last
					// showed.
					fetchData(true, 1, getConfig().pageSize);
				}
			}).start();
		}
	}

	@Override
	public void fetchData(boolean refresh, int start, int pageSize) {
		// Stored so a later checkUpdate requests the same page size.
		getConfig().pageSize = pageSize;
		if (refresh) {
			fetchDataFromServer(start, pageSize);
		} else {
			fetchDataFromCache(start, pageSize);
		}
	}

	@Override
	public boolean hasData() {
		return getConfig().hasData;
	}

	@Override
	public int mcsCallback(Object target, McsRequest req, McsEvent event, McsParam param) {
		if (req instanceof QrySubItem) {
			return handleQrySubItem(target, req, event, param);
		}
		// Replies for any other request type are ignored.
		return 0;
	}

	static class SubItemConfig {
		int pageSize = 20;
		public boolean hasData;
	}

	private void fetchDataFromCache(final int start, final int pageSize) {
		List<SubItemInfo> subItemInfos = getDataFromCache(start, pageSize);
		Message msg = new Message();
		// A cache read counts as loading more unless it starts at item 1.
		msg.what = getDataLoadMsg(false, true, start == 1 ? false : true);
		msg.obj = subItemInfos;
		sendMessage(msg);
	}

	private void fetchDataFromServer(int start, int pageSize) {
		QrySubItem req = new QrySubItem("", getMcsCallback());
		QrySubItemReq input = new QrySubItemReq();
		input.account = ConfigUtil.getPhoneNumber(mContext);
		PageToken pageToken = new PageToken();
		pageToken.startRange = start;
		// Ranges are 1-based and inclusive: start 1 with pageSize 20 asks for items 1 to 20, and
		// start 21 asks for 21 to 40.
		pageToken.endRange = start + pageSize - 1;
		input.pageToken = pageToken;
		req.input = input;
		req.send();
	}

	private SubItemConfig getConfig() {
		// A new phone number discards the old settings, and hasData is seeded from how many items
		// the DAO already holds for that number.
		if (!ConfigUtil.getPhoneNumber(mContext).equals(mMsisdn)) {
			mMsisdn = ConfigUtil.getPhoneNumber(mContext);
			mConfig = new SubItemConfig();
			mConfig.hasData = getSubItemDao().getSubItemCount() > 0;
		}
		return mConfig;
	}

	private List<SubItemInfo> getDataFromCache(int start, int pageSize) {
		SubItemDao subItemDao = getSubItemDao();
		// Uses the same inclusive end as the server request, so cache and server pages line up.
		return subItemDao.getSubItemInfos(start, start + pageSize - 1);
	}

	private CommonMcsCallback getMcsCallback() {
		// Created once and reused, so every QrySubItem reply reaches this instance's mcsCallback.
		if (mCallback == null) {
			mCallback = new CommonMcsCallback(SubItemLogic.this);
		}
		return mCallback;
	}

	private SubItemDao getSubItemDao() {
		return SubItemDao.getInstance(mContext, ConfigUtil.getPhoneNumber(mContext));
	}

	private int handleQrySubItem(Object target, McsRequest req, McsEvent event, McsParam param) {
		int ret = 0;
		QrySubItem reqeust = (QrySubItem) req;
		QrySubItemReq input = reqeust.input;
		QrySubItemOutput output = reqeust.output;
		PageToken pageToken = input.pageToken;
		// A missing page token or a range starting at 1 means a first-page load; a start of 21
		// means loading more.
		boolean isLoadMore = pageToken == null ? false : pageToken.startRange == 1 ? false : true;
		if (event == McsEvent.success && output != null && output.resultCode == 0) {
			Message msg = new Message();
			QrySubItemRsp qrySubItemRsp = output.qrySubItemRsp;
			SubItemInfoList subItemInfoList = qrySubItemRsp == null ? null : qrySubItemRsp.subItemInfoList;
			List<SubItemInfo> subItemInfos = subItemInfoList == null ? null : subItemInfoList.subItemInfos;

			// Only a first page decides hasData, so an empty later page does not mark the list as
			// empty.
			if (!isLoadMore) {
				if (subItemInfos != null && subItemInfos.size() > 0) {
					getConfig().hasData = true;
					sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBITEM_HAS_DATA);
				} else {
					getConfig().hasData = false;
					sendEmptyMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBITEM_HAS_NO_DATA);
				}
			}
			// The refresh flag passed to the DAO is true only for a first page; subItemInfos may
			// be null when the reply held no list.
			saveDataToCache(subItemInfos, !isLoadMore);

			msg.what = getDataLoadMsg(true, true, isLoadMore);
			msg.obj = subItemInfos;
			sendMessage(msg);
		} else {
			// A failed or non-zero result sends no data, only the failure code for first page or
			// more.
			sendEmptyMessage(getDataLoadMsg(true, false, isLoadMore));
		}
		return ret;
	}

	private boolean isNetworkAvailable() {
		return NetworkUtil.checkNetwork(mContext);
	}

	private void saveDataToCache(List<SubItemInfo> subItemInfos, boolean isRefresh) {
		SubItemDao subItemDao = getSubItemDao();
		subItemDao.saveSubItemInfos(subItemInfos, isRefresh);

	}

	// Picks the message code for a load result by source, outcome and paging
	private int getDataLoadMsg(boolean fromServer, boolean success, boolean isLoadMore) {
		if (success) {
			if (isLoadMore) {
				return fromServer ? 889192489
						: 889192491;
			} else {
				return fromServer ? 889192488 : 889192490;
			}
		} else {
			// Failure ignores fromServer; in this class only server replies reach this branch.
			return isLoadMore ? 889192493 : 889192492;
		}
	}

}
