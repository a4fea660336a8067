/*
 * Runs the file list of one shared group. It builds the group's root catalog and connects a
 * GroupFileViewController (the UI) to a GroupFileDataManager (the network), turning user actions
 * into requests and their callbacks into view updates, dialogs and toasts. Construction must run
 * in order: the Group is read from PassValueUtil, the root catalog is built from it, init()
 * creates the view, handler and bottom bar, and initData() creates the data manager and fires the
 * first page request; onDestroy() undoes the registrations. Paging, sorting and the management
 * dialog share the isRequestList flag, which each list request raises and each list callback
 * clears. Batch copy, move and delete run as server tasks whose detail is polled once a second
 * until done, then replayed into the data manager as ordinary success or failure results.
 */
package com.chinamobile.mcloud.client.groupshare.groupfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.tabpresenter.ITabPresenter;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.broadcast.InviteCardDismissBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.OnGroupSharedNewMenuClick;
import com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogActivity;
import com.chinamobile.mcloud.client.groupshare.hideCatalog.HideCatalogHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.groupshare.util.GroupFileUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupCatalogRequest.HideGroupCatalogRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four callback interfaces so the view, the data manager, the invite-card receiver and
 * BroadcastHelper all report straight into this one object.
 */
public class GroupFilePresenter implements ITabPresenter
        , GroupFileViewController.ViewCallBack, GroupFileDataManager.DataCallBack
        , InviteCardDismissBroadcastReceiver.OnInviteCardDismissListener, BroadcastHelper.Callback {


    /**
     * Lists are fetched from 1-based start indices: a refresh asks for index 1, and a load-more
     * asks for one past the number of items already held.
     */
    public static final int REFRESH_START_LOAD_INDEX = 1;

	public static final String ACTION_DELETE_FROM_GROUP_FILE_SUCCEED = "action_delete_from_group_file_succeed";

	/**
	 * Key under which the current catalog's full ID path is handed to viewers; the same key is
	 * used in PassValueUtil, in Bundles and in the image-viewer map.
	 */
	public static final String KEY_GROUP_FILE_ITEM_CATALOG_PATH = "key_group_file_item_catalog_path";

	public static final String KEY_GROUP_FILE_ITEM_CATALOG_NAME_PATH = "key_group_file_item_catalog_name_path";

	public static final String KEY_USER_ACCOUNT_INFO = "key_user_account_info";

	public static final String KEY_GROUP_ID = "key_group_id";

	public static final String KEY_DELETE_SUCCEED_MODE = "key_delete_succeed_mode";

    private final String TAG = GroupFilePresenter.class.getSimpleName();
    protected GroupFileViewController viewController;
    protected BroadcastHelper broadcastHelper;
    protected Activity context;
    protected String rootPath = "00019700101000000001/00019700101000000216";
	/**
	 * Set once from the root catalog's file ID (the group ID) and sent with every list request;
	 * list replies that don't match it are dropped in getGroupFileListSuccess.
	 */
	protected String currentCatalogId;
	/**
	 * The catalog this presenter lists. It is built as the group root in the constructor and is
	 * the base for every child path, which is formed by appending "/" and an ID.
	 */
	public CloudFileInfoModel currentCatalog;
    protected Group group;
	private GroupFileDataManager dataManager;
	private FileManagementDialog fileManagementDialog;
	/**
	 * Set by setFromType; the value 11 changes how getGroupFileListFail reacts to the one error
	 * code it checks.
	 */
	private int fromType;
	/**
	 * True from requestGroupFileList until a list callback arrives; while it is set, sorting is
	 * disabled in the view and showFileManagementDialog returns without showing.
	 */
	private boolean isRequestList;
	private FileProgressDialog deleteProDialog;
	private FileProgressDialog copyProDialog;
	private FileProgressDialog moveProDialog;
	/**
	 * Loaded from ConfigUtil with default 0 in init, then kept in step with the management dialog
	 * and with ViewModeChangedEvent; orderType below follows OrderTypeChangedEvent the same way.
	 */
	private int viewMode;
	private int orderType;
	private BottomBarHelper bottomBarHelper;
	/**
	 * Shared builder reused for each bottom-bar action; each call sets only the fields it needs
	 * before build().
	 */
	private BottomBarParameter.BottomBarParameterBuilder bottomBarParamBuilder;
	/**
	 * Filled in initData with the stored phone number and account type "1", then passed to the
	 * data manager and to the file viewers.
	 */
	private AccountInfo userAccountInfo = new AccountInfo();
	/**
	 * Registered with MessageCenter in initData and used as the bottom bar's handler; its messages
	 * prune or reload the list.
	 */
	private GroupFileHandler mainHandler;
	/**
	 * ID of the newest batch task. A copy also goes to Preferences, and that copy selects the task
	 * type when a poll finishes.
	 */
	private String taskID;
	private OnGroupSharedNewMenuClick onMenuClickListener;
	private GroupMemberRightsUtil rightsUtil;//权限可见性工具类
	protected InviteCardDismissBroadcastReceiver inviteCardDismissBroadcastReceiver;

    private CloudFileInfoModel mTempModel;//用作临时取消隐藏文件夹的节点数据buf，以便成功回调后清理相关隐藏文件夹（文件）数据

    private HideCatalogHelper mHideCatalogHelper;

	/**
	 * Order matters: group must be read before createRootCatalog and init use group.groupID, and
	 * init must run before initData, which needs mainHandler and orderType. If PassValueUtil holds
	 * no Group under "open_group", group stays null and reading group.groupID throws
	 * NullPointerException.
	 */
	public GroupFilePresenter(Activity context, GroupMemberRightsUtil rightsUtil) {
        this.context = context;
        this.rightsUtil = rightsUtil;
		mHideCatalogHelper = new HideCatalogHelper(context);
        // BroadcastHelper reports back to this presenter; it is unregistered in onDestroy.
        broadcastHelper = new BroadcastHelper(context, this);
        broadcastHelper.registerBroadcast();
        getIntentData();

        currentCatalog = createRootCatalog(group.groupID);
		currentCatalogId = currentCatalog.getFileID();

		init();
        initData();

		//注册相关广播接收器
		IntentFilter iFilter = new IntentFilter("invite_card_close");
		// The invite-card receiver only exists after init(), so it can only be registered here,
		// after init() has run.
		LocalBroadcastManager.getInstance(context).registerReceiver(inviteCardDismissBroadcastReceiver, iFilter);
		//注册EventBus
		EventBus.getDefault().register(this);
    }

    /**
     * Reads the Group stored by the opening screen; a value of any other type is ignored and group
     * keeps its prior value.
     */
    protected void getIntentData(){
		Object objectGroup = PassValueUtil.getValue("open_group", false);
		if(objectGroup != null && objectGroup instanceof Group){
			this.group = (Group) objectGroup ;
		}
    }

    /**
     * Leaves every collaborator unset; any method that touches viewController, dataManager or
     * group needs them assigned before it runs.
     */
    public GroupFilePresenter() {
    }

    @Override
	public View getView() {
		return viewController.getView();
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
		// Leaving the tab drops any selection or operation mode back to the plain list.
		viewController.restoreViewShowStatus();
	}

	/**
	 * Releases what the constructor registered: BroadcastHelper, pending data-manager callbacks,
	 * any open progress dialogs and the invite-card receiver.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);//注销EventBus
		broadcastHelper.unRegisterBroadcast();
		dataManager.removeCallbacksAndMessages();
		if (deleteProDialog != null) {
			deleteProDialog.dismiss();
		}
		if (copyProDialog != null) {
			copyProDialog.dismiss();
		}
		if (moveProDialog != null) {
			moveProDialog.dismiss();
		}
		LocalBroadcastManager.getInstance(context).unregisterReceiver(inviteCardDismissBroadcastReceiver);
	}

	@Override
	public void onAddMenuClick() {
        if (onMenuClickListener != null) {
			// Forwards the add-menu tap with the value 2 and the current catalog; nothing happens
			// if no listener was set.
			onMenuClickListener.onAddMenuClick(2, currentCatalog);
        }
	}

	@Override
	public void onLoadMore() {
		// With 20 items held, loadIndex is 20 + 1 = 21, so the next page starts right after the
		// last item.
		int currentCatalogSize = viewController.getCurrentCatalogData().size();
		int loadIndex = currentCatalogSize + REFRESH_START_LOAD_INDEX;

		LogUtil.i(TAG, "onLoadMore()..........." + loadIndex);
		requestGroupFileList(loadIndex);
	}

	@Override
	public void onRefresh() {
		//默认下拉从第一张开始
		LogUtil.i(TAG, "onRefresh()..........." + REFRESH_START_LOAD_INDEX);
		requestGroupFileList(REFRESH_START_LOAD_INDEX);
	}

	@Override
	public void openFile(CloudFileInfoModel bean) {
		LogUtil.i(TAG, "openFile()..........." + bean.getContentType());
		int cloudFileType = bean.getContentType();
		// Content type 1 goes to openImageTypeFile, 2 to openMusicTypeFile and 3 to
		// openVideoTypeFile; any other type is first tried with checkPreviewEml and otherwise
		// falls back to openOtherTypeFile.
		switch (cloudFileType) {
			case 1:
				openImageTypeFile(bean);
				break;
			case 2:
				openMusicTypeFile(bean);
				break;
			case 3:
				openVideoTypeFile(bean);
				break;
			default:
				if (CloudFileOpenUtils.checkPreviewEml(context.getApplicationContext(), bean)) {
					// The preview screen takes its context from PassValueUtil, so these values are
					// stored before gotoCloudPreview; the bean itself also gets the group ID and
					// parent path.
					PassValueUtil.putValue("entry_from", 6);
					PassValueUtil.putValue(KEY_GROUP_FILE_ITEM_CATALOG_PATH, currentCatalog.getFullIdPath());
					PassValueUtil.putValue(KEY_GROUP_ID, group.groupID);
					PassValueUtil.putValue(KEY_USER_ACCOUNT_INFO, userAccountInfo);
					ILoginLogic mICloudLogin = (ILoginLogic) LogicBuilder.getInstance(context)
							.getLogicByInterfaceClass(ILoginLogic.class);
					bean.setGroupId(this.group.groupID);
					bean.setFullParentCatalogPath(this.currentCatalog.getFullIdPath());
					CloudFileOpenUtils.gotoCloudPreview(context, bean, mICloudLogin);
				} else {
					openOtherTypeFile(bean);
				}
				break;
		}
	}

	@Override
	public void openFolder(int positon, CloudFileInfoModel cloudBean) {
		// The child inherits its paths from the current catalog: parent ID path "r/g" and file ID
		// "f" give "r/g/f", and the name path is built the same way from names. The passed bean is
		// changed in place.
		cloudBean.setFullIdPath(currentCatalog.getFullIdPath() + "/" + cloudBean.getFileID());
		cloudBean.setFullPathName(currentCatalog.getFullPathName() + "/" + cloudBean.getName());
		GroupFileBrowserActivity.launch(context, 1, group, cloudBean);
	}

    @Override
    public void hideCatalog(int openType, CloudFileInfoModel cloudFileInfoModel) {
        // Types 0 and 1 both reset the view and start HideCatalogActivity for a result with that
        // type; type 2 asks to unhide; any other value does nothing.
        if (openType == 0) {
	        if (viewController != null) {
		        viewController.restoreViewShowStatus();
	        }
	        HideCatalogActivity.launchForResult(context, 0, this.group,
			        cloudFileInfoModel.getFileID(), cloudFileInfoModel.getName());
        }else if (openType == 1) {
	        if (viewController != null) {
		        viewController.restoreViewShowStatus();
	        }
	        HideCatalogActivity.launchForResult(context, 1, this.group,
			        cloudFileInfoModel.getFileID(), cloudFileInfoModel.getName());
        }else if (openType == 2) {
	        String catalogName = cloudFileInfoModel != null ? cloudFileInfoModel.getName() : "";
	        if (mHideCatalogHelper != null) {
		        mHideCatalogHelper.showCancelHideCatalogDialog(catalogName, new ConfirmDialog.DialogCallback() {
			        @Override
			        public void submit() {
				        //取消隐藏
				        if (NetworkUtil.checkNetworkV2(context)) {
					        if (cloudFileInfoModel != null) {
						        mTempModel = cloudFileInfoModel;
						        List<String> filedIds = new ArrayList<>();
						        filedIds.add(cloudFileInfoModel.getFileID());
						        dataManager.hideGroupCatalog(group.groupID, GroupShareDetailActivity.CANCEL_HIDE_CATALOG_ACTION_TYPE, filedIds);
						        if (viewController != null) {
							        viewController.restoreViewShowStatus();
						        }
					        }
				        } else {
					        ToastUtil.showDefaultToast(context, context.getResources().getString(R.string.hide_catalog_cancel_fail_net_error));
				        }
			        }

			        @Override
			        public void cancel() {
			        }
		        });
	        }
        }
    }

    @Override
    public void hideOpeationDeny(String title, String content) {
        // The selection mode is closed before the tips dialog appears, so the plain list sits
        // behind it.
        if (viewController != null) {
            viewController.restoreViewShowStatus();
        }
        CommonDialogUtil.showGroupHideOperationTipsDialog(context, title, content);
    }

    @Override
    public void oprationDeny(String content) {
        CommonDialogUtil.showGroupShareOprationDialog(context, content);
    }

    @Override
	public void deleteFiles(List<CloudFileInfoModel> cloudBeanList) {
		// Hidden items are counted so the confirm text can name them: 3 items with 1 hidden use
		// the with-hide format with the arguments 3 and 1.
		int hidecount = 0;//选中隐藏文件文件夹数量
		String title = context.getString(R.string.group_delete_file);
		for (int i = 0; i < cloudBeanList.size(); i++) {
			if (cloudBeanList.get(i).isHide()) {
				hidecount ++;
			}
		}
		String content = "";
		if (hidecount == 0) {
			content = String.format(
					context.getString(R.string.group_file_delete_dialog_content_tip_format),
					cloudBeanList.size());
		}else {
			content = String.format(
					context.getString(R.string.group_file_delete_dialog_content_tip_format_with_hide_file),
					cloudBeanList.size(), hidecount);
		}
		// For one item, a role other than 2, or a list made only of the member's own uploads,
		// everything selected is deleted after a plain confirm. Otherwise a role-2 member sees a
		// warning, and only rightsUtil.filtFiles of the list is sent.
		if (cloudBeanList.size() == 1 || rightsUtil.getRole() != 2 || rightsUtil.isListSelfCreated(cloudBeanList)) {
            AlertDialogFactory.createFactory(context).getAlertDialog(title, content, "确定",
                    "取消", new AlertDialogFactory.OnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
							if (deleteProDialog != null) {
								deleteProDialog.dismiss();
							}
							// The current catalog's full ID path tells the server where the items
							// live; the list only changes when deleteGroupFileSucceed arrives.
							dataManager.deleteGroupContent(currentCatalog.getFullIdPath(), cloudBeanList);
							viewController.restoreViewShowStatus();
						}
                    }, null).setCanceledOnTouchOutside(false);
		}else if (rightsUtil.getRole() == 2) {
			final String dialogContent = "分享者仅支持删除自己上传的文件，共享群文件删除后不能恢复，确定删除？";
			CommonDialogUtil.showGroupShareListOprationDialog(context, dialogContent, new AlertDialogFactory.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					if (deleteProDialog != null) {
						deleteProDialog.dismiss();
					}
					dataManager.deleteGroupContent(currentCatalog.getFullIdPath(), rightsUtil.filtFiles(cloudBeanList));
					viewController.restoreViewShowStatus();
				}
			});
		}

	}

	@Override
	public void moveFiles(List<CloudFileInfoModel> cloudBeanList, GroupMemberRightsUtil rightsUtil) {
		LogUtil.i(TAG, "running moveFiles()............");
		// IDs of the selected folders are passed to the directory picker along with the item
		// count; plain files add nothing to this list.
		final ArrayList<String> moveCatalogId = new ArrayList<>();
		for (CloudFileInfoModel s : cloudBeanList) {
			if (s.isFolder()) {
				moveCatalogId.add(s.getFileID());
			}
		}
		final List<CloudFileInfoModel> finalCloudBeanList = cloudBeanList;
		// Same rule as deleteFiles; narrowing a role-2 selection to the member's own uploads
		// happens later, in startMoveGroupFile.
		if (cloudBeanList.size() == 1 || rightsUtil.getRole() != 2 || rightsUtil.isListSelfCreated(cloudBeanList)) {
			SelectDirectoryActivity.launchForResult(context, SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, group,
					null, moveCatalogId, cloudBeanList.size());
		} else {
			CommonDialogUtil.showGroupShareListOprationDialog(context, "分享者仅支持移动自己上传的文件，确定移动？", new AlertDialogFactory.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					SelectDirectoryActivity.launchForResult(context, SelectDirectoryActivity.LaunchType.MOVE_TO_OTHER_FOLDER, group,
							null, moveCatalogId, finalCloudBeanList.size());
				}
			});
		}
	}

	@Override
	public void downLoadFiles(List<CloudFileInfoModel> cloudBeanList) {
		LogUtil.i(TAG, "running downLoadFiles()............");
		// The selection mode closes first; the download then runs in the data manager with the
		// group ID and the current catalog path.
		viewController.restoreViewShowStatus();
		dataManager.downGroupFileList(cloudBeanList, group.groupID, currentCatalog.getFullIdPath());
	}

	@Override
	public void reNameFile(CloudFileInfoModel cloudBean) {
		// bottomBarParamBuilder is shared, so the model and listener set here replace any left
		// from an earlier rename.
		BottomBarParameter bottomBarParam = bottomBarParamBuilder
				.withOptModel(cloudBean)
				.withRenameListener(new RenameAction.RenameConfirmListener() {
					@Override
					public void onConfirm(CloudFileInfoModel cloudFile, String newName) {
						// Rights are checked again on confirm: role 1 or the item's creator may
						// rename; anyone else gets the deny dialog and no request is sent.
						if (rightsUtil.getRole() == 1 || rightsUtil.isSelfCreated(cloudFile)) {
							// Folders and files use different server calls, but both receive the
							// current path plus "/" plus the item ID.
							if (cloudBean.isFolder()) {
                                String catalogId = cloudBean.getFileID();
                                String oprNodeFullIdPath = currentCatalog.getFullIdPath() + "/" + catalogId;
								dataManager.modifyGroupCatalog(catalogId, newName, oprNodeFullIdPath);
							} else {
                                String contentId = cloudBean.getFileID();
                                String parentCatalogId = currentCatalog.getFullIdPath() + "/" + contentId;
								dataManager.modifyGroupContent(contentId, newName,parentCatalogId);
							}
						} else {
							String dialogContent = "分享者仅支持重命名自己上传的文件";
							oprationDeny(dialogContent);
						}
					}
				}).build();
		bottomBarHelper.clickItem(ItemType.RENAME, bottomBarParam);
		viewController.restoreViewShowStatus();
	}

	@Override
	public void copyGroupFileFail(String errorCode) {
		LogUtil.i(TAG, "copyGroupFileFail()..........." + errorCode);
        if (copyProDialog != null) {
            copyProDialog.dismiss();
        }
 	    // Only this one code opens the group-disband dialog; every other code is mapped by
 	    // ErrorCodeUtil together with the group ID.
 	    if ("1909011503".equals(errorCode)) {
			CommonDialogUtil.showGroupDisbandDialog(context);
		}else {
			ErrorCodeUtil.handlerCopyGroupFileToCloudError(context, errorCode, this.group.groupID);
		}
	}

	@Override
	public void copyGroupFileSucceed(List<String> succeedIdList, int failCount) {
		LogUtil.i(TAG, "copyGroupFileSucceed()..........." + failCount);
		if (copyProDialog != null) {
			// The toast waits until the dialog's progress completes. With failCount 0 it shows the
			// plain success text; otherwise, for example, 4 succeeded and 1 failed fill the format
			// with 4 and 1. No toast appears while copyProDialog is null.
			copyProDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
				@Override
				public void onProcessCompleted() {
					if (failCount == 0) {
						ToastUtil.showDefaultToast(context, R.string.group_file_copy_succeed);
					} else {
						ToastUtil.showDefaultToast(context,
								String.format(context.getString(R.string.group_file_copy_same_succeed), succeedIdList.size(),failCount));
					}
				}
			});
			copyProDialog.startProgress();
		}
	}

	@Override
	public void downloadFailGroupDisband(String groupId) {
		LogUtil.i(TAG, "downloadFailGroupDisband()..........." + groupId);
		// Disband notices for other groups are ignored.
		if (group.groupID.equals(groupId)) {
			CommonDialogUtil.showGroupDisbandDialog(context);
		}
	}

	@Override
	public void deleteGroupFileFail(String errorCode) {
		LogUtil.i(TAG, "deleteGroupFileFail()..........." + errorCode);
		if (deleteProDialog != null) {
			deleteProDialog.dismiss();
		}
		if ("1909011503".equals(errorCode)) {
			CommonDialogUtil.showGroupDisbandDialog(context);
		}else {
			ToastUtil.showDefaultToast(context, ErrorCodeUtil.getDeleteGroupFileErrorTips(errorCode));
		}
	}

	@Override
	public void moveGroupFileFail(String errorCode) {
		LogUtil.i(TAG, "moveGroupFileFail()..........." + errorCode);
		if (moveProDialog != null) {
			moveProDialog.dismiss();
		}
	}

	@Override
	public void moveGroupFileSucceed(String catalogId, List<String> succeedIdList, List<String> failIdList, List<String> failNameList, int failCount) {
		LogUtil.i(TAG, "moveGroupFileSucceed()..........." + failCount);
		// Moved items leave this list; updateFolder then reloads only if catalogId equals the
		// current catalog's file ID.
		viewController.removeFiles(succeedIdList);
		if (viewController.getCurrentCatalogData().size() == 0) {
			viewController.showEmptyView();
		} else {
			viewController.showSuccessView();
		}
		viewController.restoreViewShowStatus();
		updateFolder(catalogId);
		LogUtil.d(TAG, "成功移动:" + succeedIdList.size());
	}

	@Override
	public void getGroupFileListFail(boolean isRefresh, String failToast) {
		LogUtil.i(TAG, "getGroupFileListFail()..........." + failToast);
		// Clearing the flag re-enables sorting and the management dialog even though the request
		// failed.
		isRequestList = false;
		viewController.setSortDisabled(isRequestList);
		if ("1909011503".equals(failToast)) {
			// With fromType 11, the "action_hide_group_tab" broadcast and the no-file view replace
			// the disband dialog.
			if (fromType == 11) {
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_hide_group_tab"));
				viewController.showNoFileView();
			}else {
				CommonDialogUtil.showGroupDisbandDialog(context);
			}
		}else {
			// The error view appears only when no items are shown, so items already loaded stay
			// visible; the refresh or load-more indicator is then finished.
			disposeQryContentError();
			if (isRefresh) {
				viewController.finishRefresh(true, false);
			} else {
				viewController.finishLoadMore(true, false);
			}
			ToastUtil.showDefaultToast(context, ErrorCodeUtil.getGroupFileListErrorTips(failToast));
		}
	}

	@Override
	public void getGroupFileListSuccess(boolean allowOpr, boolean forceRefresh, boolean isLoadMore, String fullIdPath, List<CloudFileInfoModel> newListData) {
		LogUtil.i(TAG, "getGroupFileListSuccess()..........." + fullIdPath);
		// A reply whose fullIdPath fails the != test against currentCatalogId is dropped, leaving
		// isRequestList and the list untouched.
		if(currentCatalogId != fullIdPath){
			Log.i(TAG,"discard request group file list");
			return ;
		}
		isRequestList = false;
		viewController.setSortDisabled(isRequestList);
		// forceRefresh replaces the list, while any other reply is appended as a further page; the
		// view then switches between empty and success by the resulting size.
		if (forceRefresh) {
			viewController.setData(newListData);
			viewController.finishRefresh(allowOpr, isLoadMore);
		} else {
			viewController.addData(newListData);
			viewController.finishLoadMore(true, isLoadMore);
		}
		if (viewController.getCurrentCatalogData().size() == 0) {
			viewController.showEmptyView();
		} else {
			viewController.showSuccessView();
		}
	}

	@Override
	public void getGroupFileNetWorkError(boolean isRefresh) {
		LogUtil.i(TAG, "getGroupFileNetWorkError()..........." + isRefresh);
		isRequestList = false;
		viewController.setSortDisabled(isRequestList);
		// finishRefresh and finishLoadMore get false as their first argument here, whereas the
		// server-error path passes true.
		if (isRefresh) {
			viewController.finishRefresh(false, false);
		} else {
			viewController.finishLoadMore(false, false);
		}
		disposeQryContentError();
	}

	@Override
	public void updateFolder(String fullId) {
		LogUtil.i(TAG, "upload group file succeed uploadCatalogId:" + fullId);
		// Reloads from the first page only when the changed folder is the one on screen; other
		// folders are left alone.
		if ((currentCatalog.getFileID()).equals(fullId)) {
			requestGroupFileList(REFRESH_START_LOAD_INDEX);
		}
	}

	@Override
	public void modifyNameFail(String errorCode) {
		// The rename dialog is closed on both paths before any message is shown.
		bottomBarHelper.disMissRenameDialog();
		if ("1909011503".equals(errorCode)) {
			CommonDialogUtil.showGroupDisbandDialog(context);
		}else {
			ToastUtil.showDefaultToast(context, ErrorCodeUtil.getModifyGroupFileErrorTips(errorCode));
		}
	}

	public void createFolderFail(String errorCode) {
	}

	@Override
	public void modifyNameSucceed(boolean isFolder, String contentId,String newName) {
		bottomBarHelper.disMissRenameDialog();
		ToastUtil.showDefaultToast(context, R.string.group_file_modify_succeed);//重命名成功吐司提示
		// The whole list is reloaded from index 1 rather than updating the renamed item in place.
		requestGroupFileList(REFRESH_START_LOAD_INDEX);
	}



	public void showFileManagementDialog() {
		// Blocked while a list request is in flight, so the sort order can't change under a
		// pending page.
		if (isRequestList) {
			return;
		}
		// Created once and reused; later calls only show it with the current view mode and order.
		if (fileManagementDialog == null) {
			fileManagementDialog = new FileManagementDialog(context, new FileManagementDialog.OnManagementItemClickListener() {
				@Override
				public void onOrderTypeClick(int orderType) {
					handleOrderTypeClick(orderType, true);
				}

				@Override
				public void onSelectFileClick() {
					// handleSelectFileClick ignores the tap when the list is empty.
					handleSelectFileClick(viewController.getData().size());
				}

				@Override
				public void onViewModeClick(int viewMode) {
					handleViewModeClick(viewMode, true);
				}
			});
		}
		fileManagementDialog.show(viewMode, orderType);
	}


	/*
		处理排序广播
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
		// Events posted by this class carry EventSource.GroupShareRoot and are skipped, so a
		// dialog choice isn't handled twice; any other GroupFilePresenter skips them too.
		if (event.getEventSource() == EventSource.GroupShareRoot) {
			return;
		}
		// Only a real change of order triggers a reload.
		if (this.orderType != event.getOrderType()) {
			handleOrderTypeClick(event.getOrderType(), false);
		}
	}

	/**
	 * isBroadCast is true only for a choice made in this presenter's dialog; the order is then
	 * saved with ConfigUtil and announced on EventBus. In both cases the in-flight list request is
	 * cancelled before the new order is set, so the reload that follows is the one request left
	 * for the list.
	 */
	private void handleOrderTypeClick(int orderType, boolean isBroadCast) {
		this.orderType = orderType;
		if (isBroadCast) {
			ConfigUtil.setFileManagerSortType(context, this.orderType);
			EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.GroupShareRoot, orderType));
		}
		dataManager.cancelRequestGroupFileList();
		dataManager.setOrderType(orderType);
		viewController.showLoadingView();
		onRefresh();
	}

	/*
		处理视图广播
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleViewModeChanged(ViewModeChangedEvent event) {
		if (event.getEventSource() == EventSource.GroupShareRoot) {
			return;
		}
		if (this.viewMode != event.getViewMode()) {
			handleViewModeClick(event.getViewMode(), false);
		}
	}

	/**
	 * Same pattern as handleOrderTypeClick, but only the layout changes and no data is reloaded.
	 */
	private void handleViewModeClick(int viewMode, boolean isBroadCast) {
		this.viewMode = viewMode;
		if (isBroadCast) {
			ConfigUtil.setFileManagerViewMode(context, this.viewMode);
			EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.GroupShareRoot, viewMode));
		}
		viewController.updateViewMode(this.viewMode);
	}

	private void handleSelectFileClick(int filesCount) {
		if (filesCount > 0) {
			// Switches the view to show state 2 for picking files; isShowingRoot treats state 1 as
			// the plain list.
			viewController.setFileShowState(2, -1);
		}
	}

	//////////////////////////////------------群文件操作结果反馈底部操作工具条---------------/////////////////////////////////

	/**
	 * 全部转存到云端
	 */
	@Override
	public void saveToCloud(List<CloudFileInfoModel> selectList) {
		// The benefit is checked for the number of selected items; if none is available, the
		// bottom-bar copy action is not started.
		VipOperation vipOperation = new VipOperation("RHR004");
		if (!vipOperation.queryAvailableBenefit(context, selectList.size())) {
			return ;
		}
		BottomBarParameter bottomBarParam = bottomBarParamBuilder
				.withOptFileCount(selectList.size()).build();
		bottomBarHelper.clickItem(ItemType.SHARE_COPY_TO_CLOUD, bottomBarParam);
	}

	//////////////////////////////------------群文件操作结果反馈底部操作工具条---------------/////////////////////////////////


	@Override
	public void onRequestNetWorkError(final GroupRequestTag.GroupContentOperType reqType) {
		LogUtil.i(TAG, "onRequestNetWorkError()..........." + reqType);
		// The toast shows for every call, even when reqType is null; the switch then closes
		// whichever dialog belongs to the failed request.
		ToastUtil.showDefaultToast(context, R.string.cloud_home_page_net_error);
		if(reqType == null){
			return;
		}
		switch (reqType) {
			case CREATE_BATCH_OR_TASK:
			case QUERY_BATCH_OPR_TASK_DETAIL:
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case DEL_CONTENT:
				if (deleteProDialog != null) {
					deleteProDialog.dismiss();
				}
				break;
			case COPY_CONTENT:
				if (copyProDialog != null) {
					copyProDialog.dismiss();
				}
				break;
			case MOVE_CONTENT:
				if (moveProDialog != null) {
					moveProDialog.dismiss();
				}
			case MODIFY_CONTENT:
			case MODIFY_CATALOG:
				bottomBarHelper.disMissRenameDialog();
				break;
			default:
				break;
		}
	}

    /**
     * The root's ID path depends on the group ID's length. A 32-character ID puts its first 12
     * characters before the second fixed segment, and a 33-character ID its first 13; any other
     * length, or an empty ID, keeps the two fixed segments unchanged, followed by "/" and the ID.
     */
    protected CloudFileInfoModel createRootCatalog(String groupId) {
        CloudFileInfoModel rootCatalog = new CloudFileInfoModel();
		String s = "";
		if (!TextUtils.isEmpty(groupId)){
			if (groupId.length() == 32) {
				s = groupId.substring(0, 12);
			}
			else if (groupId.length() == 33) {
				s = groupId.substring(0, 13);
			}
		}
		if (!TextUtils.isEmpty(s)) {
			rootCatalog.setFullIdPath("00019700101000000001/" + s + "00019700101000000216/" + groupId);
		} else {
			rootCatalog.setFullIdPath("00019700101000000001/00019700101000000216/" + groupId);
		}

        // The names come from the group field, so group must be set before this method is called.
        rootCatalog.setFullPathName(group.groupName);

        rootCatalog.setFileID(groupId);

        rootCatalog.setName(group.groupName);

        rootCatalog.setLocalPath("/");

        return rootCatalog;
    }

	public void init() {
		// Registers the empty, ring-loading and error status callbacks with StatusSir before the
		// view controller is built.
		StatusSir.beginBuilder()
				.addCallback(new EmptyCallback())
				.addCallback(new RingLoadingCallback())
				.addCallback(new ErrorCallback())
				.commit();
		mainHandler = new GroupFileHandler(context);
		inviteCardDismissBroadcastReceiver = new InviteCardDismissBroadcastReceiver(this);
		viewMode = ConfigUtil.getFileManagerViewMode(context, 0);
		orderType = ConfigUtil.getFileManagerSortType(context, 0);
		// The view controller receives currentCatalog, which is why the constructor builds the
		// root catalog before calling init.
		viewController = new GroupFileViewController(context, group.groupID, currentCatalog, viewMode, this, rightsUtil);
		bottomBarHelper = new BottomBarHelperImpl(context, mainHandler);
		bottomBarParamBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
		viewController.setBottomBarHelper(bottomBarHelper);
		// The loading view stays until the first list callback switches to the empty, success or
		// error view.
		viewController.showLoadingView();
	}

	protected void initData() {
		userAccountInfo.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
		userAccountInfo.accountType = "1";
		// From here the handler receives MessageCenter messages until removeHandleCallBacks is
		// called.
		MessageCenter.getInstance().addHandler(mainHandler);
        // The data manager gets the orderType just read in init, so the first page already uses
        // the saved sort.
        dataManager = new GroupFileDataManager(context, group.groupID, userAccountInfo, orderType, this);

		requestGroupFileList(REFRESH_START_LOAD_INDEX);
	}

	public void requestGroupFileList(int startLoadIndex) {
		// Raising the flag before the request disables sorting until one of the list callbacks
		// clears it.
		isRequestList = true;
		viewController.setSortDisabled(isRequestList);

		String oprFullPath = currentCatalog.getFullIdPath();
		dataManager.requestGroupFileList(currentCatalogId, oprFullPath, startLoadIndex);
	}

	public void startMoveGroupFile(String targetCatalogFullIdPath) {
		String currentFullIdPath = currentCatalog.getFullIdPath();
		// Moving into the folder already shown is refused with a toast, and no request is sent.
		if (currentFullIdPath.equals(targetCatalogFullIdPath)) {
			ToastUtil.showDefaultToast(context, R.string.group_file_move_fail_for_same_catalog);
			return;
		}
		if (moveProDialog != null) {
			moveProDialog.dismiss();
		}
		// Role-2 members move only their own uploads from the selection; every other role moves
		// the whole selection.
		if (rightsUtil.getRole() == 2) {
			dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(), rightsUtil.filtFiles(viewController.getSelectList()), targetCatalogFullIdPath);
		}else {
			dataManager.moveGroupContentCatalog(currentCatalog.getFullIdPath(), viewController.getSelectList(), targetCatalogFullIdPath);
		}

		viewController.restoreViewShowStatus();
	}

	public void startCopyGroupContentToCloud(String targetCloudFullIdPath) {
		LogUtil.i(TAG, "startCopyGroupContentToCloud-->cloudPath:" + targetCloudFullIdPath);
		if (copyProDialog != null) {
			copyProDialog.dismiss();
		}
		// Copies the whole selection, with no role filter, from the current catalog to the given
		// cloud path.
		dataManager.copyGroupContentToCloud(currentCatalog.getFullIdPath(), viewController.getSelectList(), targetCloudFullIdPath);
		viewController.restoreViewShowStatus();
	}

	public void returnBack() {
		// Any show state other than 1, the state isShowingRoot reports, is reset; in state 1
		// nothing happens.
		if (viewController.getFileShowState() != 1) {
			viewController.restoreViewShowStatus();
		}
	}

	public boolean isShowingRoot() {
		return this.viewController.getFileShowState() == 1;
	}

	public void setFileOperationBarStatus() {
		viewController.setFileOperationBarStatus();
	}

	public void setTitleDelegate(TitleDelegate titleDelegate) {
		viewController.setTitleDelegate(titleDelegate);
	}

	@Override
	public void onInviteCardDismiss() {
		viewController.hideInviteCardView();
	}

	public void setHeadViewVisible() {
		viewController.setHeadViewVisible(group);
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setOnMenuClickListener(OnGroupSharedNewMenuClick onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	public void removeHandleCallBacks() {
		MessageCenter.getInstance().removeHandler(mainHandler);
	}

	public void createFolderSucceed(final String catalogId, final String catalogName) {
		// Posted through mainHandler, so it runs on that handler's looper; the new folder opens in
		// the browser, and the list here reloads from the first page.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				CloudFileInfoModel cloudBean = GroupFileUtil.createCatalog(currentCatalog.getFullIdPath() + "/" + catalogId,
						currentCatalog.getFullPathName() + "/" + catalogName, currentCatalog.getFileID(), catalogId, catalogName);
				GroupFileBrowserActivity.launch(context, 1, group, cloudBean);
				requestGroupFileList(REFRESH_START_LOAD_INDEX);
			}
		});
	}

	private void disposeQryContentError() {
		// Shows the error view only when nothing is loaded; otherwise the items already shown stay
		// on screen.
		if (viewController.getCurrentCatalogData().size() == 0) {
			viewController.showErrorView();
		} else {
			viewController.showSuccessView();
		}
	}

	public void updateGroupInfo() {
		// Copies the group's current name onto currentCatalog's display name and path name.
		if (currentCatalog != null) {
			currentCatalog.setFullPathName(group.groupName);
			currentCatalog.setName(group.groupName);
		}
	}

	private void openImageTypeFile(CloudFileInfoModel cloudBean) {
		// Only the type-1 items in the loaded list are passed, so the viewer gets that filtered
		// list; 6 is the same entry value used by the other openers in this class.
		List<CloudFileInfoModel> imgModelList = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 1);
		Map<String, Object> map = new HashMap<>();
		map.put(KEY_GROUP_FILE_ITEM_CATALOG_PATH, currentCatalog.getFullIdPath());
		map.put(KEY_GROUP_FILE_ITEM_CATALOG_NAME_PATH, currentCatalog.getFullPathName());
		map.put(KEY_GROUP_ID, group.groupID);
		map.put(KEY_USER_ACCOUNT_INFO, userAccountInfo);
		CloudFileOpenUtils.openCloudBigThumbnail(context, cloudBean, imgModelList, 6, map);
	}

	private void openMusicTypeFile(CloudFileInfoModel cloudBean) {
		List<CloudFileInfoModel> musicModelList = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 2);

		OpenCloudFileOperator openCloudFileOperator = new OpenCloudFileOperator(context);
		Bundle extra = new Bundle();
		extra.putString(KEY_GROUP_FILE_ITEM_CATALOG_PATH, currentCatalog.getFullIdPath());
		extra.putString(KEY_GROUP_FILE_ITEM_CATALOG_NAME_PATH, currentCatalog.getFullPathName());
		extra.putString(KEY_GROUP_ID, group.groupID);
		// Music passes the ID path, the name path and the group ID in a Bundle, but not the
		// account info.
		openCloudFileOperator.openCloudMedia(cloudBean, musicModelList, 6, extra);
	}

	private void openVideoTypeFile(CloudFileInfoModel cloudBean) {
		// Unlike music, no name path is added to the Bundle here.
		List<CloudFileInfoModel> videoModelList = FileCheckUtil.filterFileForType(viewController.getCurrentCatalogData(), 3);

		OpenCloudFileOperator openCloudFileOperator = new OpenCloudFileOperator(context);
		Bundle extra = new Bundle();
		extra.putString(KEY_GROUP_FILE_ITEM_CATALOG_PATH, currentCatalog.getFullIdPath());
		extra.putString(KEY_GROUP_ID, group.groupID);
		openCloudFileOperator.openCloudMedia(cloudBean, videoModelList, 6, extra);
	}

    private void openOtherTypeFile(CloudFileInfoModel cloudBean) {
        // ImageBrowserActivity receives the bean and these context values through PassValueUtil,
        // so they are stored before startActivity.
        PassValueUtil.putValue("image_bean", cloudBean);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
		String fileName = cloudBean.getName();
		PassValueUtil.putValue("entry_from", 6);
		PassValueUtil.putValue(KEY_GROUP_FILE_ITEM_CATALOG_PATH, currentCatalog.getFullIdPath());
		PassValueUtil.putValue(KEY_GROUP_FILE_ITEM_CATALOG_NAME_PATH, currentCatalog.getFullPathName());
		PassValueUtil.putValue(KEY_GROUP_ID, group.groupID);
		PassValueUtil.putValue(KEY_USER_ACCOUNT_INFO, userAccountInfo);
		// The file name is swapped for its MIME type; when none is found, the literal
		// "NotSupportFromat" is passed under "other".
		fileName = FileUtil.getFileMIME(fileName);
		if (StringUtils.isEmpty(fileName)) {
			fileName = "NotSupportFromat";
		}
		intent.putExtra("other", fileName);

		context.startActivity(intent);
	}

    /**
     * The task ID is kept in the field for polling and cancelling, in Preferences for the later
     * type lookup, and with its type in BatchOprTaskData; then the loading dialog opens and the
     * first poll starts.
     */
    @Override
    public void createBatchOprTaskSuccess(String taskID, int oprType) {
	    this.taskID = taskID;//保存一份进度操作的taskID
	    Preferences.getInstance(this.context).putTaskID(taskID);
	    //set data of current page
	    BatchOprTaskData.getInstance(context).setType(taskID, oprType);
	    //show loading progress
	    CopyAsyncLoadingDialogUtil.show(context, taskID);
	    //query task detail information
	    queryBatchOprTaskDetail(taskID);
    }

    private void queryBatchOprTaskDetail(String taskId) {
	    dataManager.queryBatchOprTaskDetail(taskId);
    }

    @Override
    public void queryBatchOprTaskDetailSuccess(QueryBatchOprTaskDetail response) {
	    BatchOprTask batchOperTask = response.output.batchOprTask;
	    // A null task or null progress queries again after 1 second.
	    if (batchOperTask == null || batchOperTask.getProgress() == null) {
		    queryBatchOprTaskDetailLater();
		    return;
	    }
	    // Status 2 ends polling: the last progress is shown, the dialog closes 500 ms later, and
	    // the result code is handled. Any other status updates the progress and polls again.
	    if (batchOperTask.getTaskStatus() == 2) {
		    CopyAsyncLoadingDialogUtil.setProgress(batchOperTask.getProgress(), batchOperTask.getTaskID());
		    new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
				    CopyAsyncLoadingDialogUtil.dismiss();
			    }
		    }, 500);
		    BatchOprUtils.handleBatchSuccessCode(context, taskID, batchOperTask.getTaskResultCode());
            // The type is looked up through the task ID saved in Preferences. One type sends
            // "action_personal_cloud_refresh"; two others build a GroupRequestTag for move or
            // delete and feed the reply to dataManager.onGroupContentRequestSuccess so the usual
            // success handling runs; other types stop here.
            switch (BatchOprTaskData.getInstance(context).getType(Preferences.getInstance(context).getTaskID())) {
                case 318767215:
	                Intent intent = new Intent();
	                intent.setAction("action_personal_cloud_refresh");
	                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
                case 318767220:
        		    GroupRequestTag tag = new GroupRequestTag();
        		    tag.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
        		    dataManager.onGroupContentRequestSuccess(tag , response );
                    break;
                case 318767219:
            		 tag = new GroupRequestTag();
            		tag.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;
            		dataManager.onGroupContentRequestSuccess(tag , response );
                    break;
                default:
                    break;
            }
	    } else {
		    CopyAsyncLoadingDialogUtil.setProgress(batchOperTask.getProgress(), batchOperTask.getTaskID());
		    queryBatchOprTaskDetailLater();
	    }
    }

    // Waits 1 second on a new thread, then queries taskID again.
    private void queryBatchOprTaskDetailLater() {
	    // The lambda reads the taskID field when it runs, so if a newer task started in the
	    // meantime, that task is the one polled.
	    ThreadRunner.runInNewThreadAfter(1000, () -> queryBatchOprTaskDetail(taskID));
    }

	@Override
    public void createBatchOprTaskFailure(int oprType, String errorCode) {
		 // Without network, a fixed offline toast replaces the error-code handling; the loading
		 // dialog closes either way.
		 if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
			BatchOprUtils.handleCreateBatchFailureCode(context, oprType, errorCode);
		 } else {
			ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
		 }
		 CopyAsyncLoadingDialogUtil.dismiss();
     }

    @Override
    public void queryBatchOprTaskDetailFailure(Object response) {
	    if (response != null) {
		    // response is expected to be an Object[] holding the task ID, an error code (Integer
		    // or String, turned into a String) and an optional third Boolean.
		    Object[] failureParams = (Object[]) response;
		    String taskID = (String) failureParams[0];
		    Boolean isCanceled = false;
		    String errorCode = "";
		    if (failureParams[1] instanceof Integer) {
                errorCode = String.valueOf(failureParams[1]);
            } else {
                errorCode = (String) failureParams[1];
            }
		    if (failureParams.length == 3) {
			    isCanceled = (Boolean) failureParams[2];
		    }
		    // The whole array goes to BatchOprUtils. For move and delete tasks a tag is then
		    // built, so dataManager.onGroupContentFail runs its normal failure path with the code.
		    BatchOprUtils.handleBatchFailureCode(context, response, false);
		    CopyAsyncLoadingDialogUtil.dismiss();
            GroupRequestTag tag = new GroupRequestTag() ;//构造一tag，再失败回调
            switch (BatchOprTaskData.getInstance(context).getType(Preferences.getInstance(context).getTaskID())) {
                case 318767220:
            		tag.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
                    dataManager.onGroupContentFail(tag , errorCode);
                    break;
                case 318767219:
            		tag.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;
                    dataManager.onGroupContentFail(tag , errorCode);
                    break;
                default:
                    break;
            }
	    }
    }

    @Override
    public void cancelBatchOprTaskSuccess() {
        CopyAsyncLoadingDialogUtil.dismiss();
	    ToastUtil.showDefaultToast(context, R.string.task_is_breaking, 1);
    }

    @Override
    public void cancelBatchOprTaskFailure(String errorCode) {
        BatchOprUtils.handleBatchFailureCode(context, "", errorCode, false);
        CopyAsyncLoadingDialogUtil.dismiss();
    }

    /**
     * Asks the data manager to cancel the task held in the taskID field; the outcome arrives
     * through the two cancel callbacks above.
     */
    private void cancelBatchOprTask() {
        dataManager.cancelBatchOprTask(taskID);
    }



    @Override
    public void cancelHideGroupCatalogFailure(String errorDesc) {
        // The helper shows the failure toast with the server's description.
        if (mHideCatalogHelper != null) {
            mHideCatalogHelper.cancelHideCatalogFailToast(errorDesc);
        }
    }

    @Override
    public void cancelHideGroupCatalogSuccess(HideGroupCatalogRsp hideCatalogResult) {
	    // Records the unhide event, shows the success toast and reloads the list. When hosted in
	    // GroupShareDetailActivity, it also tells that activity which folder was unhidden, using
	    // mTempModel from hideCatalog.
	    RecordPackageUtils.getInstance().get("Android.SharedGroup.SecondMenu.Unhide").finishSimple(context, true);
        if (mHideCatalogHelper != null) {
            mHideCatalogHelper.cancelHideCatalogSuccessToast();
        }
        onRefresh();//刷新数据
        if (context != null && context instanceof GroupShareDetailActivity) {
            // Both mTempModel and its file ID must be non-null; mTempModel holds the last folder
            // the user asked to unhide.
            if (mTempModel != null && mTempModel.getFileID() != null) {
                ((GroupShareDetailActivity) context).updateGroupNewsHideCataStatus(mTempModel.getFileID());
            }
        }
    }

    @Override
	public void deleteGroupFileSucceed(List<String> succeedIdList, List<String> failIdList, List<String> failNameList, int failCount) {
		LogUtil.i(TAG, "deleteGroupFileSucceed()..........." + failCount);
		// Successful IDs leave the list and are sent on MessageCenter with what 536871059 and the
		// ID list as obj, while failed items stay. The toast gives counts: 5 done and 2 failed
		// fill the format with 5 and 2.
		viewController.removeFiles(succeedIdList);
		Message msg = Message.obtain();
		msg.what = 536871059;
		msg.obj = succeedIdList;
		MessageCenter.getInstance().sendMessage(msg);
		if (viewController.getCurrentCatalogData().size() == 0) {
            viewController.showEmptyView();
        } else {
            viewController.showSuccessView();
        }
        viewController.restoreViewShowStatus();
		LogUtil.d(TAG, "成功删除:" + succeedIdList.size());
		if (failCount == 0) {
			ToastUtil.showDefaultToast(context, String.format(context.getString(R.string.group_file_delete_succeed), succeedIdList.size()));
		} else {
			ToastUtil.showDefaultToast(context, String.format(context.getString(R.string.group_file_delete_same_succeed), succeedIdList.size(), failCount));
		}
    }

    @Override
    public void deleteGroupFileSucceed(CloudFileInfoModel cloudFileInfo) {
        LogUtil.i(TAG, "deleteGroupFileSucceed()...........");
		// Removes the single item from the list, without the empty/success switch or the view
		// reset done by the list version above.
		viewController.removeFile(cloudFileInfo);
    }

    /**
     * Handles MessageCenter and bottom-bar messages on behalf of this presenter, reaching the view
     * controller and list requests through it.
     */
    private class GroupFileHandler extends Handler {

		/**
		 * Weak reference: once the activity has been collected, incoming messages are dropped.
		 */
		private WeakReference<Activity> mActivityWeakReference = null;

		public GroupFileHandler(Activity activity) {
			this.mActivityWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = mActivityWeakReference.get();
			if (activity == null) {
				return;
			}
			if (msg == null) {
				LogUtil.i(TAG, "handleMessage() msg is null !!!");
				return;
			}
			// Message 1384 removes the deleted model and re-sends it on MessageCenter under
			// 536871059, this time as one model rather than the ID list that
			// deleteGroupFileSucceed sends; 1409 reloads from the first page; other codes are only
			// logged.
			switch (msg.what) {
				case 1384:
					LogUtil.i(TAG, "handleMessage() ---> OPEN_IMAGE_CLOUD_DELETE_FROM_GROUP_SUCCEED");
					Object objectDelete = msg.obj;
					if (!(objectDelete instanceof CloudFileInfoModel)) {
						return;
					}
					CloudFileInfoModel cloudFileInfo = (CloudFileInfoModel) objectDelete;
					viewController.removeFile(cloudFileInfo);//刷新图片列表

					Message msgGroupFileDelete = Message.obtain();
					msgGroupFileDelete.what = 536871059;
					msgGroupFileDelete.obj = cloudFileInfo;
					MessageCenter.getInstance().sendMessage(msgGroupFileDelete);
					break;
				case 1409:
					LogUtil.i(TAG, "handleMessage() ---> OPEN_IMAGE_FROM_GROUP_RENAME_SUCCEED");
					requestGroupFileList(REFRESH_START_LOAD_INDEX);
					break;
				default:
					LogUtil.d(TAG, "handleMessage() --->default!!!");
					break;
			}
		}
	}


	/**
	 * Marks the matching item as hidden with setIsHide(1) and stops at the first match. The
	 * adapter refresh is posted with runOnUiThread, so this can be called off the main thread; any
	 * exception is printed and swallowed.
	 */
	public void notifyHideCatalogResult(String catalogId) {
		try {
			if (viewController != null && viewController.getCurrentCatalogData() != null && viewController.getCurrentCatalogData().size() > 0) {
				for (CloudFileInfoModel cloudFileInfoModel : viewController.getCurrentCatalogData()) {
					if (TextUtils.equals(cloudFileInfoModel.getFileID(), catalogId)) {
						cloudFileInfoModel.setIsHide(1);
						if (viewController.getAdapter() != null && context != null) {
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									viewController.getAdapter().notifyDataSetChanged();
								}
							});
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
