package com.chinamobile.mcloud.client.albumpage.component.moment.view;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.DownloadOperationPre;
import com.chinamobile.mcloud.client.ui.store.bottombar.ViewOriginOperationPre;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browser screen that updates its pager, bottom bar and dialogs from transfer, rename, copy,
 * share, safebox and delete messages posted to its handler.
 */
@NBSInstrumented
public class MomentBrowserActivity extends BasicActivity{

    private enum  PreviewType{
        eml,
        file,
        photo
    }
    private PreviewType previewType;
    private ViewPager viewPager;
    private BottomBar bottomSecondBar;
    /**
     * Both maps are keyed by contentId, and every transfer outcome handled here removes the id
     * from each. downProcessMap holds the last percent for the current item.
     */
    private Map<String, Integer> downloadStateMap;
    private Map<String, Integer> downProcessMap;
    private int bottomItemType;
    private CloudFileInfoModel curBase;
    private boolean isCreater;
    private ImageAdapter imageAdapter;
    private boolean isAutoHideTitle;
    private LinearLayout llTitle;
    private InputConfirmDialog renameDialog;
    private MCloudProgressDialog copyFileDialog;
    private FileProgressDialog fileProgressDialog;
    private FileProgressDialog safeboxMoveInProcessDialog;
    private CloudFileInfoModel copyTempFile;
    private BottomBarHelperImpl bottomBarHelper;
    private List<CloudFileInfoModel> shareSelected;
 	
 	private LinearLayout llError;

    public String fileType;

    private int currentItem;

    private HashMap<String,Integer> origDownSate;

    boolean isNeedDown;
    private boolean isShowing;
    private boolean isOthersClick;
    private boolean isOpenClick;
    /**
     * Keyed by pager position; whether the current position is present decides if the bars are
     * hidden.
     */
    private HashMap<Integer, Integer> downs;

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Only -1879048186 is still handled when this activity is not on top of ActivityStack;
        // every other code is dropped in that case.
        if(ActivityStack.get() != this && msg.what != -1879048186){
            return;
        }
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
        case -1879048183:
            if(isNotReceiveMsgType()) {
				return;
			}
            if(isAutoHideTitle){
                return;
            }
            // The flag is set before any branch, so later -1879048183 messages are ignored while
            // it stays true. That holds even when the early return below leaves the bars
            // unchanged.
            isAutoHideTitle = true;
            //判断是否在下载，如果在下载，不影藏
            if(llTitle.isShown()){
                // With the bars shown, they are hidden only when the current pager position has an
                // entry in downs.
                if(!downs.containsKey(currentItem))
                    return;
                showTopAndBottom(false);
                getHandler().removeMessages(-1879048186);
            }else{
                showTopAndBottom(true);
                getHandler().removeMessages(-1879048186);
                // removeMessages first keeps a single pending -1879048186, re-armed to fire 10 s
                // after the bars were shown.
                sendEmptyMessageDelayed(-1879048186,10000L);
            }
            break;
        case -1879048186:
            if(isNotReceiveMsgType()) {
				return;
			}
            if (isFinishing()) {
                return;
            }
            // A dialog on screen sets the flag instead of changing the bars, which also blocks
            // later -1879048183 messages.
            if(hasDialogShowing()){
                isAutoHideTitle = true;
                return;
            }
            if(isAutoHideTitle){
                return;
            }
            if(viewPager != null) {
                // A current page listed in downs forces the bars hidden and sets the flag.
                if(downs.containsKey(viewPager.getCurrentItem())){
                    isAutoHideTitle = true;
                    showTopAndBottom(false);
                    return;
                }
                if (!llTitle.isShown()) {
                    showTopAndBottom(true);
                }
            }
            break;
        case 1073741836:
            LogUtil.d("MomentBrowserActivity", "TRANSFER_DOWNLOAD_SUCESS");
            // handlerSucess is true only for the current item. With an adapter present the method
            // stops here, so the open-file branch below runs only when imageAdapter is null.
            boolean isItem = handlerSucess(msg.obj);
            if (imageAdapter != null) {
                if (isItem) {
                    imageAdapter.notifyDataSetChanged();
                }
                return;
            }
            isNeedDown = false;
            bottomSecondBar.update(BottomBarItemPre.getImageBrowserItems(curBase, bottomItemType, isCreater,false));
            bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
        	if(previewType == PreviewType.eml) {
                return;
            }
            if (CloudFileOpenUtils.checkPreviewDoc(curBase)){
                return;
            }
            // The open action follows whichever flag is set, isOthersClick first, then
            // isOpenClick; with neither set, openOthersClick runs.
            if (isOthersClick){
                otherAppsOpen();
            }else if (isOpenClick){
                openFileByTbsReader();
            }else{
                openOthersClick();
            }
            break;

        case -1879048191:
                if (isNotReceiveMsgType()) {
                    return;
                }
                String deleteFilePath = null;
                if(null != msg.obj) {
                    deleteFilePath = msg.obj.toString();
                    if(null != deleteFilePath) {
                        FileUtil.deleteFile(this, deleteFilePath);
                    }
                }
                final Bundle bundle = msg.getData();
                if(null != bundle) {
                    //删除清单上的下载状态
                    String contentId = bundle.getString("contentId");
                    downloadStateMap.remove(contentId);
                    downProcessMap.remove(contentId);
                    hideLoadProgress(contentId);
                    showLoadError(contentId);
                    // The message for the current item picks the first matching cause: SD card
                    // missing or full, then no network, else a generic error.
                    if (!TextUtils.isEmpty(contentId)&&curBase.getFileID().equals(contentId)) {
                        if(!FileUtil.isSDCardExist() || FileUtil.isSDCardFull(this)){
                            showMsg(R.string.sdcard_cannot_use_tip);
                        }else if(!NetworkUtil.checkNetwork(this)){
                            showMsg(R.string.transfer_offline_no_operate);
                        }else{
                            showMsg(R.string.imagebrowser_get_orgpic_error);
                        }
                    }
                    bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                }
                else {
                    hideProcess();
                    showError(true);
                }
                break;
        case -1879048190:
                if(isNotReceiveMsgType()) {
					return;
				}
                Bundle bundle_ = msg.getData();
                String contentId = bundle_.getString("contentId");
                int cursize = msg.arg1;
                int totalSize = msg.arg2;
                int progress = 0;
                if (!TextUtils.isEmpty(contentId)&&curBase.getFileID().equals(contentId)) {
                    // Integer percent from the two message args, e.g. 512 of 2048 gives 25. A
                    // totalSize of 0 makes the float division NaN (cast to 0) or Infinity (cast to
                    // Integer.MAX_VALUE).
                    progress = (int)(((float)cursize / totalSize) *100.0F);
                    // While the error view is visible, progress is neither drawn nor stored for
                    // this item.
                    if(View.VISIBLE == llError.getVisibility()){
                   	 return;
                   }
                   setLoadProgress(contentId);
                    downProcessMap.put(contentId,progress);
                }
                break;
        case -1879048177:
                if(isNotReceiveMsgType()) {
					return;
				}
                String path = msg.obj.toString();
                if (!TextUtils.isEmpty(path)) {
                    FileUtil.deleteFile(this, path);
                }
                String id1 = msg.getData().getString("contentId");
                downloadStateMap.remove(id1);
                downProcessMap.remove(id1);
                hideLoadProgress(id1);
                if (!TextUtils.isEmpty(id1)&&curBase.getFileID().equals(id1)) {
                    showMsg(R.string.file_download_task_fail_no_operation_authority);
                }
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        case -1879048179:
                if(isNotReceiveMsgType()) {
					return;
				}
                String filePath_ = msg.obj.toString();
                if(null != filePath_) {
                    FileUtil.deleteFile(this, filePath_);
                }
                String id_ = msg.getData().getString("contentId");
                downloadStateMap.remove(id_);
                downProcessMap.remove(id_);
                hideLoadProgress(id_);
                if (!TextUtils.isEmpty(id_)&&curBase.getFileID().equals(id_)) {
                    showMsg(R.string.image_preview_fail_no_found);
                }
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        case -1879048188:
                if(isNotReceiveMsgType()){
                    return;
                }
                String path_ = msg.obj.toString();
                String id3 = msg.getData().getString("contentId");
                downloadStateMap.remove(id3);
                downProcessMap.remove(id3);
                // A finished transfer records 0 for its id in origDownSate.
                origDownSate.put(id3,0);
                // A finished ".temp" file is renamed to the text between the last "/" and the last
                // ".", e.g. "/sd/dir/img.jpg.temp" gives "img.jpg".
                if (path_.contains(".temp")) {
                    File file = new File(path_);
                    String name = path_.substring(path_.lastIndexOf("/")+1,path_.lastIndexOf("."));
                    FileUtil.renameFile(file, name);
                }
                if (!TextUtils.isEmpty(id3)&&!TextUtils.isEmpty(path_)) {
                	 if (curBase.getFileID().equals(id3)){
                		 showOrigImgView(path_,id3,true);
                     }
                }
                hideLoadProgress(id3);
                bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
                break;
        case -1879048178:
            if(isNotReceiveMsgType()){
                return;
            }
            String filePath_temp = msg.obj.toString();
            if(null != filePath_temp) {
                FileUtil.deleteFile(this, filePath_temp);
            }
            String id_temp = msg.getData().getString("contentId");
            downloadStateMap.remove(id_temp);
            hideLoadProgress(id_temp);
            showLoadError(id_temp);
            downProcessMap.remove(id_temp);
            if (!TextUtils.isEmpty(id_temp)&&curBase.getFileID().equals(id_temp)) {
                if(!FileUtil.isSDCardExist() || FileUtil.isSDCardFull(this)){
                    showMsg(R.string.sdcard_cannot_use_tip);
                }else if(!NetworkUtil.checkNetwork(this)){
                    showMsg(R.string.transfer_offline_no_operate);
                }else{
                    showMsg(R.string.imagebrowser_get_orgpic_error);
                }
            }
            bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
            break;
        case -1879048189:
            if(isNotReceiveMsgType()){
                return;
            }
            String value = msg.obj.toString();
            if(null != value) {
                FileUtil.deleteFile(this, value);
            }
            String key = msg.getData().getString("contentId");
            downloadStateMap.remove(key);
            downProcessMap.remove(key);
            hideLoadProgress(key);
            if (!TextUtils.isEmpty(key) && curBase.getFileID().equals(key)) {
                showMsg(getString(R.string.login_error_200000503));
            }
            bottomSecondBar.updateItem(ViewOriginOperationPre.getItem(true));
            break;
        case -1879048176:
            if(isNotReceiveMsgType()){
                return;
            }
            initGallery();
            break;
        case 1383:
        case 1384:
        case 536870936:
            deleteSuccess(msg);
            break;
        case 536870937:
            deleteFail();
            break;
        case 318767184:
            LogUtil.i("MomentBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_SUCCESS");
            // With fileType set, a cancelled share closes the whole screen. Otherwise the current
            // item is removed, and the screen closes when none remain.
            if(!TextUtils.isEmpty(fileType)) {
                ToastUtil.showDefaultToast(this, R.string.file_share_cancel_share_success_message);
                finish();
                break;
            }
            if(curBase != null){
                if(imageAdapter != null) {
                    imageAdapter.removeItem(curBase);
                    bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                    if (imageAdapter.getCount() == 0)
                        finish();
                }
            }
            break;
        case 536870947: {
            // Without a temp copy or an adapter the screen closes. The progress dialog is started
            // in both cases.
            if(copyTempFile != null && imageAdapter != null) {
                imageAdapter.removeItem(copyTempFile);
                MessageCenter.getInstance().sendMessage(-1879048182,copyTempFile);
            }else{
                finish();
            }
            if(fileProgressDialog != null){
                fileProgressDialog.startProgress();
            }
        }
        break;
        case 318767185:
            LogUtil.i("MomentBrowserActivity", "handleStateMessage CANCEL_SENT_SHARE_FAIL");
            ToastUtil.showDefaultToast(this, getString(R.string.file_share_cancel_share_fail_message));
            break;
        case 318767111:
            // getFileManagerTip returns 0 when no message applies to the code.
            int renameSuccStrId = FileManager.getFileManagerTip(msg.what);
            if (renameSuccStrId != 0) {
                showMsg(renameSuccStrId);
            }
            dismissDialog(renameDialog);
            String newName = (String) msg.obj;
            // The model is renamed before setTitle so the title shows the new name.
            curBase.setName(newName);
            setTitle();
            onRenameCompleted(true,curBase);
            // The delayed -1879048186 is re-armed only when fileType is empty.
            if(!TextUtils.isEmpty(fileType)) {
                freshFileName();
            }else{
                sendEmptyMessageDelayed(-1879048186,10000L);
            }
            break;
        case 318767115:
        case 318767141:
        case 318767148:
        case 318767153:
        case 318767177:
            onRenameCompleted(false,curBase);
            dismissDialog(renameDialog);
            int renameFailStrId = FileManager.getFileManagerTip(msg.what);
            if (renameFailStrId != 0) {
                showMsg(renameFailStrId);
            }
            break;

        case 318767126:{
            dismissDialog(copyFileDialog);
        }
        break;
        case 318767127:
        case 318767133:
        case 318767142:
        case 318767151:
        case 318767178:{
            dismissDialog(copyFileDialog);
            FileManager.doToastTips(msg.what);
        }
        break;
        case 318767195:{
            dismissDialog(copyFileDialog);
            // Over-limit and low-space dialogs open only while isShowing is true; the copy dialog
            // is dismissed regardless.
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, false);
            }
        }
        break;
        case 318767196:{
            dismissDialog(copyFileDialog);
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(this, true);
            }
        }
        break;
        case 318767136:
            LogUtil.i("MomentBrowserActivity", "STATUS_COPYCLOUD_MAX_SIZE_ERROR");
            dismissDialog(copyFileDialog);
            //弹窗提示空间不足
            if (isShowing) {
                CopyFileErrorTip.showCopyFileFailSpaceLowDialog(this);
            }
            break;
        case 318767159:
            KeyboardHelper.showKeyboard((EditText)msg.obj, false);
            break;
            case 536871034:
                bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                dismissDialog(copyFileDialog);
                if(safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()){
                    // The listener is attached before startProgress so the completion callback is
                    // in place when the progress runs.
                    safeboxMoveInProcessDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                        @Override
                        public void onProcessCompleted() {
                            showMsg(R.string.nd_move_safebox_success);
                            sendUpdatePage();
                            // With fileType set the screen shows one file and closes. Otherwise
                            // only the current item is removed, and the screen closes once the
                            // adapter is empty.
                            if(StringUtils.isNotEmpty(fileType)) {
                                finish();
                            }else if(imageAdapter != null) {
                                imageAdapter.removeItem(curBase);
                                if(imageAdapter.getCount() == 0)
                                    finish();
                            }
                        }
                    });
                    safeboxMoveInProcessDialog.startProgress();
                }
                break;
            case 536871035:
            case 536871036:
                if(msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
                    MoveSafeboxUtil.showErrorTip(this, (MoveSafeboxUtil.MoveSafeBoxError) msg.obj);
                }
                if(safeboxMoveInProcessDialog != null && safeboxMoveInProcessDialog.isShowing()){
                    safeboxMoveInProcessDialog.dismiss();
                }
                break;
            case 536871037:
                if(curBase != null){
                    showGifLoadingView(false);
                    // msg.obj must be an Integer. Zero or less shows the join-group toast and
                    // stops here.
                    if((int)msg.obj<=0){
                        ToastUtil.showDefaultToast(this,getResources().getString(R.string.join_on_group));
                        break;
                    }
                    //用户有加入群
                    LogUtil.i("MomentBrowserActivity","用户有加入群组curBase.getFileID = " + curBase.getFileID());
                    // The list is reused and always holds just the current item when passed to the
                    // share action.
                    if(shareSelected==null){
                        shareSelected = new ArrayList<>();
                    }else{
                        shareSelected.clear();
                    }
                    shareSelected.add(curBase);
                    if(bottomBarHelper.getShareToGroupAction() != null) {
                        bottomBarHelper.getShareToGroupAction().toSelectshareGroup(shareSelected);
                    }
                }
                break;
            case 536871038:
            case 536871039:
                showGifLoadingView(false);
                ToastUtil.showDefaultToast(this,getResources().getString(R.string.join_on_group));
                break;
            case 536871040:
                LogUtil.i("MomentBrowserActivity", "共享群成功");
                final String isAllSuccess = (String)msg.obj;
                fileProgressDialog.startProgress();
                fileProgressDialog.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        // The result toast is shown only if this activity is still on top when the
                        // progress completes. The part-success tag picks the partial message.
                        if(ActivityUtil.isActivityTop(MomentBrowserActivity.this.getClass(), MomentBrowserActivity.this)) {
                            if ("cloud_share_group_part_success".equals(isAllSuccess)) {
                                ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.share_to_group_folder_only_some_succeed);
                            } else {
                                ToastUtil.showDefaultToast(MomentBrowserActivity.this, R.string.group_share_success);
                            }
                        }
                    }
                });
                break;
            case 536871041:
            case 536871042:
                // The error handler runs only when a share selection exists; the progress dialog
                // is dismissed either way.
                if(shareSelected!=null && shareSelected.size()>0){
                    ErrorCodeUtil.handlerShareGroupError(msg,this);
                }
                LogUtil.i("MomentBrowserActivity", "共享群失败");
                dismissDialog(this.fileProgressDialog);
                break;

        case 536871060:
            dismissDialog(fileProgressDialog);
            showMsg(getString(R.string.activity_display_basic_del_net_exist_fail));
            break;
        case 536871024:
            dismissDialog(fileProgressDialog);
            showMsg(getString(R.string.activity_display_basic_del_net_fail_no_authority));
            break;
        case 536870948:
        case 536870984:
            dismissDialog(this.fileProgressDialog);
            break;
        default:
                break;
        }
    }

    /**
     * Returns true only when the second comma-separated field of obj ends with curBase's id, e.g.
     * "x,abc123" matches id "123". Null, empty or single-field input gives false.
     */
    protected boolean handlerSucess(Object obj){
        String json;
        if(null != obj) {
            json = obj.toString();
        }else {
            json = "";
        }
        if (StringUtils.isEmpty(json)) {
            return false;
        }
        String[] arr = json.split(",");
        if (arr != null && arr.length > 1) {
            String contentId = arr[1];
            if (!TextUtils.isEmpty(contentId)) {
                // endsWith rather than equals, so a field with extra leading text still matches.
                if (contentId.endsWith(curBase.getFileID())) {
                    bottomSecondBar.updateItem(DownloadOperationPre.getItem(this,curBase));
                    return true;
                }
            }
        }
        return false;
    }
}
