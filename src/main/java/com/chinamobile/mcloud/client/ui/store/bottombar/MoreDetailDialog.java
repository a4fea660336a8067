/*
 * Shows a detail dialog for one cloud file model, or a toast asking the user to pick a file when
 * the model is null. Each showMoreDetailInfo call builds a new SecondBarDialog and attaches the
 * dismiss listener given at creation, if there is one.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class MoreDetailDialog {

    private Context context;
    private SecondBarDialog viewFileDetailDialog;
    private DialogInterface.OnDismissListener onDismissListener;

    public static MoreDetailDialog create(Context context) {
        return new MoreDetailDialog(context, null);
    }

    public static MoreDetailDialog create(Context context, DialogInterface.OnDismissListener onDismissListener) {
        return new MoreDetailDialog(context, onDismissListener);
    }

    private MoreDetailDialog(Context context, DialogInterface.OnDismissListener onDismissListener) {
        this.context = context;
        this.onDismissListener = onDismissListener;
    }

    /**
     * Replaces the field on every call; a dialog built by an earlier call is not dismissed here.
     */
    private void initFileInfoDetailDialog(CloudFileInfoModel model, int icon) {
        viewFileDetailDialog = new SecondBarDialog(context, model, icon);
        if (null != onDismissListener)
            viewFileDetailDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * 显示文件详情弹窗，文件为空时提示选择文件
     */
    public void showMoreDetailInfo(CloudFileInfoModel cloudFileInfoModel, int icon) {
        if (cloudFileInfoModel != null) {
            initFileInfoDetailDialog(cloudFileInfoModel, icon);
            if (null != viewFileDetailDialog && !viewFileDetailDialog.isShowing()) {
                viewFileDetailDialog.show();
            }
        } else {
            // A null model shows the prompt "please select a file" and builds no dialog.
            ToastUtil.showDefaultToast(context, "请选择文件");
        }
    }
}
