/*
 * Starts the cloud folder picker in move mode for the selected items and passes it what it needs
 * to display. The result returns to the calling activity with request code 1002. Selected folders
 * are handed over through PassValueUtil under intent_hide_bean rather than inside the intent.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.barutils.ActionUtils;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MoveAction implements IBottomAction {
    private Context context;
    private List<CloudFileInfoModel> moveCloudFiles;

    public MoveAction(@NonNull Context context, List<CloudFileInfoModel> moveCloudFiles) {
        this.context = context;
        this.moveCloudFiles = moveCloudFiles;
    }

    @Override
    public void handle() {
        // Delegates with the constructor's list; moveCloudFile can also be called directly with
        // another list.
        moveCloudFile(moveCloudFiles);
    }

    public void moveCloudFile(List<CloudFileInfoModel> list) {
        if (this.context == null) {
            return;
        }
        // A null or empty list shows a toast and stops.
        if (list == null || list.size() <= 0) {
            ToastUtil.showDefaultToast(this.context, R.string.activity_hint_down_selected);
            return;
        }

        // Only the first item decides the starting parent ID.
        CloudFileInfoModel fileModel = list.get(0);
        String fileDestPath = ActionUtils.getParentCatalogId(fileModel);
        String fileName = ActionUtils.CATALOG_ID;
        Intent intent = new Intent(this.context, NDCloudPathActivity.class);
        intent.putExtra("optype", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_bean", ActionUtils.createRootCloudFile(fileName));
        intent.putExtra("intent_choice_path_title", R.string.nd_move_folder);
        intent.putExtra("intent_choice_file_count", list.size());
        // For items fetched by type, the parent ID is sent only when exactly one item is selected,
        // taken from that item's own parent catalog ID. Otherwise the ID that ActionUtils computed
        // for the first item is used.
        if (fileModel != null && fileModel.isGetFileByType()) {
            if (list.size() == 1) {
                intent.putExtra("intent_parentid", list.get(0).getParentCatalogID());
            }
        } else {
            intent.putExtra("intent_parentid", fileDestPath);
        }
        // Every selected folder is collected so the picker can hide it.
        List<CloudFileInfoModel> hideBeanList = new ArrayList<>();
        for (CloudFileInfoModel cloudFileInfoModel : list) {
            if (cloudFileInfoModel.isFolder()) {
                hideBeanList.add(cloudFileInfoModel);
            }
        }
        PassValueUtil.putValue("intent_hide_bean", hideBeanList);
        // A non-Activity context launches nothing, although the hide list has already been stored.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1002);
        }
    }
}
