/*
 * Presenter for choosing where to move files. It keeps its own list of the files being moved and
 * removes them from every fetched catalog list, so they are not offered as targets.
 * checkIsInCurrentCatalog rejects a target that already directly contains every moved file.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxSelectMoveCatalogActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SafeBoxSelectMoveCatalogPresenter extends SafeBoxCatalogListPresenter<SafeBoxSelectMoveCatalogActivity> {
    /**
     * Filled only through setMoveFiles, which copies into this list.
     */
    private ArrayList<CloudFileInfoModel> moveFiles = new ArrayList<>();

    /**
     * 检查需要移动的文件是否都已在当前选择的目录中
     * @return 都在当前目录中时返回true
     */
    public boolean checkIsInCurrentCatalog() {
        // Compares against the stack top, not the currentCloudFile field.
        CloudFileInfoModel currentCloudFile = getCurrentCloudFile();
        ArrayList<CloudFileInfoModel> copy = new ArrayList<>();
        copy.addAll(getMoveFiles());
        if (copy.size() > 0) {
            Iterator<CloudFileInfoModel> iterator = copy.iterator();
            while (iterator.hasNext()) {
                CloudFileInfoModel item = iterator.next();
                // A file counts as already there when its parent ID equals the catalog ID. It also
                // counts when its parent ID equals the "user_nd_id" local config value followed by
                // the catalog ID; for example, value R and catalog C match parent "RC".
                if (TextUtils.equals(item.getParentCatalogID(), currentCloudFile.getFileID())) {
                    iterator.remove();
                } else {
                    //父目录ID可能带有根目录ID前缀
                    String rootCloudID = ConfigUtil.LocalConfigUtil.getString(getV().getApplicationContext(),
                            "user_nd_id");
                    if (!TextUtils.isEmpty(item.getParentCatalogID()) &&
                            item.getParentCatalogID().equals(rootCloudID + currentCloudFile.getFileID())) {
                        iterator.remove();
                    }
                }
            }
        }
        // Returns true and shows a toast when every file matched, which also holds when there are
        // no move files. A single file in another folder returns false.
        if (copy.size() <= 0) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(), R.string.nd_select_self_folder);
            return true;
        }
        return false;
    }

    public ArrayList<CloudFileInfoModel> getMoveFiles() {
        return moveFiles;
    }

    @Override
    protected void removeMoveFiles(List<CloudFileInfoModel> input) {
        super.removeMoveFiles(input);
        if (moveFiles != null && moveFiles.size() > 0 && input != null && input.size() > 0) {
            for (int i = 0; i < moveFiles.size(); i++) {
                Iterator<CloudFileInfoModel> iterator = input.iterator();
                while (iterator.hasNext()) {
                    CloudFileInfoModel nextFile = iterator.next();
                    String fileID = nextFile.getFileID();
                    String targetID = moveFiles.get(i).getFileID();
                    if (TextUtils.equals(fileID, targetID)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies into the existing list; null just clears it.
     */
    public void setMoveFiles(ArrayList<CloudFileInfoModel> moveFiles) {
        this.moveFiles.clear();
        if (moveFiles != null) {
            this.moveFiles.addAll(moveFiles);
        }
    }
}
