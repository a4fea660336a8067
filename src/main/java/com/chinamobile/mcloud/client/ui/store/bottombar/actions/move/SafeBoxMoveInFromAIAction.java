/*
 * Moves files from an AI category into the safe box after the same activation, request-state and
 * received-share checks as SafeBoxMoveInAction. Batch mode builds a createBatchOprTask call that
 * carries every file id, the category's class id and a cluster type chosen in the constructor.
 * Single mode calls transferToSafeBoxFromAI with the class id and a fixed target catalog. The pass
 * listener is notified after either request is issued.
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
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 移入保险柜从智能分类
 */
public class SafeBoxMoveInFromAIAction implements IBottomAction {

    private Context context;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private IFileManagerLogic mFileManagerLogic;
    private OnMoveToSafeBoxAllCheckPassListener onPassListener;
    /**
     * 是否批量移入
     */
    private boolean isBatch;
    /**
     * 是否必须检查保险柜激活状态
     */
    private boolean shouldCheckSafeBoxActivation;

    private AIClusterClass aiClusterClass;
    /**
     * Set once by the constructor, "1" when the category has no thingsType and "2" otherwise, and
     * sent only with batch tasks.
     */
    String clusterType;
    public SafeBoxMoveInFromAIAction(Context context, List<CloudFileInfoModel> cloudFileInfoModels, IFileManagerLogic mFileManagerLogic, OnMoveToSafeBoxAllCheckPassListener onPassListener, AIClusterClass aiClusterClass,  boolean shouldCheckSafeBoxActivation, boolean isBatch) {
        this.context = context;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.mFileManagerLogic = mFileManagerLogic;
        this.onPassListener = onPassListener;
        this.aiClusterClass = aiClusterClass;
        this.shouldCheckSafeBoxActivation = shouldCheckSafeBoxActivation;
        this.isBatch = isBatch;
        // aiClusterClass must be non-null, because its thingsType is read here.
        if (StringUtils.isEmpty(aiClusterClass.thingsType)) {
            clusterType = "1";
        } else {
            clusterType = "2";
        }

    }

    @Override
    public void handle() {
        // Returns silently on a missing context or an empty selection.
        if (context == null || this.cloudFileInfoModels == null || this.cloudFileInfoModels.size() <= 0) {
            return;
        }
        CheckManager checkManager = CheckManager.with(context);
        if (shouldCheckSafeBoxActivation) {
            checkManager.addCheck(new CheckSafeBoxActivation());
        }
        checkManager.addCheck(new CheckSafeBoxRequestState(cloudFileInfoModels));
        checkManager.addCheck(new CheckSafeBoxResShare(cloudFileInfoModels));
        checkManager.startCheck(new OnCheckListener() {
            @Override
            protected void onAllPass() {

                if (isBatch) {
                    // Checks the list again at pass time, because the field holds the caller's
                    // list by reference rather than a copy.
                    if (null == cloudFileInfoModels || cloudFileInfoModels.isEmpty()) {
                        return;
                    }
                    // Every model is sent as a content id here, folders included, and the catalog
                    // array passed below is null.
                    List<String> fileIds = new ArrayList<>(cloudFileInfoModels.size());
                    for (CloudFileInfoModel model : cloudFileInfoModels) {
                        fileIds.add(model.getFileID());
                    }
                    // Uses the same fixed target catalog as SafeBoxMoveInAction but a different
                    // task type, and adds the cluster type and the category's class id.
                    mFileManagerLogic.createBatchOprTask(context, cloudFileInfoModels, null,
                            ConfigUtil.getPhoneNumber(context), fileIds.toArray(new String[0]), null, "00019700101000000040",
                            318767213,clusterType, aiClusterClass.classID);
                } else {
                    // 转移文件到保险柜
                    mFileManagerLogic.transferToSafeBoxFromAI(context, aiClusterClass.classID, "00019700101000000040", cloudFileInfoModels);
                }
                // Notified once either request has been issued, regardless of its result.
                if (onPassListener != null) {
                    onPassListener.onCheckPass();
                }
            }
        });
    }
}
