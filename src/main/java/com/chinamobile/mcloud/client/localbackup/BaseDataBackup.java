/*
 * Runs a backup of the selected kinds of local data (MMS, SMS, calendar, contacts) one kind at a
 * time, in list order. A caller calls init with a file name, the ordered LocalDate list and a UI
 * callback, sets a path or a content Uri, and then calls backup or backupUri. startNext creates
 * the worker for the entry at curIndex and passes this object as its callback. When
 * localDataCallback gets success or error, it records isSuccess, advances curIndex and calls
 * startNext again, until the list runs out and success is reported. The singleton keeps the list,
 * curIndex, isCancel and the current workers between calls, so cancel can stop the run at any
 * point.
 */
package com.chinamobile.mcloud.client.localbackup;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.chinamobile.mcloud.client.localbackup.calendar.LocalCalendarBackup;
import com.chinamobile.mcloud.client.localbackup.contacts.LocalContactsBackup;
import com.chinamobile.mcloud.client.localbackup.mms.LocalMmsBackup;
import com.chinamobile.mcloud.client.localbackup.sms.LocalSmsBackup;
import com.chinamobile.mcloud.client.migrate.utils.CompatUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;

import java.io.File;
import java.util.List;

public class BaseDataBackup implements LocalDataCallback {
	private static String TAG = BaseDataBackup.class.getSimpleName();
	/**
	 * Only one instance exists, so the context from the first getInstance call is kept and
	 * contexts passed later are ignored.
	 */
	private static BaseDataBackup instance = null;
	private Context context;
	private List<LocalDate> list;
	private String localPath;
	private Uri localPathUri;
	private LocalDataUICallback callBack;
	private boolean isCancel = false;
	/**
	 * Index into list of the entry now being backed up; init resets it to 0.
	 */
	private int curIndex = 0;
	private LocalMmsBackup localMmsManage;
	private LocalSmsBackup localSmsManage;
	private LocalCalendarBackup localCalendarManage;
	private LocalContactsBackup localContactsManage;
	private String localFileName;

	/**
	 * Synchronized so two threads that call this at the same time cannot each create an instance.
	 */
	public static synchronized BaseDataBackup getInstance(Context context) {
		if (instance == null) {
			instance = new BaseDataBackup(context);
		}
		return instance;
	}

	private BaseDataBackup(Context context) {
		this.context = context;
	}

	/**
	 * init must run first, because every error path goes through callback, which dereferences
	 * callBack; this path is used when workers get a file path rather than a Uri.
	 */
	public void backup() {
		LogUtil.d(TAG, "start backup");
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
		// 建立目录
		LogUtil.d(TAG, "localPath " + localPath + " list " + list.toString());
		File dir = new File(localPath);
		// An existing directory is reused as is; the directory is created only when it is missing,
		// and a failure to create it ends the run with error.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				LogUtil.d(TAG, "make dir error " + localPath);
				callback(McsEvent.error, null);
				return;
			}
		}
		startNext();

	}

	/**
	 * Same checks as backup, but for the Uri target; only a content scheme Uri is accepted, so for
	 * example a file scheme Uri is reported as an error.
	 */
	public void backupUri() {
		LogUtil.d(TAG, "start backup");
		if (localPathUri == null) {
			LogUtil.e(TAG, "localPath is null");
			callback(McsEvent.error, null);
			return;
		}
		if (list == null || list.size() == 0) {
			LogUtil.e(TAG, "list is null");
			callback(McsEvent.error, null);
			return;
		}

		boolean isok = false;
		// uri路径处理
		if (localPathUri != null && ContentResolver.SCHEME_CONTENT.equals(localPathUri.getScheme())) {
			isok = true;
		}

		if (!isok) {
			LogUtil.d(TAG, "make dir error " + localPath);
			callback(McsEvent.error, null);
			return;
		}

		startNext();

	}

	/**
	 * Final events (success, error, canceled) carry no current entry; any other event passes
	 * list.get(curIndex), so it needs curIndex to be inside the list.
	 */
	public void callback(McsEvent ret, McsParam param) {
		if (McsEvent.success == ret || McsEvent.error == ret || McsEvent.canceled == ret) {
			callBack.localDataUICallback(ret, param, list, null);
		} else {
			callBack.localDataUICallback(ret, param, list, list.get(curIndex));
		}
	}

	/**
	 * Setting isCancel first stops startNext from launching another worker if a worker reports
	 * again; each worker is cancelled and dropped, then the UI gets canceled.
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
		if (localContactsManage != null) {
			localContactsManage.cancel();
			localContactsManage = null;
		}
		callback(McsEvent.canceled, null);

	}

	public String getLocalFileName() {
		return localFileName;
	}

	/**
	 * Resets curIndex and isCancel so the singleton can run again; the list is kept by reference
	 * and its entries' isSuccess fields are written during the run.
	 */
	public void init(String backupFileName, List<LocalDate> types, LocalDataUICallback callBack) {
		this.list = types;
		this.localFileName = backupFileName;
		this.callBack = callBack;
		curIndex = 0;
		isCancel = false;
	}

	/**
	 * Every event is passed on to the UI as progress with the worker's param, which must hold at
	 * least two ints (logged as finish and total); only success or error ends the entry. Example:
	 * for [sms, contact], sms success sets sms.isSuccess = true, curIndex becomes 1, and startNext
	 * starts contact.
	 */
	@Override
	public int localDataCallback(McsEvent e, McsParam param) {
		// Guards against a report that arrives after the last entry has finished, which would
		// otherwise index past the end of the list.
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
			LogUtil.d(TAG, "localDataCallback curIndex++" + curIndex);
			startNext();
		}
		return 0;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setLocalPathUri(Uri localPathUri) {
		this.localPathUri = localPathUri;
	}

	/**
	 * Null entries are skipped. For example, with [null, sms] curIndex moves from 0 to 1 before
	 * sms starts; with [null] it reaches 1 and success is reported.
	 */
	public void startNext() {
		LogUtil.d(TAG, "startNext");
		if (isCancel) {
			LogUtil.d(TAG, "startNext cancel");
			return;
		}
		while (curIndex < list.size() && list.get(curIndex) == null) {
			curIndex++;
			LogUtil.d(TAG, "startNext curIndex++ " + curIndex + " list.size() " + list.size());
		}
		if (curIndex >= list.size()) {
			callback(McsEvent.success, null);
			return;
		}
		callback(McsEvent.progress, null);

		// Each case cancels any earlier worker of the same kind before replacing it. When
		// CompatUtil.iSAndroid_M() is true the worker gets localPathUri, otherwise localPath, so
		// the caller must set the one that matches.
		switch (list.get(curIndex).type) {
		case mms:
			if (localMmsManage != null) {
				localMmsManage.cancel();
				localMmsManage = null;
			}
			localMmsManage = new LocalMmsBackup(localFileName, context, this);
			if (CompatUtil.iSAndroid_M()) {
				localMmsManage.setLocalPathUri(localPathUri);
			} else {
				localMmsManage.setLocalPath(localPath);
			}
			localMmsManage.backup();
			break;
		case sms:
			if (localSmsManage != null) {
				localSmsManage.cancel();
				localSmsManage = null;
			}
			localSmsManage = new LocalSmsBackup(localFileName, context, this);
			if (CompatUtil.iSAndroid_M()) {
				localSmsManage.setLocalPathUri(localPathUri);
			} else {
				localSmsManage.setLocalPath(localPath);
			}
			localSmsManage.backup();
			break;
		case calendar:
			if (localCalendarManage != null) {
				localCalendarManage.cancel();
				localCalendarManage = null;
			}
			localCalendarManage = new LocalCalendarBackup(localFileName, context, this);
			if (CompatUtil.iSAndroid_M()) {
				localCalendarManage.setLocalPathUri(localPathUri);
			} else {
				localCalendarManage.setLocalPath(localPath);
			}
			localCalendarManage.backup();
			break;
		case contact:
			if (localContactsManage != null) {
				localContactsManage.cancel();
				localContactsManage = null;
			}
			localContactsManage = new LocalContactsBackup(localFileName, context, this);
			if (CompatUtil.iSAndroid_M()) {
				localContactsManage.setLocalPathUri(localPathUri);
			} else {
				localContactsManage.setLocalPath(localPath);
			}
			localContactsManage.backup();
			break;
		default:
			break;
		}

	}

}
