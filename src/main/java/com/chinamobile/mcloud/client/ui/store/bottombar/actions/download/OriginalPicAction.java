/*
 * Fetches the full-size version of the first selected cloud image. After an SD-card check, it
 * converts the model into a Base that targets the temporary big-image path and asks
 * IStoreLogic.getNDPicture for it. The page type picks the style value sent with the request.
 * Unlike the download actions, it runs no size or network checks and uses no Handler.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions.download;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.IStoreLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckSDCardExist;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

/**
 * 查看原图
 */
public class OriginalPicAction implements IBottomAction {
    private Context context;
    private IStoreLogic iStoreLogic;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private BottomBarParameter.PageType pageType;

    public OriginalPicAction(@NonNull Context context, @NonNull IStoreLogic iStoreLogic, @NonNull List<CloudFileInfoModel> cloudFileInfoModels, BottomBarParameter.PageType pageType) {
        this.context = context;
        this.iStoreLogic = iStoreLogic;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.pageType = pageType;
    }

    @Override
    public void handle() {
        // Returns silently on a missing context or store logic; only an empty selection shows a
        // toast.
        if (context == null || this.iStoreLogic == null) {
            return;
        }
        if (this.cloudFileInfoModels == null || this.cloudFileInfoModels.isEmpty()) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }
        // Only the first selected file is used, and any further selections are ignored.
        final CloudFileInfoModel cloudFile = this.cloudFileInfoModels.get(0);

        CheckManager.with(context).addCheck(new CheckSDCardExist()).startCheck(new OnCheckListener() {
            @Override
            protected void onAllPass() {
                // getNDPicture基础方法接受的参数是Base，所以在这里转化一下
                String filePath = GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH;
                // getNDPicture receives both this Base and the local path read back from it.
                Base base = BeanUtils.cloudFileToBase(cloudFile, filePath);

                // The style stays 0 for every page type except safebox, which sends 7, and
                // groupShare, which sends 6; a null page type also sends 0.
                int styleType = 0;
                if (pageType == BottomBarParameter.PageType.safebox) {
                    // 传了个默认值，保险柜。
                    styleType = 7;
                } else if (pageType == BottomBarParameter.PageType.groupShare) {
                    styleType = 6;
                }
                iStoreLogic.getNDPicture(base, context, base.getLocalPath(), styleType);
            }
        });
    }
}
