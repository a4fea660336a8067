package com.chinamobile.mcloud.client.ui.store;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.logic.AlbumTagContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.model.pay.PayInfo;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DetailInfoAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mtkit.pic.event.BigPreviewEvent;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Full-screen browser for cloud images, eml content and other files, fed through PassValueUtil by
 * the opening screen, with entryFrom choosing the source-specific setup and bottom-bar menu.
 */
@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
	List<CloudFileInfoModel> list;
	AccountInfo userAccountInfo;

	FileProgressDialog fileProgressDialog;
	int entryFrom;
	public String fileType;
	private boolean isDecompression;
	private boolean isServiceEnter;
	private boolean isImageOrVideo;
	private BroadcastReceiver copyResultReceiver;

	private CollectMCloudModel model;

	/**
	 * 更多的窗口
	 */
	private List<MenuPopWindowBean> moreMenuItems;
	private boolean isMoreWindowShowing;

	private AIClusterClass aiClusterClass;
	private AlbumTagContentNetHelper albumTagContentNetHelper;
	private String albumTagId;
	private IBottomAction bottomAction;
	private BottomBarHelperImpl bottomBarHelper;
	private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
	CloudFileInfoModel curBase;
	private String emlDatas;
	private String fromAddress;
	private GroupContentNetHelper groupContentNetHelper;
	private String groupFileCatalogIdPath;
	private String groupFileCatalogNamePath;
	String groupId;
	private ImageAdapter imageAdapter;
	private boolean isCreater;
	private IFileManagerLogic mFileManagerLogic;
	private IStoreLogic mStoreLogic;
	private PreviewMovieAdapter movieAdapter;
	private String outLinkId;
	private String parentAllPath;
	private String parentPath;
	private PayInfo payInfo;
	private PreviewType previewType;
	private String requestId;
	private String safeBoxPath;
	private List<CloudFileInfoModel> shareSelected;
	private String tagName;
	private TbsFileReaderView tbsFileReaderView;
	private ViewPagerFixed viewPager;
	private List<CloudFileInfoModel> fileList;
	private List<AlbumSelectedEntity> selectedFileList;
	private Map<String, Integer> downloadStateMap;
	private Map<String, Integer> downProcessMap;
	private boolean isShowing;
	private int bottomItemType;
	private int maxImagesNum;
	private boolean mAlwaysHide;
	private boolean isBatchCloudMoveRemove;
	private boolean isHideFullPath;
	private boolean isShare;
	private HashMap<Integer, Integer> downs;
	private HashMap<String, Boolean> errors;
	private boolean isMeituShareGroup;
	private boolean meituPreiview;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ll_reload:
				if (!NetworkUtil.checkNetworkV2(this)) {
					ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
					break;
				}
				// Only this button hides the error view before the current page reloads; both
				// reload buttons first require a network.
				showError(false);
				imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
				break;
			case R.id.no_network_refresh_btn:
				if (!NetworkUtil.checkNetworkV2(this)) {
					ToastUtil.showDefaultToast(this, getString(R.string.timeline_network_unavailable_promt));
					break;
				}
				imageAdapter.setImage((ImageView) getCurChildVp(viewPager), viewPager.getCurrentItem());
				break;
			case R.id.ll_back:
				// The pending ND picture task is dropped before finishing, as it is on the back
				// key.
				mStoreLogic.deleteNDPictureTask();
				if (selectedFileList != null) {
					Intent intent = new Intent();
					PassValueUtil.clearValue("intent_selected_image_list_from_browser");
					// The result intent carries no data; the selected list goes back through
					// PassValueUtil, and the old value is cleared before the new one is put.
					PassValueUtil.putValue("intent_selected_image_list_from_browser", selectedFileList);
					setResult(RESULT_OK, intent);
				}

				if (meituPreiview) {
					backMeituChangeActivity();
				}

				finish();
				break;
			case R.id.iv_more:

				showMenuPopupWindow(v, (parent, view, position, id) -> {
					isMoreWindowShowing = true;
					dismissMoreMenuWindow();
					MenuPopWindowBean bean = moreMenuItems.get(position);

					// Types 0 and 5 share the cloud menu, and types 2 and 4 share the group menu.
					switch (bottomItemType) {
						case 0:
							handleCloudItemClick(bean.getId(), curBase);
							break;
						case 1:
							handleSafeBoxItemClick(bean.getId(), curBase);
							break;
						case 2:
						case 4:
							handleGroupItemClick(bean.getId(), curBase);
							break;
						case 5:
							handleCloudItemClick(bean.getId(), curBase);
							break;
						default:
							// The item is tracked before the throw, so an unsupported type is
							// still recorded.
							IllegalArgumentException e = new IllegalArgumentException("不支持类型");
							SensorsDataAutoTrackHelper.trackListView(parent, view, position);
							throw e;
					}
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				});

				break;
			case R.id.iv_select:
				// selectedFileList must be non-null here, and only a count above maxImagesNum
				// shows the toast.
				if (selectedFileList.size() > maxImagesNum) {
					ToastUtil.showDefaultToast(mContext,"选择的照片数已达上限");
					break;
				}
				break;
			case R.id.bt_otherApp_button:
				if (CkeckFastClickUtil.isNotFastClick()){
					openClick();
				}else {
					Log.d("ImageBrowserActivity", "快速点击事件");
				}
				break;
			case R.id.iv_open_catalog://点击打开所在目录
				// A failure while recording is ignored so the catalog still opens.
				try {
					recordPackage(ItemType.OPEN_CATALOG);
				} catch (Exception e) {

				}
				clickOpenCatalog();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i("config", "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp" + newConfig.screenWidthDp);
		if (bottomAction != null && bottomAction instanceof DetailInfoAction) {
			((DetailInfoAction) bottomAction).reSetLayoutParams();
		}
		// Only a file preview rebuilds its layout on rotation: the reader is stopped, the layout
		// is set again and the preview chain reruns, without the MiGu step.
		if (previewType == PreviewType.file) {
			if (null != tbsFileReaderView) {
				tbsFileReaderView.onStopDisplay(getWindow().getDecorView().getBackground());
			}
			setContentView(R.layout.imagebrowser);
			getScreenSize();
			if (previewEml())
				return;
			if (previewOtherFile())
				return;
			previewPhoto();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ImageBrowserActivity.class.getName());
		EventBus.getDefault().register(this);
		model = new CollectMCloudModel();
		fileProgressDialog = new FileProgressDialog(this,
				0);
		initCopyResultReceiver();
		initAlbumTagContentDataManager();
		Intent mIntent = getIntent();
		if (mIntent != null) {
			fileType = mIntent.getStringExtra("other");
			isDecompression = mIntent.getBooleanExtra("intent_is_decompression",
					false);
			isServiceEnter = mIntent.getBooleanExtra(
					"home_service_entry_pdf_browser", false);
			meituPreiview = mIntent.getBooleanExtra("meitu.from.this", false);
		}
		emlDatas = (String) PassValueUtil.getValue("emldata", true);
		curBase = (CloudFileInfoModel) PassValueUtil.getValue("image_bean");
		setReadFlag();
		fileList = (List<CloudFileInfoModel>) PassValueUtil.getValue("image_list");
		selectedFileList = (List<AlbumSelectedEntity>) PassValueUtil.getValue("intent_selected_image_list_from_list");
		StringBuffer sb = new StringBuffer();
		if (selectedFileList != null) {
			for (AlbumSelectedEntity entity : selectedFileList) {
				sb.append(entity.getSelectedNum());
				sb.append(" ");
			}
		}
		Log.i("WhyselectedImageList0", "ImageBrowser onCreate:" +sb.toString());
		if (selectedFileList != null) {
			// The unboxing cast needs intent_max_image_num to be present whenever a selected list
			// is passed, or it throws a NullPointerException.
			maxImagesNum = (int) PassValueUtil.getValue("intent_max_image_num");
		}
		Object obj = PassValueUtil.getValue("entry_from");
		initRightsUtil();
		if (obj != null) {
			try {
				// A value that is not an Integer is only logged and entryFrom stays 0; the intent
				// extra "entryType" is used only when nothing was passed at all.
				entryFrom = (int) obj;
			} catch (Exception e) {
				LogUtil.e("ImageBrowserActivity", "INTENT_ENTRY_FROM value is error");
			}
		} else if (mIntent != null) {
			entryFrom = mIntent.getIntExtra("entryType", 0);
		}
		if (5 == entryFrom) {
			albumTagId = (String) PassValueUtil.getValue("key_album_tag_id");
			tagName = (String) PassValueUtil.getValue("key_album_tag_name");
			requestId = (String) PassValueUtil.getValue("key_album_request_id");
			albumTagContentNetHelper = new AlbumTagContentNetHelper(this);
		} else if (7 == entryFrom) {
			safeBoxPath = (String) PassValueUtil.getValue("safe_box_item_path");
			// Entry 7 expects curBase to be non-null, unlike entries 6 and 8, which check for it.
			curBase.setIsSafeBox(true);
		} else if (6 == entryFrom
				|| 8 == entryFrom) {
			groupFileCatalogIdPath = (String) PassValueUtil.getValue("key_group_file_item_catalog_path");
			groupFileCatalogNamePath = (String) PassValueUtil.getValue("key_group_file_item_catalog_name_path");
			groupId = (String) PassValueUtil.getValue("key_group_id");
			userAccountInfo = (AccountInfo) PassValueUtil.getValue("key_user_account_info");
			groupContentNetHelper = new GroupContentNetHelper(this, null);
			if (curBase != null) {
				curBase.setGroupId(groupId);
				if (TextUtils.isEmpty(curBase.getFullParentCatalogPath())) {
					curBase.setFullParentCatalogPath(groupFileCatalogIdPath);
				}
			}
		} else if (9 == entryFrom) {
			outLinkId = (String) PassValueUtil.getValue("link_id");
			parentPath = (String) PassValueUtil.getValue("PARENT_PATH");
			parentAllPath = (String) PassValueUtil.getValue("PARENT_ALL_PATH");
			// The unboxing cast requires IS_CREATER to be passed for entry 9.
			isCreater = (boolean) PassValueUtil.getValue("IS_CREATER");
		} else if (10 == entryFrom) {
			isImageOrVideo = true;
			StatusBarUtil.setDarkMode(this);
			previewType = PreviewType.photo;

		}

		Object obj1 = PassValueUtil.getValue("batch_cloud_move_remove", true);
		if (obj1 != null) {
			isBatchCloudMoveRemove = (boolean) obj1;
		}
		Object obj2 = PassValueUtil.getValue("hide_full_path", true);
		if (obj2 != null) {
			isHideFullPath = (boolean) obj2;
		}
		// entryFrom is final at this point; the menu switch in onClick uses this result and throws
		// for any value other than 0, 1, 2, 4 or 5.
		bottomItemType = BottomBarItemPre.convertToItemType(entryFrom);
		payInfo = (PayInfo) PassValueUtil.getValue("payinfo");

		aiClusterClass = (AIClusterClass) PassValueUtil.getValue("key_cluster");
		fromAddress = (String) PassValueUtil.getValue("from_address");


		// Every PassValueUtil read above must stay before this clear, so all passed values are
		// captured before the store is emptied; key_cluster and from_address are then cleared by
		// name as well.
		PassValueUtil.clear();
		PassValueUtil.clearValue("key_cluster");
		PassValueUtil.clearValue("from_address");
		// super.onCreate runs after the extras are read, and setContentView after it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagebrowser);
		getScreenSize();
		// The first preview that accepts the file wins, in the order MiGu, eml, other file, then
		// photo; only the photo path leaves mAlwaysHide false.
		if (previewMiGuFile()) {
			mAlwaysHide = true;
			findViewById(R.id.iv_select).setVisibility(View.GONE);
			uploadLog();
		} else if (previewEml()) {
			mAlwaysHide = true;
			uploadLog();
		} else if (previewOtherFile()) {
			mAlwaysHide = true;
			findViewById(R.id.iv_select).setVisibility(View.GONE);
			uploadLog();
		} else {
			previewPhoto();
		}

		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("ImageBrowserActivity", "imagebrowseractivity ondestory!!!!!!!!!!!");
		// This pairs with the register call in onCreate; the event handler must not run after
		// destroy.
		EventBus.getDefault().unregister(this);
		if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
			PassValueUtil.clearValue("browse_cloudImage_key");
		}
		if (PassValueUtil.getValue("intent_selected_image_list_from_list") != null) {
			PassValueUtil.clearValue("intent_selected_image_list_from_list");
		}
		PassValueUtil.clearValue("home_service_entry_pdf_browser");
		// The maps are emptied and then dropped, so later calls must expect null.
		if (null != downloadStateMap) {
			downloadStateMap.clear();
			downloadStateMap = null;
		}
		if (null != downProcessMap) {
			downProcessMap.clear();
			downProcessMap = null;
		}
		if (null != fileList) {
			fileList = null;
		}

		if (null != imageAdapter) {
			imageAdapter = null;
		}
		if (null != downs) {
			downs.clear();
		}
		if (null != errors) {
			errors.clear();
		}
		dismissMoreMenuWindow();

		// copyResultReceiver is unregistered before super.onDestroy().
		LocalBroadcastManager.getInstance(this).unregisterReceiver(copyResultReceiver);

		if (bottomBarHelper != null) {
			bottomBarHelper.release();
		}
		super.onDestroy();
		ImageUtils.clearMemory(this);
		meituPreiview = false;
	}

	@Override
	protected void onDialogLoadComplete(String fileId, String state) {
		if (null != fileList && fileList.size() > 0) {
			for (CloudFileInfoModel child : fileList) {
				// Every entry with a matching ID is updated, not only the first; getFileID() must
				// be non-null for each entry.
				if (child.getFileID().equals(fileId)) {
					child.setTempDownloadPath(state);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,ImageBrowserActivity.class.getName());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (meituPreiview){
				backMeituChangeActivity();
			}
			// The back key also drops the ND picture task, then falls through to the default
			// handling.
			mStoreLogic.deleteNDPictureTask();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
			// Only request code 10, for READ_EXTERNAL_STORAGE, gets the deny handling.
			if (requestCode == 10){
				handlePermissionDeny(this,10,Manifest.permission.READ_EXTERNAL_STORAGE);
			}
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ImageBrowserActivity.class.getName());
		super.onResume();
		// isShowing is true between onResume and onStop.
		isShowing = true;
		if (movieAdapter != null) {
			// When the page comes back, the movie adapter is told not to start playing.
			movieAdapter.isToPlayVideo(false);
		}
		// This activity is recorded as the current one each time it resumes.
		ActivityStack.set(this);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ImageBrowserActivity.class.getName());
		isShowing = false;
		if (bottomBarHelper != null) {
			// The share dialog is closed once the page is no longer visible.
			bottomBarHelper.dismissShareDialog();
		}
		super.onStop();
	}

	/**
	 * Events are delivered on the main thread, and only while registered, from onCreate to
	 * onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void openActivity(BigPreviewEvent bigPreviewEvent) {
		if (null != bigPreviewEvent) {
			CloudFileOpenUtils.openCloudBigThumbnail(bigPreviewEvent.getContext(), bigPreviewEvent.getCurrentModel(),
					bigPreviewEvent.getModelList(), 1);
		}
	}

	/**
	 * Shares only curBase to a group; shareSelected is reused between calls and reset to hold just
	 * that file.
	 */
	public void queryIsJoinGroup() {
		if (shareSelected == null) {
			shareSelected = new ArrayList<>();
		} else {
			shareSelected.clear();
		}
		shareSelected.add(curBase);

		if (shareSelected.size() <= 0) {
			ToastUtil.showDefaultToast(this, R.string.activity_hint_down_selected);
			return;
		}
		// Sharing more than 200 files at once is refused.
		if (shareSelected.size() > 200) {
			ToastUtil.showDefaultToast(this, getResources().getString(R.string.share_group_tip));
			return;
		}
		if (!NetworkUtil.checkNetworkV2(this)) {
			ToastUtil.showDefaultToast(this, R.string.transfer_offline_no_operate);
			return;
		}
		showGifLoadingView(true);
		// For a Meitu share group, the loading view is hidden again at once.
		if (isMeituShareGroup){
			showGifLoadingView(false);
		}
		BottomBarParameter bottomBarParameter = bottomBarParamBuilder
				.withIFileManagerLogic(mFileManagerLogic)
				.withPageType(BottomBarParameter.PageType.cloud)
				.withBases(shareSelected)
				.build();

		bottomBarHelper.clickItem(ItemType.GROUP, bottomBarParameter);
		// isShare is set only after the group share item has been handed to the bottom bar.
		isShare = true;

	}

	/**
	 * Decides how the content is shown; only file triggers a rebuild on configuration change.
	 */
	private enum PreviewType {
		eml, file, photo
	}
}
