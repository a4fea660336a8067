/*
 * Restores the selected kinds of local data one kind at a time, in list order. The flow is the
 * same as the backup runner: init supplies the folder path, the ordered LocalDate list and a UI
 * callback, restore checks them, and startNext creates a worker for the entry at curIndex with
 * this object as its callback. localDataCallback records each entry's result and moves on until
 * success is reported. cancel stops the current workers and blocks further steps.
 */
package com.chinamobile.mcloud.client.localbackup;

import android.content.Context;

import com.chinamobile.mcloud.client.localbackup.calendar.LocalCalendarRestore;
import com.chinamobile.mcloud.client.localbackup.contacts.LocalContactsRestore;
import com.chinamobile.mcloud.client.localbackup.mms.LocalMMsRestore;
import com.chinamobile.mcloud.client.localbackup.sms.LocalSmsRestore;
import com.chinamobile.mcloud.client.localbackup.util.DocumentUtil;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.util.List;

public class BaseDataRestore implements LocalDataCallback {
	private static String TAG = BaseDataRestore.class.getSimpleName();
	/**
	 * Singleton; the context from the first getInstance call is used for every restore.
	 */
	private static BaseDataRestore instance = null;
	private Context context;
	private List<LocalDate> list;
	private String localPath;
	private LocalDataUICallback callBack;
	private boolean isCancel = false;
	private int curIndex = 0;
	private LocalMMsRestore localMmsManage;
	private LocalSmsRestore localSmsManage;
	private LocalCalendarRestore localCalendarManage;
	private LocalContactsRestore localContactManage;

	public static synchronized BaseDataRestore getInstance(Context context) {
		if (instance == null) {
			instance = new BaseDataRestore(context);
		}
		return instance;
	}

	private BaseDataRestore(Context context) {
		this.context = context;
	}

	/**
	 * Empty folder contents always fail. Otherwise the result is true when
	 * CompatUtil.iSAndroid_M() is false, and depends on DocumentUtil.checkFileByUri(context) when
	 * it is true.
	 */
	private boolean checkPath() {
		boolean isOk = !CompatUtil.iSAndroid_M() || DocumentUtil.checkFileByUri(context);
		// 获取本地Path文件夹下的文件
		if (DocumentUtil.getListFileType(localPath).size() == 0) {
			return false;
		}
		return isOk;
	}

	/**
	 * Final events carry no current entry; progress events read list.get(curIndex), so they need
	 * an index inside the list.
	 */
	public void callback(McsEvent ret, McsParam param) {
		if (McsEvent.success == ret || McsEvent.error == ret || McsEvent.canceled == ret) {
			callBack.localDataUICallback(ret, param, list, null);
		} else {
			callBack.localDataUICallback(ret, param, list, list.get(curIndex));
		}
	}

	/**
	 * The flag is set before the workers are cancelled so that startNext starts nothing more; the
	 * UI then gets canceled.
	 */
	public void cancel() {
		isCancel = true;
		if (localMmsManage != null) {
			localMmsManage.cancel();
			localMmsManage = null;
		}
		if (localSmsManage != null) {
			localSmsManage.cancel();
			localSmsManage = null;
		}
		if (localCalendarManage != null) {
			localCalendarManage.cancel();
			localCalendarManage = null;
		}
		if (localContactManage != null) {
			localContactManage.cancel();
			localContactManage = null;
		}
		callback(McsEvent.canceled, null);

	}

	/**
	 * localPath is the folder read by checkPath and passed to every restore worker; curIndex and
	 * isCancel are reset so the singleton can be reused.
	 */
	public void init(String localPath, List<LocalDate> list, LocalDataUICallback callBack) {
		this.localPath = localPath;
		this.list = list;
		this.callBack = callBack;
		curIndex = 0;
		isCancel = false;
	}

	/**
	 * Each report is passed on as progress and param must carry at least two ints; on success or
	 * error the entry's isSuccess is set, curIndex moves up by one, and the next entry starts.
	 */
	@Override
	public int localDataCallback(McsEvent e, McsParam param) {
		if (curIndex >= list.size()) {
			LogUtil.e(TAG, "curIndex " + curIndex + ">= total size");
			return 0;
		}
		LogUtil.d(TAG, "curIndex" + curIndex);
		LogUtil.d(TAG, "currentType = " + list.get(curIndex).type + " event = " + e + " finish = " + param.paramInt[0] + " total = " + param.paramInt[1]);
		callback(McsEvent.progress, param);
		if (McsEvent.success == e || McsEvent.error == e) {
			if (McsEvent.success == e) {
				list.get(curIndex).isSuccess = true;
			} else {
				list.get(curIndex).isSuccess = false;
			}
			curIndex++;
			LogUtil.d(TAG, "curIndex++" + curIndex);
			startNext();
		}
		return 0;
	}

	/**
	 * init must have run, since every error path calls callBack through callback.
	 */
	public void restore() {
		LogUtil.d(TAG, "start restore");
		if (localPath == null) {
			LogUtil.e(TAG, "localPath is null");
			callback(McsEvent.error, null);
			return;
		}
		if (list == null || list.size() == 0) {
			LogUtil.e(TAG, "list is null");
			callback(McsEvent.error, null);
			return;
		}

		LogUtil.d(TAG, "localPath " + localPath + " list " + list.toString());
		if (!checkPath()) {
			LogUtil.d(TAG, "make dir error " + localPath);
			callback(McsEvent.error, null);
			return;
		}
		startNext();

	}

	/**
	 * Skips null entries, reports success once the index passes the end, and otherwise starts a
	 * new worker after cancelling any earlier one of the same kind. Unlike backup, each worker
	 * gets only localPath.
	 */
	public void startNext() {
		LogUtil.d(TAG, "startNext");
		if (isCancel) {
			return;
		}
		while (curIndex < list.size() && list.get(curIndex) == null) {
			curIndex++;
			LogUtil.d(TAG, "curIndex++" + curIndex);
		}
		if (curIndex >= list.size()) {
			callback(McsEvent.success, null);
			return;
		}
		callback(McsEvent.progress, null);
		switch (list.get(curIndex).type) {
		case mms:
			if (localMmsManage != null) {
				localMmsManage.cancel();
				localMmsManage = null;
			}
			localMmsManage = new LocalMMsRestore(localPath, context, this);
			localMmsManage.restore();
			break;
		case sms:
			if (localSmsManage != null) {
				localSmsManage.cancel();
				localSmsManage = null;
			}
			localSmsManage = new LocalSmsRestore(localPath, context, this);
			localSmsManage.restore();
			break;
		case calendar:
			if (localCalendarManage != null) {
				localCalendarManage.cancel();
				localCalendarManage = null;
			}
			localCalendarManage = new LocalCalendarRestore(localPath, context, this);
			localCalendarManage.restore();
			break;
		case contact:
			if (localContactManage != null) {
				localContactManage.cancel();
				localContactManage = null;
			}
			localContactManage = new LocalContactsRestore(localPath, context, this);
			localContactManage.restore();
			break;
		default:
			break;
		}

	}

}
