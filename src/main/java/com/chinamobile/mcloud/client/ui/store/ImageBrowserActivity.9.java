package com.chinamobile.mcloud.client.ui.store;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.logic.GroupContentNetHelper;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.ProgressTextView;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareLinkNetManager;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileConstants;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentRsp;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageBrowserActivity extends BasicActivity {
    int entryFrom;
    CloudFileInfoModel curBase;
    List<CloudFileInfoModel> list;
    String groupId;
    AccountInfo userAccountInfo;
    Handler handler;
    private ImageAdapter imageAdapter;
    private int currentItem;
    private GroupContentNetHelper groupContentNetHelper;
    private BottomBar bottomSecondBar;
    ProgressTextView mCheckOriginalPicTv;
    private BottomBarHelperImpl bottomBarHelper;
    private String parentPath;
    private String outLinkId;
    private CloudFileInfoModel copyTempFile;
    private boolean isBigToSmall;
    private boolean isSmallToBig;
    private AIClusterClass aiClusterClass;
    private String fromAddress;
    private ImageView selectIV;
    private boolean meituPreiview;
    private List<CloudFileInfoModel> fileList;
    private List<AlbumSelectedEntity> selectedFileList;
    private String newCatalogID;
    private int maxImagesNum;
    private boolean isBatchCloudMoveRemove;


    /**
     * Records one analytics event per bottom-bar action; the key names the action and the Type is
     * taken from where the browser was opened (entryFrom).
     */
    private void recordPackage(ItemType decriptor) {
        String key = "";
        int[] showType = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        switch (decriptor) {
            case DOWNLOAD:
                showType = new int[]{12, 5, 7, 4, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.DownloadBtn.Click";
                break;
            case MOVE:
                showType = new int[]{12, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.MoveBtn.Click";
                break;
            case DELETE:
                showType = new int[]{12, 5, 7, 8, 6, 11, 13, 0};
                key = "Android.Picture.DetailPage.DeleteBtn.Click";
                break;
            case MOVE_TO_ALBUM:
                showType = new int[]{};
                key = "Android.Picture.DetailPage.MorePhotonBtn.Click";
                break;
            case SHARE:
                showType = new int[]{12, 5, 13, 0};
                key = "Android.Picture.DetailPage.ShareBtn.Click";
                break;
            case ORIG_PIC:
                showType = new int[]{12, 5, 7, 4, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.ArtworkBtn.Click";
                break;
            case RENAME:
                showType = new int[]{12, 5, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.RechristenBtn.Click";
                break;
            case DETAIL_INFO:
                showType = new int[]{12, 5, 7, 8, 6, 11, 13, 0};
                key = "Android.Picture.DetailPage.InformationBtn.Click";
                break;
            case SAFE_BOX_MOVE_OUT:
                showType = new int[]{};
                key = "Android.Safe.Picture.DetailPage.ShiftSafeBtn.Click";
                break;
            case REPORT:
                key = "Android.Share.Picture.DetailPage.ReportBtn.Click";
                break;
            case MORE:
                showType = new int[]{12, 5, 7, 8, 6, 13, 0};
                key = "Android.Picture.DetailPage.MoreBtn.Click";
                break;
            case SAFE_BOX_MOVE_IN:
                showType = new int[]{12, 5, 13, 0};
                key = "Android.Picture.DetailPage.ImgSafeBtn.Click";
                break;
            case OPEN_CATALOG:
                showType = new int[]{12, 5, 0,13};
                key = "Android.Picture.DetailPage.FolderBtn.Click";
                break;
        }
        // An ItemType with no case leaves key empty, so nothing is recorded.
        if (!StringUtils.isEmpty(key)) {
            RecordPackage recordPackage = RecordPackageUtils.getInstance().get(key);
            // Album-cluster or fromAddress entries always report "Type: 1", before the per-source
            // table is consulted.
            if(aiClusterClass != null || !StringUtils.isEmpty(fromAddress)){
                recordPackage.builder().setDefault(this).setOther("Type: " + 1);
                recordPackage.finish(true);
                return;
            }
            // MOVE_TO_ALBUM and SAFE_BOX_MOVE_OUT carry an empty table and are recorded without
            // any Type field.
            if (showType.length == 0) {
                RecordPackageUtils.getInstance().get(key).finishSimple(this, true);
                return;
            }
            // maps each entry source to its reported type number
            HashMap<Integer,Integer> showNum=new HashMap<>(25);
            for (int i = 0; i < showType.length; i++) {
                // Position i in showType reports Type i+2, so for DOWNLOAD an entryFrom of 12
                // reports "Type: 2", 5 reports "Type: 3" and 0 (last of eight) reports "Type: 9";
                // REPORT keeps the default 0..14 array, so entryFrom 0 gives Type 2 and 14 gives
                // Type 16.
                showNum.put(showType[i],i+2);
            }
            recordPackage.builder().setDefault(this).setOther("Type: " + showNum.get(entryFrom));
            recordPackage.finish(true);
        }
    }

    private void recordShareImage(String appKey, CloudFileInfoModel imageInfo) {
        // Only recommended-share images are recorded, and never while in public-share mode; the
        // sharer goes into the event.
        if(!imageInfo.isRecShare() || FileConstants.Pub.isPublicShare){
          return;
        }
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get(appKey);
        recordPackage.builder().setDefault(this).setOther("Sharer:" + imageInfo.getSharer());
        recordPackage.finish(true);
    }

    /**
     * A pending newCatalogID is applied once to the current item and then cleared, so a later
     * refresh does not reapply it.
     */
    private void refreshList(boolean isImmediate) {
        if(!StringUtils.isEmpty(newCatalogID)){
            if(null != curBase) {
                curBase.setParentCatalogID(newCatalogID);
                curBase.setFullParentCatalogPath(newCatalogID);
            }
            // currentItem must be a valid index into fileList whenever the list is non-empty.
            if(null != fileList && fileList.size() > 0 && null != fileList.get(currentItem)) {
                fileList.get(currentItem).setParentCatalogID(newCatalogID);
            }
            newCatalogID = null;
        }

        if (isImmediate ) {
            // An immediate refresh only goes on to remove the item for a batch cloud move-remove;
            // otherwise it stops after the catalog update.
            if(!isBatchCloudMoveRemove) {
                return;
            }
        }
        // Only entryFrom 0 removes the current image from the pager; closing when the adapter
        // empties avoids showing a blank browser.
        if (null == curBase || null==imageAdapter || entryFrom != 0) {
            return;
        }
        imageAdapter.removeItem(curBase);
        updateDoloadBottomItem();
        updateOriginalPictureButton(curBase);
        if (null != imageAdapter && imageAdapter.getCount() == 0) {
            ImageBrowserActivity.this.finish();
        }
    }

    private void renameFileFromGroup(final String contentId, final String newName, String catalogId) {
        groupContentNetHelper.modifyGroupContent(userAccountInfo, groupId, contentId, newName, catalogId, new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onSuccess(Object result) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile succeed");
                bottomBarHelper.disMissRenameDialog();
                // The rename dialog is dismissed first, so it closes for every reply; only a
                // result of type ModifyGroupContent with resultCode "0" counts as success.
                if (result instanceof ModifyGroupContent) {
                    ModifyGroupContentRsp output = ((ModifyGroupContent) result).output;
                    if (null != output) {
                        Result mcsResult = output.result;
                        if (mcsResult != null) {
                            String resultCode = mcsResult.resultCode;
                            if ("0".equals(resultCode)) {
                                // The callback may not run on the main thread, so the title and
                                // toast updates are posted to the handler.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        curBase.setName(newName);
                                        setTitle();
                                        Message message = new Message();
                                        message.what = 1409;
                                        MessageCenter.getInstance().sendMessage(message);
                                        ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.group_file_modify_succeed);
                                        LocalBroadcastManager.getInstance(ImageBrowserActivity.this).sendBroadcast(new Intent("create_new_share_content_success"));
                                    }
                                });
                            } else {
                                // A non-zero resultCode goes through the same error handling as a
                                // failed request, passed as a String.
                                onError(resultCode);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Object result) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile fail for error");
                //拦截处理权限问题
                String errorCode = (String) result;
                if ("1909015006".equals((String)result)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogUtil.showGroupShareNotPermissionDialog(ImageBrowserActivity.this, new AlertDialogFactory.OnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View v) {
                                    ImageBrowserActivity.this.finish();
                                }
                            });
                        }
                    });
                    return;
                } else if ("1909011503".equals(errorCode)) {
                    handler.post(() -> {
                        CommonDialogUtil.showGroupDisbandDialog(ImageBrowserActivity.this);
                    });
                    return;
                } else if(entryFrom == 8 && "1909011511".equals(result)){
                    ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.rename_file_not_exist_error);
                    bottomBarHelper.disMissRenameDialog();
                    return;
                }else if (entryFrom == 6 && TextUtils.equals("1909011543",errorCode)) {
                    handler.post(() -> {
                        CommonDialogUtil.showGroupShareOprationDialog(ImageBrowserActivity.this,getResources().getString(R.string.group_share_rename_fail_no_permission));
                    });
                    return;
                }
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, ErrorCodeUtil.getModifyGroupFileErrorTips((String) result));
                bottomBarHelper.disMissRenameDialog();
            }

            @Override
            public void onWeakNetError(Object weak) {
                LogUtil.i("ImageBrowserActivity", "renameGroupFile fail for net error");
                ToastUtil.showDefaultToast(ImageBrowserActivity.this, R.string.cloud_home_page_net_error);
                bottomBarHelper.disMissRenameDialog();
            }
        });
    }

    private void reportDownloadLink(List<CloudFileInfoModel> downloadList) {
        ShareLinkNetManager shareLinkNetManager = new ShareLinkNetManager(this);
        String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        shareLinkNetManager.reportDownloadLink(userNumber, outLinkId, downloadList, parentPath, new McloudCallback<DlFromOutLinkOutput>() {
            @Override
            public void success(DlFromOutLinkOutput dlFromOutLinkOutput) {
                // Only a successful report sends this message; nothing is retried on failure.
                MessageCenter.getInstance().sendEmptyMessage(318767207);
                LogUtil.i("McloudCallback", "reportDownloadLink onSuccess result =");
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // A failed report is only logged; error may be null.
                LogUtil.i("McloudCallback", "reportDownloadLink onError result ="
                        + (null == error ? "unknow" : error.toString()));
            }
        });
    }


    private void selectSingleCheckBox() {
        mCheckOriginalPicTv.setVisibility(View.GONE);
        if(curBase.isSelected()){
            selectIV.setImageResource(R.drawable.selected_album_icon);
        }else{
            selectIV.setImageResource(R.drawable.unselected_album_icon);
        }

        // Single selection: every other item in fileList is cleared before the current one is
        // toggled, so at most one stays selected, and tapping the selected one leaves none.
        selectIV.setOnClickListener(view -> {
            if(fileList != null){
                for(int i = 0;i < fileList.size();i++){
                    // curBase must have a non-null file ID for this comparison.
                    if(curBase.getFileID().equals(fileList.get(i).getFileID())){
                        continue;
                    }else{
                        fileList.get(i).setSelected(false);
                    }
                }
            }

            if(curBase.isSelected()){
                curBase.setSelected(false);
                selectIV.setImageResource(R.drawable.unselected_album_icon);
            }else{
                curBase.setSelected(true);
                selectIV.setImageResource(R.drawable.selected_album_icon);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setBottomBarLayoutHeight(float height) {
        ViewGroup.LayoutParams lp = bottomSecondBar.getLayoutParams();
        // height is in dp and is converted to pixels for the layout params.
        lp.height = Util.dip2px(mContext, height);
        bottomSecondBar.setLayoutParams(lp);
    }

    /**
     * While processing, the dialog cannot be cancelled, submitted or edited; passing false
     * restores all three.
     */
    private void setDialogProcessing(InputConfirmDialog inputConfirmDialog, boolean state) {
        if (null != inputConfirmDialog) {
            inputConfirmDialog.setIsProcessing(state);
            inputConfirmDialog.setCancelable(!state);
            inputConfirmDialog.setSubmitable(!state);//设置可否能够点击对话框按钮
            inputConfirmDialog.getInputView().setEnabled(!state);//设置输入框能不能输入
        }
    }

    private void setIdPath() {
        // The id path is parent catalog ID, a slash, then file ID, e.g. parent "A" and file "B"
        // give "A/B".
        String pathId = copyTempFile.getParentCatalogID() + "/" + copyTempFile.getFileID();
        copyTempFile.setIdPath(pathId);
    }

    private void setIndiactorView(float percent, boolean isLeft) {
        // The two flags make each side of the 0.6 threshold fire once per crossing instead of on
        // every scroll callback.
        if (percent <= 0.6f && !isSmallToBig) {
            // The neighbour in the swipe direction is clamped to the list, so at the first item
            // swiping left (or the last swiping right) checks the current image. fileList and
            // imageAdapter are assumed to hold the same items.
            int index = isLeft ? currentItem - 1 : currentItem + 1;
            if (index < 0) {
                index++;
            }
            if (index >= fileList.size()) {
                index--;
            }
            CloudFileInfoModel info = imageAdapter.getItem(index);
            showLoadError(info.getFileID());
            isSmallToBig = true;
            isBigToSmall = false;
        } else if (percent > 0.6f && !isBigToSmall) {
            int index = isLeft ? currentItem - 1 : currentItem + 1;
            if (index < 0) {
                index++;
            }
            if (index >= fileList.size()) {
                index--;
            }
            isBigToSmall = true;
            isSmallToBig = false;
            CloudFileInfoModel info = imageAdapter.getItem(index);
            showLoadError(info.getFileID());
        }
    }

    private void setLoadProgress(String info) {
        showLoadProgress(info);
    }

    private void setMeituSelectImgCheckbox() {
        // Outside meitu preview this does nothing; in it the bottom bar and original-picture
        // button are hidden and single selection is used.
        if (!meituPreiview) {
            return;
        }

        bottomSecondBar.setVisibility(View.GONE);
        selectIV.setVisibility(View.VISIBLE);
        mCheckOriginalPicTv.setVisibility(View.GONE);
        selectSingleCheckBox();
    }

    private void setReadFlag() {
        //只有是分享推荐，并且parentCatalogId是共享相册本身，并且没有阅读标记，才设置阅读标记
        if (null == curBase) {
            return;
        }
        // getParentCatalogID() must be non-null for recommended-share items, since contains is
        // called on it directly.
        if (curBase.isRecShare() && curBase.getParentCatalogID().contains("00019700101000000001")
                && !curBase.isReaded()) {
            // The message carries two arrays: an empty one first, then one holding the current
            // file ID.
            Object object[] = new Object[2];
            object[0] = new String[]{};
            object[1] = new String[]{curBase.getFileID()};
            MessageCenter.getInstance().sendMessage(318767149, object);
        }
    }

    /**
     * The select icon only appears when a selection list was passed in; an empty or null list
     * hides it.
     */
    private void setSelectIv(){
        if(null == selectedFileList || selectedFileList.isEmpty()){
            selectIV.setVisibility(View.GONE);
        }else{
            selectIV.setVisibility(View.VISIBLE);
            int currentSelectedNum = isCurSelectedNum();
            // Selection numbers map to non-sequential drawables (1 uses icon_2, 9 uses icon_1); a
            // number above 16 or above maxImagesNum leaves the icon unchanged.
            if (currentSelectedNum != -1) {
                if (currentSelectedNum <= maxImagesNum) {
                    if (currentSelectedNum == 1) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_2);
                    } else if (currentSelectedNum == 2) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_4);
                    } else if (currentSelectedNum == 3) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_6);
                    } else if (currentSelectedNum == 4) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_8);
                    } else if (currentSelectedNum == 5) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_10);
                    } else if (currentSelectedNum == 6) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_12);
                    } else if (currentSelectedNum == 7) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_14);
                    } else if (currentSelectedNum == 8) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_16);
                    } else if (currentSelectedNum == 9) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_1);
                    } else if (currentSelectedNum == 10) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_3);
                    } else if (currentSelectedNum == 11) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_5);
                    } else if (currentSelectedNum == 12) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_7);
                    } else if (currentSelectedNum == 13) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_9);
                    } else if (currentSelectedNum == 14) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_11);
                    } else if (currentSelectedNum == 15) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_13);
                    } else if (currentSelectedNum == 16) {
                        selectIV.setImageResource(R.drawable.selected_album_icon_15);
                    }
                }
            } else {
                selectIV.setImageResource(R.drawable.unselected_album_icon);
            }

            // Toggles the current image in the numbered multi-selection: -1 from isCurSelectedNum
            // means the image is not in selectedFileList.
            selectIV.setOnClickListener(v -> {
                int mSelectedNum = isCurSelectedNum();
                if(mSelectedNum != -1){//取消选中的图片
                    selectIV.setImageResource(R.drawable.unselected_album_icon);
                    int index = -1;
                    int listNum = -1;
                    for(int i =0;i < selectedFileList.size();i++){
                        if(selectedFileList.get(i).getFileID().equals(curBase.getFileID())){
                            index = i;
                            listNum = selectedFileList.get(i).getSelectedNum();
                            break;
                        }
                    }
                    if(index != -1){
                        // Removing a selection must renumber the rest to keep numbers contiguous
                        // from 1: with 1, 2 and 3 selected, dropping 2 turns 3 into 2.
                        selectedFileList.remove(index);
                        //将序号比刚取消选中的大的减1
                        for(int i = 0;i < selectedFileList.size();i++){
                            if(selectedFileList.get(i).getSelectedNum() > listNum){
                                AlbumSelectedEntity mSelected = selectedFileList.get(i);
                                mSelected.setSelectedNum(mSelected.getSelectedNum() - 1);
                                selectedFileList.set(i,mSelected);
                            }
                        }
                    }
                } else{//选中图片
                    // At the limit nothing is added; isCurSelectedNum then stays -1, which matches
                    // no icon branch, so the icon is not changed.
                    if(selectedFileList.size() < maxImagesNum){
                        AlbumSelectedEntity mSelected = new AlbumSelectedEntity(curBase);
                        mSelected.setSelected(true);
                        // Numbers stay contiguous, so size + 1 is always one above the highest
                        // number in use.
                        mSelected.setSelectedNum(selectedFileList.size() + 1);
                        selectedFileList.add(mSelected);
                    }else{
                        ToastUtil.showDefaultToast(this,String.format("选择的图片数已达上限"));
                    }
                    int mCurSelectedNum = isCurSelectedNum();
                    if (mCurSelectedNum <= maxImagesNum) {
                        if (mCurSelectedNum == 1) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_2);
                        } else if (mCurSelectedNum == 2) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_4);
                        } else if (mCurSelectedNum == 3) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_6);
                        } else if (mCurSelectedNum == 4) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_8);
                        } else if (mCurSelectedNum == 5) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_10);
                        } else if (mCurSelectedNum == 6) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_12);
                        } else if (mCurSelectedNum == 7) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_14);
                        } else if (mCurSelectedNum == 8) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_16);
                        } else if (mCurSelectedNum == 9) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_1);
                        } else if (mCurSelectedNum == 10) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_3);
                        } else if (mCurSelectedNum == 11) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_5);
                        } else if (mCurSelectedNum == 12) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_7);
                        } else if (mCurSelectedNum == 13) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_9);
                        } else if (mCurSelectedNum == 14) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_11);
                        } else if (mCurSelectedNum == 15) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_13);
                        } else if (mCurSelectedNum == 16) {
                            selectIV.setImageResource(R.drawable.selected_album_icon_15);
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        }
    }

}
