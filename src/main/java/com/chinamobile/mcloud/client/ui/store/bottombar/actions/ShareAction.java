/*
 * Shows the share dialog for a list of cloud items after a safety check. handle() returns silently
 * when there is no operator, and shows a toast when the list is null or empty. Otherwise it runs
 * CheckSafeFile with the unsafe_share_warning message. Only when that check passes does it call
 * IShareOperator.showShareDialog with the whole list and the optional callback.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckSafeFile;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public class ShareAction implements IBottomAction {

    private Context context;
    private IShareOperator iShareOperator;
    private List<CloudFileInfoModel> cloudFileInfoModels;
    private IShareOperator.ShareCallBack shareCallBack;

    public ShareAction(@NonNull Context context, @NonNull IShareOperator iShareOperator, @NonNull List<CloudFileInfoModel> cloudFileInfoModels, @Nullable IShareOperator.ShareCallBack shareCallBack) {
        this.context = context;
        this.iShareOperator = iShareOperator;
        this.cloudFileInfoModels = cloudFileInfoModels;
        this.shareCallBack = shareCallBack;
    }

    @Override
    public void handle() {
        if (iShareOperator == null) {
            return;
        }

        // The list is checked here even though it is annotated non-null, because get(0) below
        // needs at least one element.
        if (cloudFileInfoModels == null || cloudFileInfoModels.isEmpty()) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }

        // Only element 0 goes to CheckSafeFile, while showShareDialog receives every item in the
        // list.
        CheckManager.with(context)
                .addCheck(new CheckSafeFile(cloudFileInfoModels.get(0), R.string.unsafe_share_warning))
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        iShareOperator.showShareDialog(cloudFileInfoModels, shareCallBack);
                    }
                });
    }
}
