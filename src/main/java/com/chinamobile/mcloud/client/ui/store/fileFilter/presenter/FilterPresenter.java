/*
 * Drives local file scanning and upload for an IFilterView. fullScan and simpleScan notify the
 * view, then call getData, which hands a traversal to FileFilterUtils. getData routes the
 * traversal's finish or error back to the main thread after 100 ms, where the view gets a success,
 * empty or error call. upload checks the list, shows a progress dialog on a LocalTabActivity and
 * records recents. On a new thread it then converts each FileModel to a Base and queues it with
 * the SafeBoxTransferTaskManager or the TransferTaskManager, chosen by mType. The scan callbacks
 * live in fields that onDestroy clears, and catalogIDsNames, set by upload, feeds the path name
 * used when mType is 1.
 */
package com.chinamobile.mcloud.client.ui.store.fileFilter.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.client.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.component.recent.Recent;
import com.chinamobile.mcloud.client.ui.store.fileFilter.view.IFilterView;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends MvpBasePresenter<IFilterView> {
    public static final String TAG = "FilterPresenter";
    /**
     * Public, and overwritten by every upload call, even one that then returns early.
     * getFullPathName reads it, so when mType is 1 the upload path name comes from the catalog
     * names of the most recent upload call.
     */
    public CatalogIDsNames catalogIDsNames;

    /**
     * Callback of the latest getData call. A new scan replaces it, so a pending finish from an
     * earlier scan is delivered to the newer callback. It is null after onDestroy.
     */
    private SimpleCallback mSimpleCallback;
    /**
     * Cleared together with mSimpleCallback in onDestroy. The traversal keeps its own reference,
     * which it received as an argument in getData.
     */
    private FileFilterUtils.LoadFoldersTaskCallBack mScanFileCallback;
    /**
     * Only the value 1 takes the SafeBoxTransferTaskManager branch. Any other value, not only 0,
     * takes the TransferTaskManager branch in fileModel2Base and uploadLocalFile.
     */
    private int mType;        //mType = 1  存储到个人保险箱 ; mType = 0 存储到个人云

    public FilterPresenter(Context context) {
        super(context);
    }

    /**
     * mType is read when the worker thread runs uploadLocalFile, not at the moment upload is
     * called.
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Builds one Base per FileModel, copying id, path, name, cellular flag and size. Every entry
     * gets the same parent catalog, id path and upload path name. When mType is 1 the name comes
     * from getFullPathName and uploadFullPath is ignored: names ["保险箱","照片"] give "个人云/保险箱/照片",
     * and no names give "个人云/保险箱". Otherwise uploadFullPath is used as given, or "个人云" when it is
     * null or empty. An empty input list gives an empty result.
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
            // The file type is derived from the local path by FileUtil, not copied from the
            // FileModel.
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

    // full-scan
    public void fullScan(String rootPath, int fileType, List<String> scanPathList, List<String> scanPathBlackList) {
        // With no view attached nothing happens, not even onFullScanStart, and no traversal is
        // started.
        if (getView() == null) {
            return;
        }
        getView().onFullScanStart();
        // Passes Integer.MAX_VALUE as the depth, where simpleScan passes 3. Otherwise the two
        // methods differ only in which view methods they call.
        getData(rootPath, Integer.MAX_VALUE, fileType, scanPathList, scanPathBlackList, new SimpleCallback<List<FileModel>>() {
            @Override
            public void onError(String msg) {
                // The view is checked again because the result arrives later on the main thread,
                // and the view may have been detached by then.
                if (getView() == null) {
                    return;
                }
                getView().onFullScanErro(msg);
            }

            @Override
            public void onSuccess(@NonNull List<FileModel> data) {
                if (getView() == null) {
                    return;
                }
                // An empty result goes to onFullScanEmpty instead of onFullScanSuccess, so the
                // success call always receives at least one file.
                if (data.size() == 0) {
                    getView().onFullScanEmpty();
                } else {
                    getView().onFullScanSuccess(data);
                }
            }
        });
    }

    // simple-scan
    public void simpleScan(final String rootPath, int fileType, List<String> scanPathList,
                           List<String> scanPathBlackList) {
        if (getView() == null) {
            return;
        }
        getView().onScanStart();

        // Depth 3 is handed straight to FileFilterUtils.traverseFolderFM2 through getData.
        getData(rootPath, 3, fileType, scanPathList, scanPathBlackList, new SimpleCallback<List<FileModel>>() {
            @Override
            public void onError(String msg) {
                if (getView() == null) {
                    return;
                }

                getView().onScanErro(msg);
            }

            @Override
            public void onSuccess(@NonNull List<FileModel> data) {
                if (getView() == null) {
                    return;
                }

                // As in fullScan, an empty list is reported separately, so onScanSuccess never
                // receives an empty list.
                if (data.size() == 0) {
                    getView().onScanEmpty();
                } else {
                    getView().onScanSuccess(data);
                }
            }
        });
    }

    /**
     * Starts FileFilterUtils.traverseFolderFM2 over filePath with the given depth, file type, scan
     * paths and blacklist, passing fileModels for it to fill. Results reach the caller on the main
     * looper after a 100 ms delay, whatever thread the traversal finishes on.
     */
    public void getData(String filePath, int depth, int fileType, List<String> scanPathList, List<String> scanPathBlackList, SimpleCallback<List<FileModel>> callback) {
        final List<FileModel> fileModels = new ArrayList<>();
        final long startTime = System.currentTimeMillis();
        LogUtil.d("FilterPresenter", " 扫描开始:" + "");
        // Stored before the traversal starts because onFinish reads this field rather than the
        // parameter. Calling getData again replaces it.
        mSimpleCallback = callback;
        mScanFileCallback = new FileFilterUtils.LoadFoldersTaskCallBack<List<FileModel>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(String path, List<FileModel> fileModels) {
                long endTime = System.currentTimeMillis();
                LogUtil.d("FilterPresenter", " 扫描结束:" + (endTime - startTime) / 1000 + " 秒" + " 共有文件：" + fileModels.size() + "  个");
                // Posts to the main looper with a 100 ms delay so the callback runs on the UI
                // thread. The list sent on is this method's fileModels parameter, which hides the
                // outer list of the same name.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no view attached, the result is dropped and onError receives an
                        // empty message. If the field was nulled by onDestroy, nothing is called
                        // at all.
                        if (getView() == null) {
                            if (mSimpleCallback != null) {
                                mSimpleCallback.onError("");
                            }
                        } else {
                            if (mSimpleCallback != null) {
                                mSimpleCallback.onSuccess(fileModels);
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onError(Throwable e) {
                // Uses the callback parameter captured here, not mSimpleCallback, so clearing the
                // field in onDestroy does not stop this call. The Throwable is not passed on, and
                // the message is always empty.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("");
                    }
                }, 100);
            }
        };
        // The traversal receives the callback object itself, so clearing mScanFileCallback
        // afterwards does not detach it from this run.
        FileFilterUtils.traverseFolderFM2(mContext, filePath, fileModels, depth, fileType, scanPathList, scanPathBlackList, mScanFileCallback);
    }

    /**
     * An empty list leaves Recent untouched. A null list throws at size().
     */
    public void handleRecent(Recent recent, List<FileModel> selectPaths) {
        if (selectPaths.size() > 0)
            recent.add(selectPaths);
    }

    /**
     * Returns with nothing shown when the list is null or empty, or when
     * TransferUtils.isTransferTaskOverSize rejects the batch.
     */
    public void upload(final Context context, final List<FileModel> fileModelList, final CloudFileInfoModel cloudFileInfoModel,
                       final Handler handler, final Recent recent, CatalogIDsNames catalogIDsNames) {

        // Assigned before the early returns, so even a rejected call replaces the catalog names
        // that getFullPathName reads.
        this.catalogIDsNames = catalogIDsNames;

        if (fileModelList == null || fileModelList.isEmpty()) {
            return;
        }
        if (TransferUtils.isTransferTaskOverSize(context, fileModelList)) {
            return;
        }

        // The cast makes a LocalTabActivity context a precondition; any other Context throws
        // ClassCastException here.
        LocalTabActivity localTabActivity = (LocalTabActivity) context;
        // The dialog is kept in the activity's public field and is set so that the back key cannot
        // close it.
        localTabActivity.addUploadTaskDialog = (MCloudProgressDialog) localTabActivity.showProgressDialog("正在准备上传...");
        localTabActivity.addUploadTaskDialog.setCanBack(false);

        // 保存最近操作路径
        handleRecent(recent, fileModelList);

        // Conversion and queueing run off the calling thread, after recents were recorded on it.
        // cloudFileInfoModel is dereferenced only inside the runnable, so a null value fails on
        // the worker thread, not here.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                uploadLocalFile(fileModelList, handler, cloudFileInfoModel.getFileID(), cloudFileInfoModel.getIdPath(), cloudFileInfoModel.getUploadFullPath());
            }
        });
    }

    /**
     * Converts the selection, then registers handler with the chosen manager before adding the
     * tasks. When mType is 1, SafeBoxTransferTaskManager gets the list with code 6; any other
     * value sends it to TransferTaskManager with code 2. It runs on whatever thread calls it,
     * which is a new thread when reached through upload.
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
     * Runs FileFilterUtils.sortDataList on the io scheduler and delivers the result on the main
     * thread. Results and errors are dropped once the view is detached, and a null callback is
     * allowed. The message passed to onError is e.getMessage(), which can be null.
     */
    public void sortDatas(final List<FileModel> datas, final SimpleCallback<List<FileModel>> callback) {
        TaskScheduler.create(new Task<List<FileModel>>() {
            @Override
            public List<FileModel> run() {
                return FileFilterUtils.sortDataList(datas);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new Observer<List<FileModel>>() {
            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull List<FileModel> result) {
                if (getView() == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * After this, a scan result that is still posted finds mSimpleCallback null and calls nothing.
     * The running traversal and any sortDatas task keep going.
     */
    public void onDestroy() {
        mScanFileCallback = null;
        mSimpleCallback = null;
    }

    /**
     * 获取以 / 分隔的完整目录路径名称
     */
    public String getFullPathName() {
        // Returns "" when there are no catalog names. Otherwise it joins them with "/":
        // ["A","B","C"] gives "A/B/C", with no leading or trailing slash.
        if (catalogIDsNames == null) {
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
                // Every name except the last is followed by a slash.
                if (i < length - 1) {
                    spannableStringBuilder.append(names.get(i)).append("/");
                } else {
                    int nameStart = spannableStringBuilder.length();
                    spannableStringBuilder.append(names.get(i));
                    int nameEnd = spannableStringBuilder.length();
                    // The colour span is set only when the last name is non-empty, because a
                    // zero-length range would carry no text.
                    if (nameEnd > nameStart) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)), nameStart, nameEnd,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        return spannableStringBuilder.toString();
    }

    /**
     * @param lists 可变参数支持扫描总路径去重
     */
    public List<String> removeDuplicates(List<String>... lists) {
        // Each list is deduplicated on its own by FileFilterUtils, and the results are appended in
        // argument order. Nothing here removes an entry that occurs in two different lists. With
        // no arguments the result is an empty list.
        List<String> returnList = new ArrayList<>();
        for (List<String> subLists : lists) {
            returnList.addAll(FileFilterUtils.removeDuplicates(subLists));
        }
        return returnList;
    }
}
