/*
 * Asks the user to confirm cancelling the share of one cloud item and, on confirmation, sends a
 * delete request through the share logic. handle checks its collaborators and then opens the
 * dialog. The dialog's submit notifies the optional callback first. It then places the single path
 * built by getOfficialPath in either the folder array or the file array, together with an
 * app-directory flag taken from the share type. Cancel does nothing.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class DeleteShareAction implements IBottomAction {
    private CloudFileInfoModel cloudFileInfoModel;
    private Context context;
    private IShareLogic iShareLogic;
    private Callback callback;

    public DeleteShareAction(@NonNull Context context, @NonNull IShareLogic iShareLogic,
                             @NonNull CloudFileInfoModel cloudFileInfoModel, @Nullable Callback callback) {
        this.context = context;
        this.iShareLogic = iShareLogic;
        this.cloudFileInfoModel = cloudFileInfoModel;
        this.callback = callback;
    }

    //获取删除路径
    private String getOfficialPath(CloudFileInfoModel cloudFileInfoModel) {
        // The result is always a prefix plus "/" plus the file ID. For a received share, the
        // prefix is a fixed ID when the parent catalog ID contains the given marker, and the
        // item's ID path otherwise. For other items, the prefix is the ID path only for one
        // specific file ID and stays empty for the rest. For example, file ID "abc" on a
        // non-received share gives "/abc".
        String officialPath = "";
        if (cloudFileInfoModel.isRecShare()) {
            if (cloudFileInfoModel.getParentCatalogID().contains("00019700101000000503")) {
                officialPath = "00019700101000000001";
            } else {
                officialPath = cloudFileInfoModel.getIdPath();
            }
        } else {
            if (cloudFileInfoModel.getFileID().equals("00019700101000000067")) {
                officialPath = cloudFileInfoModel.getIdPath();
            }
        }

        officialPath += "/" + cloudFileInfoModel.getFileID();
        return officialPath;
    }

    /**
     * Reads the phone number from config on each call; it is sent as the user number in the delete
     * request.
     */
    private String getUserNumber() {
        return ConfigUtil.getPhoneNumber(context);
    }

    /**
     * The request runs only from submit, so nothing is deleted unless the user presses the delete
     * button labelled on the left.
     */
    private void showDeleteShareDialog(CloudFileInfoModel cloudFileInfoModel) {
        ConfirmDialog d = new ConfirmDialog(context, R.style.dialog);
        d.setTitle(context.getString(R.string.delete));
        d.setNoTitleMode(true);
        d.setText(context.getString(R.string.activity_diaplay_basic_confirm_share_del));
        d.setLeftBtn(context.getString(R.string.delete));
        d.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                // The callback is optional and fires before the request is issued, so a listener
                // learns of the start before any result.
                if (callback != null) {
                    callback.onDeleteShareStart(cloudFileInfoModel);
                }
                // The flag stays true for every share type except 2.
                boolean appDir = true;
                if (cloudFileInfoModel.getShareType() == 2) {
                    appDir = false;
                }

                // Folders go in the first array and files in the second, each holding the one
                // path; the other array is empty, not null.
                if (cloudFileInfoModel.isFolder()) {
                    iShareLogic.delShare(context, getUserNumber(), new String[]{getOfficialPath(cloudFileInfoModel)}, new String[]{}, appDir);
                } else {
                    iShareLogic.delShare(context, getUserNumber(), new String[]{}, new String[]{getOfficialPath(cloudFileInfoModel)}, appDir);
                }
            }

            @Override
            public void cancel() {

            }
        });
        d.show();
        // Button colours are set after show().
        d.setLeftBtnTextColor(R.color.selector_dialog_bottom_cancel_button);
        d.setRightBtnTextColor(R.color.selector_dialog_bottom_del_button);
    }

    @Override
    public void handle() {
        // A missing context or share logic ends silently, while a missing model shows a toast
        // instead of the dialog.
        if (context == null
                || iShareLogic == null) {
            return;
        }
        if (cloudFileInfoModel == null) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return;
        }
        showDeleteShareDialog(cloudFileInfoModel);
    }

    /**
     * Optional hook that is told which item is about to have its share deleted.
     */
    public interface Callback {
        void onDeleteShareStart(CloudFileInfoModel cloudFileInfoModel);
    }
}
