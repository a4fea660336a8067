/*
 * Moves the selected cloud files into the safe box. handle() runs an optional activation check
 * plus request-state and received-share checks, then issues either a batch operation task or a
 * direct transfer. In batch mode the selection is split into folder ids and file ids, and the
 * target catalog is chosen from the page type. Otherwise the whole model list goes to
 * transferStrongBox. The pass listener is notified right after either call is issued, without
 * waiting for its outcome.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.move;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckSafeBoxActivation;
import com.chinamobile.mcloud.client.module.checker.item.CheckSafeBoxRequestState;
import com.chinamobile.mcloud.client.module.checker.item.CheckSafeBoxResShare;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 移入保险柜
 */
public class SafeBoxMoveInAction implements IBottomAction {

    private Context context;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private IFileManagerLogic mFileManagerLogic;
    private OnMoveToSafeBoxAllCheckPassListener onPassListener;
    private BottomBarParameter.PageType pageType;
    /**
     * 是否批量移入
     */
    private boolean isBatch;
    /**
     * 是否必须检查保险柜激活状态
     */
    private boolean shouldCheckSafeBoxActivation;

    public SafeBoxMoveInAction(Context context, List<CloudFileInfoModel> cloudFileInfoModels, IFileManagerLogic mFileManagerLogic, OnMoveToSafeBoxAllCheckPassListener onPassListener, BottomBarParameter.PageType pageType, boolean shouldCheckSafeBoxActivation, boolean isBatch) {
        this.context = context;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.mFileManagerLogic = mFileManagerLogic;
        this.onPassListener = onPassListener;
        this.pageType = pageType;
        this.isBatch = isBatch;
        this.shouldCheckSafeBoxActivation = shouldCheckSafeBoxActivation;
    }

    @Override
    public void handle() {
        // A null or empty selection returns without showing any message, unlike the download
        // actions.
        if (context == null || this.cloudFileInfoModels == null || this.cloudFileInfoModels.size() <= 0) {
            return;
        }
        CheckManager checkManager = CheckManager.with(context);
        // When requested, the activation check is added before the request-state and
        // received-share checks.
        if (shouldCheckSafeBoxActivation) {
            checkManager.addCheck(new CheckSafeBoxActivation());
        }
        checkManager.addCheck(new CheckSafeBoxRequestState(cloudFileInfoModels))
                .addCheck(new CheckSafeBoxResShare(cloudFileInfoModels));
        checkManager.startCheck(new OnCheckListener() {
            @Override
            protected void onAllPass() {
                LogUtil.i("handle", "cloudFileInfoModels.get(0).getParentCatalogID() = " + cloudFileInfoModels.get(0).getParentCatalogID());
                // Parent catalog of the first model; the batch task uses it as the catalog only on
                // the cloudFileSelect page.
                String currentCatalogId = cloudFileInfoModels.get(0).getParentCatalogID();
                LogUtil.i("SafeBoxMoveInAction", "currentCatalogId = " + currentCatalogId);
                ArrayList<String> catalogs = new ArrayList<>();
                ArrayList<String> contents = new ArrayList<>();
                for (CloudFileInfoModel model : cloudFileInfoModels) {
                    // Null entries are skipped, so they add no id to either array.
                    if (null == model) {
                        continue;
                    }
                    // Folders go to the catalog-id array and other files to the content-id array,
                    // matching the separate array parameters of createBatchOprTask.
                    if (model.isFolder()) {
                        catalogs.add(model.getFileID());
                        LogUtil.i("SafeBoxMoveInAction", "catalogs = " + model.getFileID());
                    } else {
                        contents.add(model.getFileID());
                        LogUtil.i("SafeBoxMoveInAction", "contents = " + model.getFileID());
                    }
                }
                // Fixed task type passed only to createBatchOprTask; the direct transfer path does
                // not use it.
                int taskType = 318767209;

                LogUtil.i("SafeBoxMoveInAction", "pageType = " + pageType);
                // Every page other than cloudFileSelect, including a null page type, replaces the
                // catalog with the fixed id.
                if (pageType != BottomBarParameter.PageType.cloudFileSelect) {
                    currentCatalogId = "00019700101000000040";
                }

                // The batch task reads the phone number from local config, defaulting to an empty
                // string, while the direct transfer uses the first model's parent catalog whatever
                // the page type.
                if (isBatch) {
                    // 批量转移到保险柜
                    mFileManagerLogic.createBatchOprTask(context, cloudFileInfoModels, null, ConfigUtil.LocalConfigUtil.getString(context, "phone_number", ""),
                            contents.toArray(new String[0]), catalogs.toArray(new String[0]),
                            currentCatalogId, taskType);
                } else {
                    // 转移原文件到保险柜
                    mFileManagerLogic.transferStrongBox(context, cloudFileInfoModels.get(0).getParentCatalogID(), cloudFileInfoModels, pageType);
                }
                // Called after either request is issued, whatever its result.
                if (onPassListener != null) {
                    onPassListener.onCheckPass();
                }
            }
        });
    }
}
