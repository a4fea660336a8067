package com.chinamobile.mcloud.client.ui.store;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.custom.PreviewViewPager;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileInfoModeUtils;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.ViewPagerFixed;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mtkit.meituselect.MtuSelectActivity;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity{
	private BottomBarHelperImpl bottomBarHelper;
	private BottomBar bottomSecondBar;
	private MCloudProgressDialog copyFileDialog;
	private CloudFileInfoModel copyTempFile;
	CloudFileInfoModel curBase;
	private int currentItem;
	/**
	 * The value 10 selects the movie pager and a separate share-to-group path.
	 */
	int entryFrom;
	FileProgressDialog fileProgressDialog;
	private ImageAdapter imageAdapter;
	private boolean isCreater;
	private boolean isDecompression;
	private boolean isUseByMeitu;
	private LinearLayout llError;
	private ProgressBarLoading llPb;
	private LinearLayout llTitle;
	ProgressTextView mCheckOriginalPicTv;
	private PreviewViewPager mPreviewPager;
	private MCloudProgressDialog meituDownloadDialog;
	private CollectMCloudModel model;
	private PreviewMovieAdapter movieAdapter;
	private PreviewType previewType;
	private InputConfirmDialog renameDialog;
	private GroupMemberRightsUtil rightsUtil;
	private FileProgressDialog safeboxMoveInProcessDialog;
	private List<CloudFileInfoModel> shareSelected;
	private TextView tvPbText;
	private ViewPagerFixed viewPager;
	/**
	 * Keyed by content ID. Entries are removed on every terminal download result.
	 */
	private Map<String, Integer> downloadStateMap;
	/**
	 * Holds the last percentage, 0 to 100, per content ID.
	 */
	private Map<String, Integer> downProcessMap;
	/**
	 * Used for the 2000 ms re-enable after a download, so it must be set before download results
	 * arrive.
	 */
	Handler handler;
	public String fileType;
	boolean isNeedDown;
	private boolean isShowing;
	private int bottomItemType;
	/**
	 * Once true, the delayed title update no longer changes the bars.
	 */
	private boolean isAutoHideTitle;
	private HashMap<String, Integer> origDownSate;
	private boolean isOthersClick;
	private boolean isOpenClick;
	/**
	 * Keyed by pager position. A position that is present allows the title bars to hide.
	 */
	private HashMap<Integer, Integer> downs;

	/**
	 * eml stops the automatic open after a document download.
	 */
	private enum PreviewType {
		eml,
		file,
		photo
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if(msg.what == -1879048190){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS");
        }else if(msg.what == -1879048188){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_SUCCESS");
        }
		// Progress and success messages for pictures are handled in any state; every other message
		// is dropped when this instance is not on top, except the three kinds allowed below.
		if (msg.what != -1879048190
				&& msg.what != -1879048188
				&& ActivityStack.get() != this) {
			// Not in front: only title, single click and batch task detail messages pass on
			if (msg.what != -1879048186
					&& msg.what != -1879048183
					&& msg.what != 318767203) {
				// On Android Q and above, rename success and one delete success are still applied
				// while in the background, so the title and the list match when the user comes
				// back. Everything else in this branch returns without being handled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if (msg.what == 318767111) {
						dismissDialog(renameDialog);
						final String oldName = (String)msg.obj;
						// Unlike the foreground rename case below, curBase may be null here, so
						// only the rename callback runs with it unset.
						if (curBase != null) {
							curBase.setName(oldName);
							setTitle();
						}
						onRenameCompleted(true,curBase);
						if (!TextUtils.isEmpty(fileType)) {
							freshFileName();
						} else {
							sendEmptyMessageDelayed(-1879048186, 10000L);
						}
					} else if (msg.what == 536870936) {
						deleteSuccess(msg);
					}
				}
				LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS ActivityStack return");
				return;
			}
		}
        if(isFinishing()){
            LogUtil.i("ImageBrowserActivity", "handleStateMessage:PIC_DOWNLOAD_PROGRESS isFinishing return");
            return;
        }
		switch (msg.what) {
            case -1879048186: // update action title
                if(isNotReceiveMsgType()){
                    return;
                }
                if(isFinishing()){
                    return;
                }
                if (hasDialogShowing()) {
                    isAutoHideTitle = true;
                    return;
                }
                // The flag is set by dialogs, single clicks and auto-hide, and this method never
                // clears it. After that, the delayed title message does nothing.
                if(isAutoHideTitle) {
                    return;
                }
                if (viewPager != null) {
                    int c = viewPager.getCurrentItem();
                    // Only pager positions present in downs let the title bars hide. At any other
                    // position they are brought back and kept.
                    if (!downs.containsKey(c)) {
                        if (!llTitle.isShown()) {
                            showTopAndBottom(true);
                        }
                        break;
                    }
                    isAutoHideTitle = true;
                    showTopAndBottom(false);
                }
                break;
            case 1383:
            case 1384:
            case 536870936:
                deleteSuccess(msg);
                break;
            case 536870937:
                deleteFail();
                break;
            case 536870951:
                moveSuccess(msg);
                break;
            case 536870950:
                moveFail(msg);
                break;
            case -1879048176: // authorities loaded
                if(isNotReceiveMsgType()){
                    return;
                }
                if (entryFrom == 10) {
                    mPreviewPager.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    initAlbumMovies();
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    mPreviewPager.setVisibility(View.GONE);
                    initGallery();
                }
                break;
            case -1879048183: // single click on picture
                if(isNotReceiveMsgType()){
                    return;
                }
                isAutoHideTitle = true;
                if(llTitle.isShown()){
                	// If the current item is not in downs, a click on a shown title does nothing.
                	// The flag above is still set, which stops further auto-hiding.
                	if (!downs.containsKey(currentItem)) {
    					return;
    				}
                    showTopAndBottom(false);
                    getHandler().removeMessages(-1879048186);
                }else{
                    showTopAndBottom(true);
                    getHandler().removeMessages(-1879048186);
                    // Removing before sending leaves at most one pending title update, 10 seconds
                    // after the click.
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
                break;
            case -1879048191: { // picture download failed
            	if(isNotReceiveMsgType()){
                    return;
                }
            	String sid = "";
				if (msg.obj != null) {
					FileUtil.deleteFile(this, msg.obj.toString());
				}
				Bundle bundle = msg.getData();
				if (bundle != null) {
					sid = bundle.getString("contentId");
					downloadStateMap.remove(sid);
					downProcessMap.remove(sid);
					hideLoadProgress(sid);
					showLoadError(sid);
					// Download results for other files only clear their own state. A message is
					// shown only when the result is for curBase, which must be non-null at this
					// point.
					if (!TextUtils.isEmpty(sid)
							&& curBase.getFileID().equals(sid)) {
                        if(FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(this)) {
                            if (!NetworkUtil.checkNetworkV2(this)) {
                                showMsg(R.string.transfer_offline_no_operate);
                            } else {
                                showMsg(R.string.imagebrowser_get_orgpic_error);
                            }
                        }else{
                            showMsg(R.string.sdcard_cannot_use_tip);
                        }
					}
					mCheckOriginalPicTv.setEnabled(true);
				} else {
                    hideProcess();
                    showError(true);
				}
				break;
			}
			case -1879048190: { // picture download progress
				LogUtil.i("ImageBrowserActivity", "PIC_DOWNLOAD_PROGRESS");
            	if(isNotReceiveMsgType()){
                    return;
                }
				String sid = msg.getData().getString("contentId");
				int part = msg.arg1;
				int whole = msg.arg2;
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					// The float cast keeps the fraction, so 512 of 2048 gives 25 instead of 0 from
					// integer division.
					int ratio = (int)(((float)part/whole)*100);
					// Once the error area is visible, later progress is ignored, so the percentage
					// does not cover the error.
					if(llError.getVisibility() == View.VISIBLE){//显示错误提示区
                        return;
                    }
					if (isUseByMeitu) {
						runOnUiThread(()->{
							
							llPb.setVisibility(View.GONE);
							tvPbText.setVisibility(View.GONE);
						});
					}
					
					downProcessMap.put(sid, ratio);
					updateOriginalPictureText(ratio, 0);
				}
				break;
			}
			case -1879048189: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				// This case expects msg.obj to be non-null, unlike the failure case above, which
				// checks it first.
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					showMsg(getString(R.string.login_error_200000503));
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048188: { // picture download success
				LogUtil.i("ImageBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
            	if(isNotReceiveMsgType()){
                    return;
                }
            	String path = msg.obj.toString();
            	String sid = msg.getData().getString("contentId");
                // Picture editing mode clears its flag first, so only one download result opens
                // the editor. It returns before the state-map cleanup and the .temp rename below,
                // which apply only to normal viewing.
                if (isUseByMeitu) {
                    isUseByMeitu = false;
        			if (curBase.getFileID().equals(sid)) {
        				Intent intent = new Intent("meitu.image.change");
        				intent.putExtra("local.path", path);
        				intent.putExtra("content.id", sid);
        				this.sendBroadcast(intent);
        			}
        			
        			com.chinamobile.mtkit.pic.model.CloudFileInfoModel fileInfo = new CloudFileInfoModeUtils().toConversion(this.curBase);
        			getPicList();
        			if(!StringUtils.isEmpty(path)  && new File(path).exists()){
        				MtuSelectActivity.start(this, curBase.getBigThumbnailURL(), path, fileInfo);
        			}else{
        				ToastUtil.showDefaultToast(this, "该图片已删除");
        			}
        			
        			if(meituDownloadDialog != null){
        				meituDownloadDialog.dismiss();
        			}

        			hideLoadProgress(sid);
        			curBase.setTempDownloadPath(path);
        			updateOriginalPictureText(100, 0);
                    updateOriginalPictureText(-1, 2000);
                    // The re-enable waits the same 2000 ms as the second text update, so the
                    // button stays disabled while that text is shown.
                    handler.postDelayed( () -> {
                        mCheckOriginalPicTv.setEnabled(true);
                        updateOriginalPictureButton(curBase);
                    }, 2000L);
        			return ;
                }
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				
				origDownSate.put(sid, 0);
				// The rename keeps the text between the last "/" and the last ".", so
				// "/a/photo.jpg.temp" becomes "photo.jpg".
				if (path.contains(".temp")) {
					FileUtil.renameFile(new File(path), path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
				}
				if (!TextUtils.isEmpty(sid)
						&& !TextUtils.isEmpty(path)
						&& curBase.getFileID().equals(sid)) {
                    showOrigImgView(path, sid, true);
				}

				hideLoadProgress(sid);
				curBase.setTempDownloadPath(path);
				updateOriginalPictureText(100, 0);
                updateOriginalPictureText(-1, 2000);
                handler.postDelayed(() -> {
                    mCheckOriginalPicTv.setEnabled(true);
                    updateOriginalPictureButton(curBase);
                }, 2000L);
				break;
			}
			case -1879048179: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid) && !isUseByMeitu) {
					showMsg(R.string.image_preview_fail_no_found);
				}
				if (isUseByMeitu) {
					if(meituDownloadDialog != null){
						meituDownloadDialog.dismiss();
					}
					isUseByMeitu = false;
					ToastUtil.showDefaultToast(this, "该图片已删除");
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048178: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				FileUtil.deleteFile(this, msg.obj.toString());
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				hideLoadProgress(sid);
				showLoadError(sid);
				downProcessMap.remove(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
                    if(FileUtil.isSDCardExist() && !FileUtil.isSDCardFull(this)) {
                        if (!NetworkUtil.checkNetworkV2(this)) {
                            showMsg(R.string.transfer_offline_no_operate);
                        } else {
                            showMsg(R.string.imagebrowser_get_orgpic_error);
                        }
                    }else{
                        showMsg(R.string.sdcard_cannot_use_tip);
                    }
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case -1879048177: {
            	if(isNotReceiveMsgType()){
                    return;
                }
				String path = msg.obj.toString();
				if (!TextUtils.isEmpty(path)) {
					FileUtil.deleteFile(this, path);
				}
				String sid = msg.getData().getString("contentId");
				downloadStateMap.remove(sid);
				downProcessMap.remove(sid);
				hideLoadProgress(sid);
				if (!TextUtils.isEmpty(sid)
						&& curBase.getFileID().equals(sid)) {
					showMsg(R.string.file_download_task_fail_no_operation_authority);
				}
				mCheckOriginalPicTv.setEnabled(true);
				break;
			}
			case 318767111: { // rename success
				// A tip of 0 means there is no message for this code.
				if (FileManager.getFileManagerTip(msg.what) != 0) {
					showMsg(FileManager.getFileManagerTip(msg.what));
				}
				dismissDialog(renameDialog);
				final String oldName = (String)msg.obj;
				curBase.setName(oldName);
				setTitle();
				onRenameCompleted(true,curBase);
                if (!TextUtils.isEmpty(fileType)) {
                    freshFileName();
                } else {
                    sendEmptyMessageDelayed(-1879048186, 10000L);
                }
				break;
			}
			case 1073741908:
				downloadSlience();
				break;
			case 536870948:
			case 536870984:
				dismissDialog(fileProgressDialog);
				break;
			case 318767115:
            case 318767141:
            case 318767148:
			case 318767153:
			case 318767177:
				onRenameCompleted(false,curBase);
				dismissDialog(renameDialog);
				if(FileManager.getFileManagerTip(msg.what)!=0) {
                    showMsg(FileManager.getFileManagerTip(msg.what));
                }
				break;
			case 318767127:
			case 318767133:
			case 318767142:
			case 318767151:
			case 318767178:
				dismissDialog(copyFileDialog);
				FileManager.doToastTips(msg.what);
				break;
			case 318767126:
				dismissDialog(copyFileDialog);
				break;
			case 536871034: // moved to safe box
				updateDoloadBottomItem();
                updateOriginalPictureButton(curBase);
				dismissDialog(copyFileDialog);
                // The follow-up runs only when the progress dialog finishes. If the dialog is not
                // showing, the item stays and nothing is reported. A non-empty fileType means a
                // single file is shown, so the activity closes.
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.setOnProcessDialogListener(() ->{
						showMsg(R.string.nd_move_safebox_success);
						sendUpdatePage();
						if (StringUtils.isNotEmpty(fileType)) {
							finish();
						} else {
							if (imageAdapter != null) {
								imageAdapter.removeItem(curBase);
								if (imageAdapter.getCount() == 0) {
									finish();
								}
							}
						}
					});
                    safeboxMoveInProcessDialog.startProgress();
                }
				break;
			case 318767159:
				KeyboardHelper.showKeyboard((EditText) msg.obj, false);
				break;
			case 318767195:
			case 318767196: // copy over limit; 318767196 is the capacity limit
				dismissDialog(copyFileDialog);
			    // Over-limit dialogs appear only while isShowing is true. 318767196 selects the
			    // capacity variant.
			    if(isShowing){
                   CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, msg.what == 318767196);
                }
				break;
			case 318767136:
				LogUtil.i("ImageBrowserActivity", "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
				//复制超过单个空间容量大小，对话框提示
				dismissDialog(copyFileDialog);
				if(isShowing){
					CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
				}
				break;
			case 318767184: { // cancel sent share success
				LogUtil.i("ImageBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_SUCCESS");
				if (!TextUtils.isEmpty(fileType)) {
					ToastUtil.showDefaultToast(this, R.string.file_share_cancel_share_success_message);
					finish();
					break;
				}
				if (curBase != null && imageAdapter != null) {
					imageAdapter.removeItem(curBase);
					updateDoloadBottomItem();
					updateOriginalPictureButton(curBase);
					if (imageAdapter.getCount() == 0) {
						finish();
					}
				}
				break;
			}
			case 318767185:
				LogUtil.i("ImageBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_FAIL");
				ToastUtil.showDefaultToast(this, getString(R.string.file_share_cancel_share_fail_message));
				break;
			case 318767199: // batch task created
				com.cmcc.aoe.util.Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
				CopyAsyncLoadingDialogUtil.show(this, (String) msg.obj);
				break;
			case 318767200:
				// msg.obj must be an Integer failure code. When offline, a generic offline toast
				// is shown instead.
				if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
					BatchOprUtils.handleCreateBatchFailureCode(this, (Integer) msg.obj);
				} else {
					ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
				}
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case 536871035:
			case 536871036:
				if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
					MoveSafeboxUtil.showErrorTip(this, (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
				}
                if (safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()) {
                    safeboxMoveInProcessDialog.dismiss();
                }
				break;
			case 536871037: // query whether user joined a group succeeded
				// This compares component names, not instances, so any instance of this activity
				// on top passes. The check at the top of this method compares identity instead.
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				if (curBase != null) {
					showGifLoadingView(false);
					// msg.obj must be a non-null Integer, since the cast unboxes it. A count above
					// zero means the user has joined a group.
					if ((int) msg.obj > 0) {
						//已经加入群组
						LogUtil.i("ImageBrowserActivity","用户有加入群组curBase.getFileID = "+curBase.getFileID());
						if(shareSelected==null){
							shareSelected = new ArrayList<>();
						}else{
							shareSelected.clear();
						}
						shareSelected.add(curBase);
						if (entryFrom == 10) {
							// shareSelected was just filled with curBase alone, so num is always 1
							// here.
							int num = shareSelected != null ? shareSelected.size() : 0;
							toSelectShareGroup(this, num);
						} else {
							if (bottomBarHelper.getShareToGroupAction() != null) {
								bottomBarHelper.getShareToGroupAction().toSelectshareGroup(shareSelected);
							}
						}

					} else {
						//未加入群组，提示加入群组
						ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
					}
				}

				break;
			case 536871038:
			case 536871039: {
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				showGifLoadingView(false);
				// 未加入群组，提示加入群组
				ToastUtil.showDefaultToast(this, getResources().getString(R.string.join_on_group));
				break;
			}
			case 536871040: { // shared to group
				if(!ActivityStack.get().getComponentName().equals(getComponentName())){
					return;
				}
				LogUtil.i("ImageBrowserActivity","共享群成功");
				String toastMsg = (String) msg.obj;
				if(entryFrom != 10) {
					// The listener is set after the progress starts. The toast is shown only if
					// this screen is still on top when the progress ends. When entryFrom is 10, no
					// progress or toast follows.
					fileProgressDialog.startProgress();
					fileProgressDialog.setOnProcessDialogListener(() -> {
                        boolean isTopActivity = ActivityUtil.isActivityTop(ImageBrowserActivity.class, this);
                        if (isTopActivity) {
                            if ("cloud_share_group_part_success".equals(toastMsg)) {
                                ToastUtil.showDefaultToast(this, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(this, R.string.group_share_success);
                            }
                        }
					});
				}
				break;
			}
			case 536871041:
			case 536871042:
				if(!ActivityStack.get().getComponentName().equals(getComponentName() )){
					return;
				}
				// The share error is reported only when a selection exists. The progress dialog is
				// closed either way.
				if((shareSelected != null) && (shareSelected.size() > 0)){
					ErrorCodeUtil.handlerShareGroupError(msg,this);
				}
				LogUtil.i("ImageBrowserActivity","共享群失败");
				dismissDialog(fileProgressDialog);
				break;
			case 318767204:
				BatchOprUtils.handleBatchFailureCode(this,msg.obj,false);
				CopyAsyncLoadingDialogUtil.dismiss();
				break;
			case 318767203: // batch task detail queried
				QueryBatchOprTaskDetail respBean = (QueryBatchOprTaskDetail) msg.obj;
				// The response and its nested output fields must all be non-null. Only the task
				// itself is checked.
				BatchOprTask batchOprTaskFromService = respBean.output.queryBatchOprTaskDetailRes.batchOprTask;

				if (batchOprTaskFromService != null && batchOprTaskFromService.getProgress() != null) {
					// Status 2 is the only branch that dismisses the loading dialog and handles
					// the result. Any other status only updates the progress.
					if(batchOprTaskFromService.getTaskStatus() == 2) {
						//在前台
						if(ActivityStack.get().getComponentName().equals(getComponentName())){
							CopyAsyncLoadingDialogUtil.setProgress(batchOprTaskFromService.getProgress(), batchOprTaskFromService.getTaskID());
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									CopyAsyncLoadingDialogUtil.dismiss();
								}
							},500L);
							int resultCode = -1;
							if (batchOprTaskFromService.getTaskResultCode() != null) {
								resultCode = batchOprTaskFromService.getTaskResultCode();
								BatchOprUtils.handleBatchSuccessCode(this,batchOprTaskFromService.getTaskID(),resultCode);
								//刷新页面
								boolean isShouldRefresh = BatchOprTaskCache.getInstance(this).getType(batchOprTaskFromService.getTaskID()) == 318767217;
								refreshList(isShouldRefresh);
							}
						}else{
							Log.i("ImageBrowserActivity","6825: STATUS_QUERY_BATCH_OPR_TASK_DETAIL_SUCCESS");
							// The task ID must be in BatchOprTaskCache, because the returned type
							// is compared without a null check. Only delete tasks are looked at
							// while in the background.
							if (BatchOprTaskCache.getInstance(this).getType(batchOprTaskFromService.getTaskID()).equals(318767218)) {
								BatchOprTaskCache.BatchOprTaskBean taskBean = BatchOprTaskCache.getInstance(this).getTaskBean(batchOprTaskFromService.getTaskID());
								if (taskBean != null) {
									Log.i("ImageBrowserActivity" ,"6825: BATCH_CLOUD_DELETE" + taskBean.toString()+" curBase:"+curBase.getName());
									//判断是否本文件被删除
									if ((taskBean.getTitle() != null && taskBean.getTitle().contains(curBase.getName()))
											|| (taskBean.getContentID() != null && taskBean.getContentID().contains(curBase.getFileID()))) {
										Log.i("ImageBrowserActivity" ,"6825: handleDELETE");
										if(curBase != null){
											if (imageAdapter != null) {
												imageAdapter.removeItem(curBase);
												updateDoloadBottomItem();
												updateOriginalPictureButton(curBase);
												if (imageAdapter.getCount() == 0) {
													finish();
												}
											}
										}
									}
								}
							}
						}
					}else if(batchOprTaskFromService.getProgress()!=null){
						CopyAsyncLoadingDialogUtil.setProgress(batchOprTaskFromService.getProgress(),batchOprTaskFromService.getTaskID());
					}

				}
				break;
			case 536870947: {
				// Without a copied temp file or an adapter, the activity closes. The progress
				// dialog is still started in both branches.
				if (copyTempFile != null && imageAdapter != null) {
					imageAdapter.removeItem(copyTempFile);
					MessageCenter.getInstance().sendMessage(-1879048182, copyTempFile);
				} else {
					finish();
				}
				if (fileProgressDialog != null) {
					fileProgressDialog.startProgress();
				}
				break;
			}
			case 536871024:
				dismissDialog(fileProgressDialog);
				showMsg(getString(R.string.activity_display_basic_del_net_fail_no_authority));
				break;
			case 536871060:
				dismissDialog(fileProgressDialog);
				showMsg(getString(R.string.activity_display_basic_del_net_exist_fail));
				break;
			case 1073741836: { // file download success
				LogUtil.d("ImageBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
				// A picture or movie adapter takes the download result. The document flow below
				// runs only when neither exists.
				boolean isHandled = handlerSucess(msg.obj);
				if (imageAdapter != null) {
					if (isHandled) {
						imageAdapter.notifyDataSetChanged();
					}
					break;
				}
				if (movieAdapter != null) {
					if (isHandled) {
						bottomSecondBar.updateItem(DownloadOperationPre.getItemImageType(this, curBase));
						movieAdapter.notifyDataSetChanged();
					}
					break;
				}
				isNeedDown = false;
				bottomSecondBar.update(BottomBarItemPre.getDocumentItems(curBase, bottomItemType, isCreater,
						isDecompression, rightsUtil));
				updateDoloadBottomItem();
				updateOriginalPictureButton(curBase);
				// Mail previews and documents that have their own preview stop after the bottom
				// bar update. Other documents open according to which button started the download.
				if (previewType == PreviewType.eml) {
					return;
				}
				if (CloudFileOpenUtils.checkPreviewDoc(curBase)) {
					return;
				}
				if (isOthersClick) {
					otherAppsOpen();
				} else if (isOpenClick) {
					if (CloudFileOpenUtils.checkPreviewMiGu(curBase)) {
						openFileByMiGuReader();
					} else {
						openFileByTbsReader();
					}
				} else {
					openOthersClick();
				}
				break;
			}
            default:
			break;
		}
	}

}
