package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupFileDao;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.eml.PreviewEmlLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.MenuPopWindowBean;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.dialog.NewMenuPopwindow;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.DownloadCloudFile;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ReportAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileArchivedUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.widget.TbsFileReaderView;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.DeleteGroupCatalogContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CopyConsToProCatalog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity {
	private IFileManagerLogic mFileManagerLogic;

	private CloudFileInfoModel curBase;

	private DownloadCloudFile downloadCloudFile;
	private Map<String, Integer> downloadStateMap;
	private String groupId;
	private String outLinkId;
	private String groupFileCatalogIdPath;
	private String parentAllPath;  //外链文件的父目录路径
	private String parentPath;
	private AccountInfo userAccountInfo;
	private FileProgressDialog fileProgressDialog;
	public FileMoveProgressDialog fileMoveOutProgressDialog;
	private GroupContentNetHelper groupContentNetHelper;
	private List<String> uploadContentList;

	private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
	private ViewPager viewPager;
	private LinearLayout llTitle;
	private AIClusterClass aiClusterClass;

	private BottomBarHelperImpl bottomBarHelper;

	private BottomBar bottomSecondBar;

	private boolean isShowing;
	private boolean isMoreWindowShowing;
	private List<CloudFileInfoModel> shareSelected;
	private IOpenPictureLogic mOpenPictureLogic;
	private PreviewEmlLogic previewEmlLogic;
	private TbsFileReaderView tbsFileReaderView;
	private View statusBarView;

	private NewMenuPopwindow mMoreWindow;
	private List<MenuPopWindowBean> moreMenuItems;

	Handler handler;
	/**
	 * A true flag shows the status bar at once, then the title, bottom bar and background 200 ms
	 * later. A false flag hides the title and bottom bar at once and the status bar after 200 ms.
	 * Nothing happens while no file is current.
	 */
	private void showTopAndBottom(boolean flag){
		LogUtil.i("ACTION_CHANGE_ACTIVITY_BACKGROUP", "isVisiable" + flag);
		if (null == curBase) {
			return;
		}
		if (flag) {
			if (statusBarView != null) {
				statusBarView.setVisibility(View.VISIBLE);
				statusBarView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.title_show));
			}
			showStatusBar();
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					llTitle.setVisibility(View.VISIBLE);
					llTitle.startAnimation(AnimationUtils.loadAnimation(MomentBrowserActivity.this, R.anim.title_show));
					showBottomView();
					backgroundAlpha(viewPager, getResources().getColor(R.color.black), getResources().getColor(R.color.transparent));
				}
			}, 200);

		} else {
			llTitle.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.title_hidden);
			llTitle.startAnimation(animation);
			bottomSecondBar.setVisibility(View.GONE);
			// Both start and end dismiss an open more-menu and set isMoreWindowShowing, so the
			// flag records that the menu was open when the bars were hidden.
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (null != mMoreWindow && mMoreWindow.isShowing()) {
						isMoreWindowShowing = true;
						mMoreWindow.dismiss();
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (null != mMoreWindow && mMoreWindow.isShowing()) {
						isMoreWindowShowing = true;
						mMoreWindow.dismiss();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			backgroundAlpha(viewPager, getResources().getColor(R.color.black0), getResources().getColor(R.color.transparent));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideStatusBar();
					if (statusBarView != null) {
						statusBarView.setVisibility(View.GONE);
						Animation animation = AnimationUtils.loadAnimation(MomentBrowserActivity.this, R.anim.title_hidden);
						statusBarView.startAnimation(animation);
					}
				}
			}, 200);
			LogUtil.i("showTopAndBottom", "showTopAndBottom");
		}
	}

	/**
	 * An empty target catalog only shows a toast. Otherwise only the current file is copied, never
	 * a selection.
	 */
	private void startCopyGroupFile(String newCatalogId){
		if(TextUtils.isEmpty(newCatalogId)){
			ToastUtil.showDefaultToast(this, "请选择网盘目录");
			return;
		}
		showFileProgressDialog(3);
		List<CloudFileInfoModel> copyList = new ArrayList<>();
		copyList.add(curBase);

		groupContentNetHelper.copyGroupContentToCloud(userAccountInfo, groupId, groupFileCatalogIdPath,
				copyList, newCatalogId, new BaseFileOperation.BaseFileCallBack() {
					@Override
					public void onError(Object data) {
						dismissDialog(fileProgressDialog);
						// This result code opens the group-disband dialog, posted through handler.
						// Every other code goes to ErrorCodeUtil.
						if ("1909011503".equals(data)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									CommonDialogUtil.showGroupDisbandDialog(MomentBrowserActivity.this);
								}
							});
						} else {
							ErrorCodeUtil.handlerCopyGroupFileToCloudError(MomentBrowserActivity.this, (String) data, groupId);
						}
					}

					@Override
					public void onSuccess(Object data) {
						if (data instanceof CopyConsToProCatalog) {
							String resultCode = ((CopyConsToProCatalog) data).output.result.resultCode;
							// A non-"0" result code is routed back into onError so it gets the
							// same handling, including the disband dialog. On "0" the progress
							// dialog stays up and runs its progress, and the toast appears when it
							// completes.
							if ("0".equals(resultCode)) {
								fileProgressDialog.startProgress();
								fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
									@Override
									public void onProcessCompleted() {
										ToastUtil.showDefaultToast(MomentBrowserActivity.this, "转存完成，请查看转存结果");
									}
								});
							} else {
								onError(resultCode);
							}
						}
					}

					@Override
					public void onWeakNetError(Object data) {
						dismissDialog(fileProgressDialog);
						ToastUtil.showDefaultToast(MomentBrowserActivity.this, "网络异常");
					}
				});
	}

	private void startCopyOutLinkFile(String catalogId){
		if(TextUtils.isEmpty(catalogId)){
			ToastUtil.showDefaultToast(this, "请选择网盘目录");
			return;
		}
		showFileProgressDialog(3);
		List<CloudFileInfoModel> copyList = new ArrayList<>();
		copyList.add(curBase);
		ShareLinkNetManager shareLinkNetManager = new ShareLinkNetManager(this);
		String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
		shareLinkNetManager.moveGroupContentCatalog(userNumber, this.outLinkId,
				copyList, catalogId, parentAllPath, new McloudCallback<Dl2DFromOutLinkOutput>() {
					@Override
					public void failure(McloudError mcloudError, Throwable throwable) {
						dismissDialog(fileProgressDialog);
						// An errorType of 3 is shown as a network error. Other errors are mapped
						// to a tip code and sent to the activity handler. A null error passes an
						// empty code to the mapper.
						if (mcloudError != null && 3 == mcloudError.errorType) {
							ToastUtil.showDefaultToast(MomentBrowserActivity.this, "网络异常");
						} else {
							int errorTipCode = FileArchivedUtils.handlerErrorCode(mcloudError == null?"":mcloudError.errorCode);
							Handler handler = getHandler();
							handler.sendEmptyMessage(errorTipCode);
						}
					}

					@Override
					public void success(Dl2DFromOutLinkOutput dl2DFromOutLinkOutput) {
						if (fileProgressDialog != null) {
							fileProgressDialog.startProgress();
							fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
								@Override
								public void onProcessCompleted() {
									ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.activity_display_copy_file_success);
								}
							});
						}
					}
				});
	}

	/**
	 * Each id serves both as the menu item id and as the string resource for its label, so every
	 * entry must be a string resource id.
	 */
	private void updateMoreItems(int[] res){
		moreMenuItems = new ArrayList<>();
		for (int id : res) {
			MenuPopWindowBean moreBean = new MenuPopWindowBean();
			moreBean.setId(id);
			moreBean.setLabel(getString(id));
			moreBean.setSelected(false);
			moreMenuItems.add(moreBean);
		}
	}

	/**
	 * shareSelected is reused and holds only the current file. uploadContentList is cleared and
	 * gets that file's id, so uploadContentList must already exist. Sharing happens only when the
	 * helper provides a share-to-group action.
	 */
	private void uploadConsToGroCatalogReq(String fileId,String groCatalogId) {
		if(null == shareSelected) {
			shareSelected = new ArrayList<CloudFileInfoModel>();
		} else {
			shareSelected.clear();
		}
		shareSelected.add(curBase);
		uploadContentList.clear();
		if (null != shareSelected && shareSelected.size() > 0) {
			uploadContentList.add(shareSelected.get(0).getFileID());
			if (bottomBarHelper.getShareToGroupAction() != null) {
				bottomBarHelper.getShareToGroupAction().shareToGroup(shareSelected, groCatalogId, fileId, null, uploadContentList, true);
			}
		}
	}


	public void clickMoveSafeBox(List<CloudFileInfoModel> selcetd) {
		//安全箱监听
		if(aiClusterClass!=null){
			BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(selcetd)
					.withPageType(BottomBarParameter.PageType.AI)
					.withAIClusterClass(aiClusterClass)
					.withIFileManagerLogic(mFileManagerLogic)
					.withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
						@Override
						public void onCheckPass() {
							showSafeboxMoveProcessDialog();
						}
					})
					.build();
			bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
		}else {
			BottomBarParameter bottomBarParameter = bottomBarParamBuilder.withBases(selcetd)
					.withIFileManagerLogic(mFileManagerLogic)
					.withOnMoveToSafeBoxAllCheckPassListener(new OnMoveToSafeBoxAllCheckPassListener() {
						@Override
						public void onCheckPass() {
							showSafeboxMoveProcessDialog();
						}
					})
					.build();
			bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, bottomBarParameter);
		}
	}

	/**
	 * 举报
	 */
	public void clickReport() {
		// Reporting silently does nothing unless the user is online and logged in. The parent path
		// is set on the file before the report action reads it.
		if (!UserData.getInstance(getApplicationContext()).isOnlineAndLogined()) {
			return;
		}
		curBase.setFullParentCatalogPath(parentPath);
		new ReportAction(this, curBase, curBase.getSharer()).handle();
	}

	public boolean currentPageIsDownloading(CloudFileInfoModel fileInfoModel) {
		// containsKey is checked first so an absent file id gives false rather than unboxing a
		// missing value. Only a stored state of 4 counts.
		return downloadStateMap.containsKey(fileInfoModel.getFileID()) &&
				downloadStateMap.get(fileInfoModel.getFileID()) == 4;
	}

	public void deleteClickFromShareGroup(){
		CommonDialogUtil.showDeleteDialog(this, getString(R.string.warning_title), getString(R.string.group_file_delete_dialog_content_tip), new CommonDialog.ViewCallback() {
			@Override
			public void callback() {
				showFileProgressDialog(0);
				final List<CloudFileInfoModel> deleteList = new ArrayList<>();
				deleteList.add(curBase);
				groupContentNetHelper.deleteGroupContent(userAccountInfo, groupId, groupFileCatalogIdPath, deleteList, new BaseFileOperation.BaseFileCallBack() {
					@Override
					public void onError(Object data) {
						dismissDialog(fileProgressDialog);
						if ("1909011503".equals(data)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									CommonDialogUtil.showGroupDisbandDialog(MomentBrowserActivity.this);
								}
							});
						} else {
							ToastUtil.showDefaultToast(MomentBrowserActivity.this, ErrorCodeUtil.getDeleteGroupFileErrorTips((String) data));
						}
					}

					@Override
					public void onSuccess(Object data) {
						if (data instanceof DeleteGroupCatalogContent) {
							String resultCode = ((DeleteGroupCatalogContent) data).output.result.resultCode;
							// On "0" the deletion is broadcast with curBase through MessageCenter,
							// and the local group-file records are removed on a worker thread, off
							// the UI thread. Other codes go through onError.
							if ("0".equals(resultCode)) {
								Message msg = new Message();
								msg.what = 1384;
								msg.obj = curBase;
								MessageCenter.getInstance().sendMessage(msg);

								ThreadRunner.runInThread(new Runnable() {
									@Override
									public void run() {
										GroupFileDao groupFileDao = GroupFileDao.getInstance(CCloudApplication.getContext(), userAccountInfo.accountName);
										if (groupFileDao != null) {
											groupFileDao.deleteGroupFiles(groupId, deleteList);
										}
									}
								});
							} else {
								onError(resultCode);
							}
						}
					}

					@Override
					public void onWeakNetError(Object data) {
						dismissDialog(fileProgressDialog);
						ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.cloud_home_page_net_error);
					}
				});
			}
		});
	}

	@Override
	protected void dismissDialog(Dialog dialog) {
		// Accepts null and skips dialogs that are not showing.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public void dismissMoveOutProgressDialog() {
		if (fileMoveOutProgressDialog != null && !isFinishing()) {
			fileMoveOutProgressDialog.dismissDialog();
		}
	}

	@Override
	public void finish() {
		if (PassValueUtil.getValue("browse_cloudImage_key") != null) {
			PassValueUtil
					.clearValue("browse_cloudImage_key");
		}
		// Pending callbacks and messages are dropped and the handler is unregistered from transfer
		// updates, so nothing is delivered to the finishing activity. A running download and an
		// eml preview are cancelled too.
		Handler handler = getHandler();
		handler.removeCallbacksAndMessages(null);
		TransferTaskManager.getInstance(this).removeHandler(handler);
		if(null != downloadCloudFile) {
			downloadCloudFile.cancelDownload();
		}
		if (previewEmlLogic != null){
			previewEmlLogic.cancel();
		}

		if (tbsFileReaderView != null) {
			tbsFileReaderView.onStopDisplay(getWindow().getDecorView().getBackground());
		}
		super.finish();
	}

	public int getCurrentItemPosition(ViewPager viewPager) {
		int currentItem = 0;
		int childCount = viewPager.getChildCount();
		int itemCount = viewPager.getAdapter().getCount();
		int currentIndex = viewPager.getCurrentItem();
		// A full window is the current page plus getOffscreenPageLimit() pages on each side. Fewer
		// children means the pager is near an edge or has few items. With limit 1 the full window
		// is 3; on page 0 only 2 children exist and the current one is child 0, so the page index
		// itself is used.
		if (childCount < viewPager.getOffscreenPageLimit() * 2 + 1) {
			if (childCount == itemCount || currentIndex - viewPager.getOffscreenPageLimit() < 0) {
				currentItem = currentIndex;
			} else {
				// Near the last page the current child is preceded by limit pages. With limit 1 on
				// page 4 of 5, there are 2 children, 4 - 1 >= 0 and 2 != 5, so this gives 1, the
				// second child.
				currentItem = viewPager.getOffscreenPageLimit();
			}
		} else {
			// With a full window the current page sits in the middle, at child index limit.
			currentItem = viewPager.getOffscreenPageLimit();
		}
		List<View> children = new ArrayList<>();
		for (int i = 0; i < childCount; i++) {
			children.add(viewPager.getChildAt(i));
		}
		// Orders the attached pages left to right by their left edge, since child index order
		// follows when a page was added, not its position.
		Collections.sort(children, new Comparator<View>() {
			@Override
			public int compare(View lhs, View rhs) {
				if (lhs.getLeft() > rhs.getLeft()) {
					return 1;
				} else if (lhs.getLeft() < rhs.getLeft()) {
					return -1;
				}else {
					return 0;
				}
			}
		});
		return currentItem;
	}

	@Override
	protected void getLinkReq(List<CloudFileInfoModel> selectList, int position) {
		mOpenPictureLogic.getLink(getUserNumber(), selectList, position, getHandler(), 1);
	}

	@Override
	public void getShareLinkFail(int errorMessage){
		super.getShareLinkFail(errorMessage);
		// A tip of 0 means there is no message to show.
		if (FileManager.getFileManagerTip(errorMessage) != 0) {
			showMsg(FileManager.getFileManagerTip(errorMessage));
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Reads the system status bar height. It returns 0 when the resource is not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
