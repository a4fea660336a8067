/*
 * Lets the user browse a cloud directory and pick one file matching the requested MIME type, then
 * hands back its local file URI, optionally after a square crop step. onCreate sets the current
 * folder and type, then either starts login or checks storage permissions before getData asks the
 * sync logic for the folder. Listings arrive later as state messages, and handleStateMessage
 * copies them from the per-user data center into the page model behind the list adapter. Tapping a
 * folder opens another instance for that folder, and a successful result is passed up through each
 * open level. Tapping a file returns a local copy, or downloads it first through a dialog.
 */
package com.chinamobile.mcloud.client.business.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.impl.SyncDirFileDataCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.adapter.display.DisplayBasicViewAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.FileManagerDownDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.SDCardUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance shows one folder, the one held in mCloudFileInfoModel; deeper folders are separate
 * stacked instances.
 */
@NBSInstrumented
public class ChooseFilePluginActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public NBSTraceUnit _nbs_trace;

	private LoginLogic mLoginLogic;

	/**
	 * Sync requests return nothing directly; their outcome is picked up in handleStateMessage,
	 * which only acts on messages whose first object equals the current catalog id.
	 */
	private ISyncDirFileLogic mSyncDirFileLogic;

	/**
	 * Holds the rows and total record count for the current folder; hasNextPage on it decides
	 * whether the footer shows loading or finished.
	 */
	private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel;

	/**
	 * Fallback catalog used when no folder bean is passed in; getData also tests ids against it
	 * with contains to pick the first-time sync call.
	 */
	private String catalogId = "00019700101000000001";

	private DisplayBasicViewAdapter<CloudFileInfoModel> mListAdapter;

	private MCloudProgressDialog mLoadCloudProgressDialog;

	private MCloudProgressDialog mLoginCloudProgressDialog;

	private static final String TAG = "ChooseFilePluginActivity";

	private TextView mTvTitle;

	private PullRefreshListView mLvChooseFile;

	/**
	 * Current folder; after onCreate passes its type check this is never null, and its file id is
	 * the catalog every sync and message filter uses.
	 */
	protected CloudFileInfoModel mCloudFileInfoModel;

	private LinearLayout llCloudUploadPrompt;

	private LinearLayout llNoNet;

	private Handler handler;

	/**
	 * Filter type taken from the launching intent, or "image" for a typeless ACTION_PICK;
	 * isCanChoice and the hint messages branch on it.
	 */
	private String type;

	private static final String MINI_TYPE_ALL = "*/*";

	/**
	 * Last tapped row, folders included; setDataBack reads it to validate and return the
	 * selection.
	 */
	private CloudFileInfoModel mChooseCloudFileInfoModel;

	private static final int CHOOSE_FILE_DOWN_DIALOG = 1000000;

	private static final int REQUEST_CROP_ICON = 1000001;

	/**
	 * Request codes: 1 is used for nested folder pickers and 4 for login; the rest are declared
	 * here.
	 */
	private static final int REQUEST_STORAGE_PERMISSION = 0x0053;

	/**
	 * Builds a folder model that serves only as a match key for lists.contains and lists.remove.
	 * Whether the real row is found depends on which fields CloudFileInfoModel.equals compares, so
	 * changing those fields or equals affects filtering.
	 */
	private CloudFileInfoModel createShareCloudFileInfoModle() {
		CloudFileInfoModel mShareInfoModel = new CloudFileInfoModel();
		mShareInfoModel.setParentCatalogID("00019700101000000001");
		mShareInfoModel.setFileID("00019700101000000067");
		mShareInfoModel.setName(getString(R.string.receiver_share));
		mShareInfoModel.setIsFolder(true);
		mShareInfoModel.setIdPath("00019700101000000001");
		mShareInfoModel.setFixedDir(1);
		mShareInfoModel.setUpdateTime(System.currentTimeMillis());
		return mShareInfoModel;
	}

	/**
	 * Does nothing when no user number can be found. The first-time sync is used when the current
	 * id contains the fallback catalog id; any other folder uses the enter call. Example: with no
	 * bean passed, the id equals the fallback, so syncDirFileFirstT runs. Any earlier progress
	 * dialog is dismissed first, so only one is shown. Failures while showing the new one are only
	 * printed.
	 */
	private void getData() {
		if (StringUtils.isEmpty(getUserNumber())) {

			return;
		}

		String curCatelogId = getParentCatalogId();

		if (curCatelogId.contains(catalogId)) {
			mSyncDirFileLogic.syncDirFileFirstT(curCatelogId, getUserNumber(), curCatelogId, 0);
		} else {
			mSyncDirFileLogic.syncDirFileEnter(curCatelogId, getUserNumber(), curCatelogId, 0, 0);
		}

		dismissDialog(mLoadCloudProgressDialog);
		try {
			mLoadCloudProgressDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_file_manager_get_cloud));
			mLoadCloudProgressDialog.setCanBack(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads at once if both storage permissions are held; otherwise requests only the missing
	 * ones, with an empty rationale. Example: read granted, write missing gives a one-element
	 * array. Loading then continues from onPermissionsGranted.
	 */
	private void getExternalPermission() {
		if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			getData();
		} else {
			List<String> needPermissionList = new ArrayList<>();
			if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				needPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			EasyPermissions.requestPermissions(this, "", REQUEST_STORAGE_PERMISSION, needPermissionList.toArray(new String[needPermissionList.size()]));
		}
	}

	/**
	 * Returns the data center for the current user; every listing read in handleStateMessage comes
	 * from here rather than from the message.
	 */
	public SyncDirFileDataCenter getDateCenter() {
		return SyncDirFileDataCenter.getInstance(getUserNumber());
	}

	@Override
	public String getUserNumber() {
		String phoneNumber = ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
		if (StringUtils.isEmpty(phoneNumber)) {
			phoneNumber = McsConfig.get("user_account");
		}
		return phoneNumber;
	}

	/**
	 * The fallback branch matters only inside onCreate before the folder model is built; after
	 * that the model's file id is always used.
	 */
	private String getParentCatalogId() {
		if (mCloudFileInfoModel != null) {
			return mCloudFileInfoModel.getFileID();
		}
		return catalogId;
	}

	/**
	 * Login success and server-side login failure both lead to a load attempt.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		LogUtil.d(TAG, "msg.what  " + msg.what);
		switch (msg.what) {
			case GlobalMessageType.LoginMessageType.MSG_LOGIN_SUCCESS:
				getData();
				break;
			case GlobalMessageType.LoginMessageType.MSG_LOGIN_FAILED_SERVER:
				getData();
				break;
			case GlobalMessageType.NDMessage.STATUS_TYPEFILE_PROCESS:
			case GlobalMessageType.NDMessage.STATUS_TYPEFILE_SUCCESS:
			case GlobalMessageType.NDMessage.STATUS_TYPEFILE_IGNORE: {
				// For listing messages, the message object is an Object array whose first element
				// is the catalog id. A null or empty array is ignored, and messages for other
				// catalogs do not touch this screen.
				Object[] objects = (Object[]) msg.obj;
				if (objects == null || objects.length <= 0) {
					break;
				}
				if (getParentCatalogId().equals(objects[0])) {
					String queryedCatalogID = (String) objects[0];
					int totalRecords = getDateCenter().getDbCloudFileSize(
							queryedCatalogID);
					// A negative count leaves the list unchanged. Otherwise the whole list is
					// replaced from the database, not appended, so a next-page sync shows the full
					// cached list.
					if (totalRecords >= 0) {
						List<CloudFileInfoModel> lists = getDateCenter().getCloudFileList(queryedCatalogID);
						// The first row whose name equals this fixed string is removed, and only
						// the first. The total is left as it is.
						int removeIndex = -1;
						for (int i = 0; i < lists.size(); i++) {
							if ("保险箱".equals(lists.get(i).getName())) {
								removeIndex = i;
								break;
							}
						}
						if (removeIndex != -1) {
							lists.remove(removeIndex);
						}
						// The synthetic share folder is removed as well, and the total drops by
						// one. Example: 25 records that include it become 24 rows and a total of
						// 24.
						CloudFileInfoModel shareCloudFileInfoModle = createShareCloudFileInfoModle();
						if (lists.contains(shareCloudFileInfoModle)) {
							totalRecords--;
							lists.remove(shareCloudFileInfoModle);
						}
						dismissDialog(mLoadCloudProgressDialog);
						mLvChooseFile.onRefreshFail();
						mCloudFilePageModel.setList(lists);
						mCloudFilePageModel.setTotalRecords(totalRecords);
						loadGridView();
					}
				}
				break;
			}
			case GlobalMessageType.NDMessage.STATUS_TYPEFILE_ERROR:
			case GlobalMessageType.NDMessage.STATUS_SYNCDIR_WEAKNET_ERROR:
			// Error and weak-network results for the current catalog end loading and fall back to
			// the empty-state view.
			case GlobalMessageType.NDMessage.STATE_OPEN_CATALOG_NOEXITE_FAIL: {
				Object[] objects2 = (Object[]) msg.obj;
				if (objects2 == null || objects2.length <= 0) {
					break;
				}
				if (getParentCatalogId().equals(objects2[0])) {
					dismissDialog(mLoadCloudProgressDialog);
					mLvChooseFile.onRefreshFail();

					showBackGround();
				}
				break;
			}
			// Catalog not existing is not filtered by catalog id, so such a message closes loading
			// here whatever folder it names.
			case GlobalMessageType.NDMessage.STATUS_CATALOG_NOT_EXIST:
				dismissDialog(mLoadCloudProgressDialog);
				mLvChooseFile.onRefreshFail();
				showBackGround();
				showMsg(R.string.activity_filemanager_hint_no_catalog);
				break;
			default:
				break;
		}
	}

	/**
	 * onActivityResult has no branch for code 4; after login the list is loaded from
	 * handleStateMessage on the login messages.
	 */
	private void gotoLogin() {
		Intent intent = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
		intent.putExtra("extra_login_from_choose_file", 4);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void initLogics() {
		mLoginLogic = (LoginLogic) LogicBuilder.getInstance(this)
				.getLogicByInterfaceClass(ILoginLogic.class);
		mSyncDirFileLogic = (ISyncDirFileLogic) getLogicByInterfaceClass(ISyncDirFileLogic.class);
	}

	/**
	 * Code 2000 finishes the activity unless the result is OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			if (resultCode == Activity.RESULT_OK) {
				LogUtil.i(TAG, "return ok from lockscreen.");
			} else {
				LogUtil.i(TAG, "return cancel from lockscreen.");
				finish();
			}
		} else if (1 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(-1, data);
				finish();
			}

		} else if (CHOOSE_FILE_DOWN_DIALOG == requestCode) {
			// -1 is Activity.RESULT_OK. The download dialog's returned model supplies the download
			// path. A missing intent or extra throws, and the catch finishes the activity.
			if (resultCode == -1) {
				try {
					CloudFileInfoModel mChooseCloudFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("cloudFileInfoModel");
					setDataBack(mChooseCloudFileInfoModel.getDownloadPath(true));
				} catch (Exception e) {
					LogUtil.e(TAG, e.toString());
					finish();
				}
			}

		} else if (REQUEST_CROP_ICON == requestCode) {
			if (resultCode == -1) {
				setResult(-1, data);
				finish();
			}
		} else if (REQUEST_STORAGE_PERMISSION == requestCode) {
			getExternalPermission();
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		finish();
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		NBSTraceEngine.startTracing(ChooseFilePluginActivity.class.getName());
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_file_plugin);
		String action = "";
		try {
			mCloudFileInfoModel = (CloudFileInfoModel) getIntent().getSerializableExtra("intent_bean");
			type = getIntent().getType();
			action = getIntent().getAction();
		} catch (Throwable e) {

		}
		if (StringUtil.isNullOrEmpty(type)) {
			if (Intent.ACTION_PICK.equals(action)) {
				type = "image";
			} else {
				showMsg(R.string.fileshare_unsuport_opr);
				finish();
				NBSAppInstrumentation.activityCreateEndIns();
				return;
			}
		}
		if (mCloudFileInfoModel == null) {
			String catalogId = getParentCatalogId();
			mCloudFileInfoModel = new CloudFileInfoModel();
			mCloudFileInfoModel.setParentCatalogID(catalogId);
			mCloudFileInfoModel.setFileID(catalogId);
			mCloudFileInfoModel.setName(getString(R.string.choose_file_title));
		}
		handler = getHandler();
		initView();
		if (!GlobalConfig.getInstance().isLogined(this)) {
			gotoLogin();
		} else {
			getExternalPermission();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * The adapter first shares the page model's list object; both prompt layouts start hidden
	 * until showBackGround chooses one.
	 */
	private void initView() {
		mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
		findViewById(R.id.btn_back).setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(mCloudFileInfoModel.getName());
		mLvChooseFile = (PullRefreshListView) findViewById(R.id.lv_choose_file);
		mListAdapter = new ChooseFileManagerListAdapter(this);
		mListAdapter.setBaseLists(mCloudFilePageModel.getList());
		mLvChooseFile.setAdapter(mListAdapter);
		mLvChooseFile.setOnItemClickListener(this);
		mLvChooseFile.setNewScrollerListener(createScrollListener());
		llCloudUploadPrompt = (LinearLayout) findViewById(R.id.ll_cloud_upload_prompt);
		llCloudUploadPrompt.setVisibility(View.GONE);
		llNoNet = (LinearLayout) findViewById(R.id.ll_no_net);
		llNoNet.setVisibility(View.GONE);
	}

	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		int listPosition = position - mLvChooseFile.getHeaderViewsCount();
		CloudFileInfoModel mCloudFileInfoModel = mCloudFilePageModel.getList().get(listPosition);
		mChooseCloudFileInfoModel = mCloudFileInfoModel;
		String uploadPath = mCloudFileInfoModel.getUploadPath();
		String downloadpath = mCloudFileInfoModel.getDownloadPath(true);
		if (!FileUtil.isFileExist(uploadPath)) {
			if (FileUtil.isFileExist(downloadpath)) {
				uploadPath = downloadpath;
			} else {
				uploadPath = null;
			}

		}
		// The child picker gets the folder, the same type and the crop choice as a "true"/"false"
		// string, so its isNeedCrop gives the same answer.
		if (mCloudFileInfoModel.isFolder()) {
			Intent intent = new Intent(this, ChooseFilePluginActivity.class);
			intent.putExtra("intent_bean", mCloudFileInfoModel);
			intent.putExtra("crop", isNeedCrop() ? "true" : "false");
			intent.putExtra("return-data", true);
			intent.setType(type);
			startActivityForResult(intent, 1);
		} else {

			// A local copy is returned at once. A non-matching file only gets a type-specific
			// hint. A matching remote file needs network and login, then downloads through the
			// dialog under CHOOSE_FILE_DOWN_DIALOG.
			if (FileUtil.isFileExist(uploadPath)) {
				setDataBack(uploadPath);
			} else if (!isCanChoice(mCloudFileInfoModel)) {
				if (MINI_TYPE_ALL.equals(type)) {
					showMsg(R.string.select_pic_or_video);
				} else if (type.startsWith("image")) {
					showMsg(R.string.select_pic);
				} else {
					showMsg(R.string.select_video);
				}
			} else if (isCanChoice(mCloudFileInfoModel)) {
				if (!haveNet()) {
					// The early return repeats the exit tracking calls made at the end of the
					// method, so both paths close the click trace.
					NBSActionInstrumentation.onItemClickExit();
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
					return;
				}
				Intent intent = new Intent(this, FileManagerDownDialog.class);
				intent.putExtra("loadkey", 0);
				intent.putExtra("cloudFileInfoModel", mCloudFileInfoModel);
				startActivityForResult(intent, CHOOSE_FILE_DOWN_DIALOG);
			}

		}
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * Only the extras "true" and "circle" enable cropping; any other value, a missing extra or a
	 * failure reading the intent gives false.
	 */
	private boolean isNeedCrop() {
		try {
			String crop = getIntent().getStringExtra("crop");
			if (StringUtils.isNotEmpty(crop) && (crop.equals("true") || crop.equals("circle"))) {
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * Re-checks the chosen row against the type because the download-dialog path reaches here
	 * without the click-time check.
	 */
	private void setDataBack(String uploadPath) {
		if (mChooseCloudFileInfoModel == null) {
			return;
		}
		if (!isCanChoice(mChooseCloudFileInfoModel)) {
			if (MINI_TYPE_ALL.equals(type)) {
				showMsg(R.string.select_pic_or_video);
			} else if (type.startsWith("image")) {
				showMsg(R.string.select_pic);
			} else {
				showMsg(R.string.select_video);
			}
			return;
		}
		LogUtil.d(TAG, "getLocalPath " + mChooseCloudFileInfoModel.getLocalPath());
		Uri uri = Uri.fromFile(new File(uploadPath));
		// Cropping sends the file to the system crop action with a 1:1 aspect and a 128 by 128
		// output, asking for the data back. Its result returns under REQUEST_CROP_ICON and is
		// forwarded as is.
		if (isNeedCrop()) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");

			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 128);
			intent.putExtra("outputY", 128);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CROP_ICON);
			return;
		}
		// Without cropping, the file URI becomes the result data with RESULT_OK (-1), and the
		// activity finishes.
		Intent intent = new Intent();
		intent.setData(uri);
		setResult(-1, intent);
		finish();
	}

	private boolean isCanChoice(CloudFileInfoModel mCloudFileInfoModel) {
		if (MINI_TYPE_ALL.equals(type)) {
			if (mCloudFileInfoModel.getContentType() == 1
					|| mCloudFileInfoModel.getContentType() == 3) {
				return true;
			}
		} else if (type.startsWith("image")) {
			if (mCloudFileInfoModel.getContentType() == 1) {
				return true;
			}
		} else {
			if (mCloudFileInfoModel.getContentType() == 3) {
				return true;
			}
		}
		return false;
	}

	public PullRefreshListView.NewScrollerListener createScrollListener() {

		return new PullRefreshListView.NewScrollerListener() {

			// State shared between the two callbacks of this one listener, updated on every
			// scroll.
			private boolean isEnd = false;

			@Override
			public void newScroll(AbsListView alistView, int firstVisibleItem,
								  int visibleItemCount, int totalItemCount) {
				// Marks the end when the last visible position reaches the item count. Example:
				// first 10 plus 8 visible against 18 items sets isEnd.
				int lastVisibleItem = firstVisibleItem + visibleItemCount;
				isEnd = lastVisibleItem == totalItemCount;
			}

			@Override
			public void newScrollChanged(AbsListView view, int scrollState) {
				// Loads more when scrolling stops or flings while at the end, so each settle at
				// the bottom can send another request.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
						&& isEnd) {
					scrollMore();
					LogUtil.d(TAG, "加载更多");
				}

			}

		};
	}

	/***
	 * 滚动底部时加载更多数据
	 */
	private void scrollMore() {
		LogUtil.d(TAG, "mCloudFilePageModel.hasNextPage()11--> "
				+ mCloudFilePageModel.hasNextPage());

		// Requests the next page of the same catalog; the rows arrive through the same listing
		// messages and replace the list.
		String parentCatalogId = getParentCatalogId();

		if (mCloudFilePageModel.hasNextPage()) {
			mSyncDirFileLogic.syncDirFileMore(parentCatalogId, getUserNumber(), parentCatalogId, 0, 0);
			mLvChooseFile.showLoading();
		} else {
			mLvChooseFile.showLoadFinish();
		}

	}

	/**
	 * 刷新列表及加载状态
	 */
	private void loadGridView() {
		LogUtil.d(TAG, "mCloudFilePageModel.hasNextPage()33--> "
				+ mCloudFilePageModel.hasNextPage());
		// The footer reflects the page model's paging state; the background choice and adapter
		// refresh follow.
		if (mCloudFilePageModel.hasNextPage()) {
			mLvChooseFile.showLoading();
		} else {
			mLvChooseFile.showLoadFinish();
		}
		showBackGround();
		notifyListChange();
	}

	/**
	 * 显示无网络或无云端文件背景图
	 */
	private void showBackGround() {
		// An empty list shows the no-files prompt only when logged in and online; otherwise it
		// shows the no-network view.
		if (mCloudFilePageModel.getList().size() < 1) {
			if (GlobalConfig.getInstance().isLogined(this)
					&& NetworkUtil.checkNetwork(getApplicationContext())) {
				showNoCloudFile();
			} else {
				showNoNet();
			}
		} else {
			showHaveData();
		}
	}

	public void showHaveData() {
		llCloudUploadPrompt.setVisibility(View.GONE);
		llNoNet.setVisibility(View.GONE);
		// Re-links the adapter to the page model's list, because the empty-state methods give it a
		// separate empty list.
		mListAdapter.setBaseLists(mCloudFilePageModel.getList());
	}

	public void showNoCloudFile() {
		llCloudUploadPrompt.setVisibility(View.VISIBLE);
		llNoNet.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so the shortcut icon keeps its space in the prompt layout.
		findViewById(R.id.iv_upload_quick).setVisibility(View.INVISIBLE);
		// A fresh empty list is given to the adapter, so the page model's own list is left
		// untouched.
		mListAdapter.setBaseLists(new ArrayList<CloudFileInfoModel>());
		mLvChooseFile.hideFootView();
	}

	public void showNoNet() {
		llCloudUploadPrompt.setVisibility(View.GONE);
		llNoNet.setVisibility(View.VISIBLE);
		mListAdapter.setBaseLists(new ArrayList<CloudFileInfoModel>());
		mLvChooseFile.hideFootView();
	}

	private void notifyListChange() {
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	/**
	 * Returns true only when online and logged in; each failing case shows its own hint before
	 * returning false.
	 */
	private boolean haveNet() { // 提示网络设置
		if (NetworkUtil.checkNetwork(this)) {
			if (!GlobalConfig.getInstance().isLogined(this)) {
				showMsg(R.string.activity_filemanager_hint_no_login);
			} else {

				return true;
			}
		} else {
			showMsg(R.string.activity_filemanager_hint_no_net);
		}

		return false;
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);

		// Only the first denied permission is passed on, together with this screen's request code.
		handlePermissionDeny(this, REQUEST_STORAGE_PERMISSION, perms.get(0));

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// The callback can report a partial grant, so loading waits until both permissions are
		// held, and storage mounts are set up before the first load.
		super.onPermissionsGranted(requestCode, perms);
		if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			SDCardUtils.initMountSdcards(getApplicationContext());

			getData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The remaining lifecycle overrides only wrap the super call with tracing begin and end
		// calls; keep the super call between them.
		NBSActionInstrumentation.onKeyDownAction(keyCode, ChooseFilePluginActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ChooseFilePluginActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ChooseFilePluginActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ChooseFilePluginActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ChooseFilePluginActivity.class.getName());
		super.onStop();
	}
}
