/*
 * Handles the local-file tab for an ILocalView. getData asks FileFilterUtils to load local files
 * for an extension, and moveTo scrolls a RecyclerView to a position. upload converts the chosen
 * FileModels to Base entries and, on a new thread, queues them with one of two transfer managers.
 * upload also stores the catalog names that getFullPathName joins into the upload path when mType
 * is 1. mType, set through setType, picks the manager, and a progress dialog is shown on a
 * LocalTabActivity before the worker starts.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.Base;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.component.recent.Recent;
import com.chinamobile.mcloud.client.ui.store.fileFilter.view.ILocalView;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalPresenter extends MvpBasePresenter<ILocalView> {

    /**
     * Overwritten by every upload call, including calls that return early. It is read later by
     * getFullPathName on the worker thread.
     */
    public CatalogIDsNames catalogIDsNames;

    /**
     * Only 1 selects the SafeBoxTransferTaskManager path. Every other value, 0 included, selects
     * the TransferTaskManager path.
     */
    private int mType;        //mType = 1  存储到个人保险箱 ; mType = 0 存储到个人云

    public LocalPresenter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.mType = type;
    }

    // 获取本地文件
    public void getData(FileFilterUtils.LoadFileTaskCallBack callBack, String ext) {
        // Delegates entirely: ext and callBack go to FileFilterUtils.loadLocalFiles unchanged, and
        // this presenter keeps no reference to the callback.
        FileFilterUtils.loadLocalFiles(mContext, ext, callBack);
    }

    /**
     * Every Base gets the same parent catalog, id path and upload path name. When mType is 1 that
     * name is "个人云/" plus getFullPathName, or "个人云/保险箱" when the joined name is empty. Otherwise
     * it is uploadFullPath, or "个人云" when that is null or empty. The file type comes from FileUtil
     * applied to the path.
     */
    private List<Base> fileModel2Base(List<FileModel> list, String catalogID, String idPath, String uploadFullPath) {
        List<Base> lists = new ArrayList<>();
        String fullPathNAme = getFullPathName();

        LogUtil.i("fileModel2Base", "fullPathName =" + fullPathNAme + " uploadFullPath=" + uploadFullPath);
        for (FileModel fileModel : list) {
            Base base = new Base();
            base.setId(fileModel.getId());
            base.setLocalPath(fileModel.getPath());
            base.setName(fileModel.getFileName());
            base.setAllowCellular(fileModel.isAllowCellular());
            base.setSize(fileModel.getFileSize());
            base.setParentCatalogId(catalogID);
            base.setFileType(FileUtil.getFileType(fileModel.getPath()));
            base.setIdPath(idPath);

            if (mType == 1) {
                if (TextUtils.isEmpty(fullPathNAme)) {
                    base.setUploadFullPathName("个人云/保险箱");
                } else {
                    base.setUploadFullPathName("个人云/" + fullPathNAme);
                }
            } else {
                if (TextUtils.isEmpty(uploadFullPath)) {
                    base.setUploadFullPathName("个人云");
                } else {
                    base.setUploadFullPathName(uploadFullPath);
                }
            }
            lists.add(base);
        }
        return lists;
    }

    /**
     * Stores catalogIDsNames, then returns with nothing shown for a null or empty list or an
     * oversize batch as judged by TransferUtils. context must be a LocalTabActivity, or the cast
     * below throws.
     */
    public void upload(final Context context, final List<FileModel> fileModelList, final CloudFileInfoModel cloudFileInfoModel,
                       final Handler handler, final Recent recent, CatalogIDsNames catalogIDsNames) {

        this.catalogIDsNames = catalogIDsNames;

        if (fileModelList == null || fileModelList.isEmpty()) {
            return;
        }
        if (TransferUtils.isTransferTaskOverSize(context, fileModelList)) {
            return;
        }

        LocalTabActivity localTabActivity = (LocalTabActivity) context;
        localTabActivity.addUploadTaskDialog = (MCloudProgressDialog) localTabActivity.showProgressDialog("正在准备上传...");
        // The back key cannot close the dialog while the upload is being prepared.
        localTabActivity.addUploadTaskDialog.setCanBack(false);

        // Recorded on the caller's thread before the worker starts. Because of the checks above,
        // only a non-empty list reaches this point.
        handleRecent(recent, fileModelList);


        // cloudFileInfoModel is read inside the runnable, so its file id, id path and upload path
        // are taken when the thread runs.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                uploadLocalFile(fileModelList, handler, cloudFileInfoModel.getFileID(), cloudFileInfoModel.getIdPath(), cloudFileInfoModel.getUploadFullPath());
            }
        });
    }

    /**
     * There is no size check here, so any list goes to Recent.add as it is. A null recent throws.
     */
    public void handleRecent(Recent recent, List<FileModel> selectPaths) {
        recent.add(selectPaths);
    }

    /**
     * When mType is 1 the tasks go to SafeBoxTransferTaskManager with code 6, and for any other
     * value to TransferTaskManager with code 2. The handler is registered before the tasks are
     * added.
     */
    public void uploadLocalFile(List<FileModel> selectPathList, Handler handler, String remoteDirID, String idPath, String uploadFullPathName) {
        List<Base> list = fileModel2Base(selectPathList, remoteDirID, idPath, uploadFullPathName);
        if (mType == 1) {
            SafeBoxTransferTaskManager.getInstance(mContext).addHandler(handler);
            SafeBoxTransferTaskManager.getInstance(mContext).addTaskLists(list, 6);
        } else {
            TransferTaskManager.getInstance(mContext).addHandler(handler);
            TransferTaskManager.getInstance(mContext).addTaskLists(list, 2);
        }
    }


    /**
     * A position of -1 leaves the list where it is. The layout manager must be a
     * LinearLayoutManager or the cast throws. scrollToPositionWithOffset then places the item
     * offset pixels from the list's start edge, after the plain scroll.
     */
    public void moveTo(int newPosition, int offset, RecyclerView recyclerView) {
        if (newPosition != -1) {
            recyclerView.scrollToPosition(newPosition);
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(newPosition, offset);
        }

    }

    /**
     * 获取以 / 分隔的完整目录路径名称
     */
    public String getFullPathName() {
        // Returns "" for a null holder, a null list or an empty list. Otherwise it joins the names
        // with "/": ["保险箱","照片"] gives "保险箱/照片".
        if (catalogIDsNames == null){
            return "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        ArrayList<String> names = catalogIDsNames.getCatalogNames();
        if (names == null) {
            return "";
        }

        if (names.size() > 0) {
            int length = names.size();
            for (int i = 0; i < length; i++) {
                if (i < length - 1) {
                    spannableStringBuilder.append(names.get(i)).append("/");
                } else {
                    int nameStart = spannableStringBuilder.length();
                    spannableStringBuilder.append(names.get(i));
                    int nameEnd = spannableStringBuilder.length();
                    // The colour span covers only the last name and is skipped when that name is
                    // empty.
                    if (nameEnd > nameStart) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), nameStart, nameEnd,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        return spannableStringBuilder.toString();
    }

}
