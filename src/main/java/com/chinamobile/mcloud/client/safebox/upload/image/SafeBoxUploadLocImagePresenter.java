/*
 * Drives the screen that picks local images for upload into the safe box, reusing the cloud media
 * upload presenter and overriding only the safe-box parts. The destination folder chain arrives as
 * a serialized CatalogIDsNames extra. It is read in init and replaced whenever a folder-picker
 * result reaches onUpdatePath. On upload, each selected file gets a display path built from that
 * chain, then network and size checks run. Only when both pass does the upload start on a new
 * thread and the screen close.
 */
package com.chinamobile.mcloud.client.safebox.upload.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.UploadErrorUtils;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckTransferNetForFileBase;
import com.chinamobile.mcloud.client.module.checker.item.CheckUploadSize;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释： 保险箱上传图片
 */
public class SafeBoxUploadLocImagePresenter extends CloudUploadLocMediaPresenter {
    /**
     * Destination folder names from the top level down; stays null when the launch intent was
     * missing, which makes getFullPathName return an empty string.
     */
    private CatalogIDsNames catalogIDsNames;

    public SafeBoxUploadLocImagePresenter(Context context, CloudFileInfoModel infoModel) {
        super(context, infoModel);
    }

    /**
     * Called from init after super.init(); a null intent closes the screen via goBack instead of
     * reading extras.
     */
    private void getExtraData(Intent intent) {
        if (intent == null) {
            goBack();
            return;
        }
        catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        viewController.setBottomTitle(context.getString(R.string.safe_box_name));
    }

    /**
     * Replaces the parent check without calling super, so this screen only hides the space tip.
     */
    @Override
    public void checkStorageSpace() {
        viewController.setSpaceTipViewVisibility(View.GONE);
    }

    //获取完全路径字符串 如：我的相册/ 001
    public String getFullPathName() {
        // Joins the names with '/', e.g. ["我的相册", "001"] gives "我的相册/001"; a null holder or a null
        // or empty name list gives "". The context is cast to Activity, so it must be one.
        String fullPathNameStr = "";
        if (catalogIDsNames == null) {
            return fullPathNameStr;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ArrayList<String> catalogNames = catalogIDsNames.getCatalogNames();
        if (catalogNames != null && catalogNames.size() > 0) {
            for (int j = 0, size = catalogNames.size(); j < size; j++) {
                if (j < size - 1) {
                    ssb.append(catalogNames.get(j))
                            .append("/");
                } else {// 最后一级目录名单独设置颜色
                    // The last name is appended on its own so the colour span covers exactly its
                    // characters; an empty last name leaves end == start and no span is set.
                    int start = ssb.length();
                    ssb.append(catalogNames.get(j));
                    int end = ssb.length();
                    if (end > start) {
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor((Activity) context, R.color.black)),
                                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        fullPathNameStr = ssb.toString();
        return fullPathNameStr;
    }

    @Override
    public void init() {
        super.init();
        getExtraData(getV().getIntent());
    }

    @Override
    public void onItemPreviewClick(int position, FileBase next) {
        // 到预览界面
        startActivityForSafeBoxResult(next, "type_from_local_image_safebox_upload", infoModel, catalogIDsNames);
    }

    /**
     * The catalog names are always replaced from the result extras, even with null. The target
     * model is swapped, the upload path re-initialised and the arrow shown only when the returned
     * folder's file ID differs from the current one.
     */
    public void onUpdatePath(@NonNull Intent data) {
        CloudFileInfoModel updateFileInfoModel = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
        catalogIDsNames = (CatalogIDsNames) data.getSerializableExtra("CATALOG_IDS_AND_NAMES");
        if (updateFileInfoModel != null && !TextUtils.equals(infoModel.getFileID(), updateFileInfoModel.getFileID())) {
            infoModel = updateFileInfoModel;
            initUploadPath();
            viewController.showArrow();
        }
    }

    @Override
    public void onUploadClick() {
        // The task-count limit is checked first; if UploadErrorUtils reports too many, the method
        // returns before any path is set.
        List<FileBase> selectFileBases = getSelectItem();
        //超出上传任务数量
        if (UploadErrorUtils.checkUploadOver(context, selectFileBases.size())) return;

        for (FileBase fileBase : selectFileBases) {
            // A target whose parent ID is "root" gets the fixed safe-box label; deeper targets get
            // "个人云/" plus the joined names, or the same label when those are empty.
            if ("root".equals(infoModel.getParentCatalogID())) {
                fileBase.setUploadFullPathName("个人云/保险箱");
            } else {
                if (TextUtils.isEmpty(getFullPathName())) {
                    fileBase.setUploadFullPathName("个人云/保险箱");
                } else {
                    fileBase.setUploadFullPathName("个人云/" + getFullPathName());
                }
            }
            LogUtil.i("CloudUploadLocMediaPresenter", "保险箱上传图片视频路径 = " + getFullPathName());
        }


        // Only onAllPass is overridden, so the upload and goBack happen only when both the network
        // check and the size check pass.
        CheckManager.with(context).addCheck(new CheckTransferNetForFileBase(selectFileBases))
                .addCheck(new CheckUploadSize(selectFileBases)).startCheck(new OnCheckListener() {
            @Override
            protected void onAllPass() {
                // goBack follows at once without waiting for this thread. The upload is given the
                // target folder's file ID and ID path.
                ThreadRunner.runInNewThread(() -> {
                    iScanLocalFileLogic.uploadLocalFiles(1, selectFileBases, null
                            , infoModel.getFileID(), infoModel.getIdPath(), 1);
                });
                goBack();
            }
        });
    }

    @Override
    public void onUploadPathClick() {
        StartSafeBoxHelper.startSafeBoxSelectUploadCatalogActivity((Activity) context, 11, infoModel, catalogIDsNames);
    }
}
