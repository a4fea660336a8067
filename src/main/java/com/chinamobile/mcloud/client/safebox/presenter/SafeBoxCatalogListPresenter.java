/*
 * Drives a safe box folder picker. It pages through a catalog's subfolders from the server and
 * gathers every page into one list, then records visited catalogs on a navigation stack with
 * parallel ID and name lists that feed the breadcrumb bar and the title. Network callbacks go
 * through scheduleToUI, and handleStateMessage applies each message to the attached activity.
 * Creating a folder enters it at once with an empty list, then refetches the previous catalog in
 * the background to patch its cached entry one level below the stack top. goBackward pops the
 * stack and restores cached lists and scroll positions, or refetches when a cache is empty.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.util.MsgUtil;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.NavStack;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxCatalogListActivity;
import com.chinamobile.mcloud.client.safebox.entity.CatalogListWrapper;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxErrorUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxCreateCatalogExtOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateCatalogExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetDisk;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.getdisk.CatalogList;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;

import java.util.ArrayList;
import java.util.List;

public abstract class SafeBoxCatalogListPresenter<V extends SafeBoxCatalogListActivity> extends BasePresenter<V> {
    /**
     * Message codes shared by scheduleToUI and handleStateMessage; sending one first removes any
     * pending message with the same code, so only the latest of each kind is delivered.
     */
    private static final int MSG_UI_SHOW_CONTENT_VIEW = 0;
    private static final int MSG_UI_SHOW_REFRESH_VIEW = 1;
    private static final int MSG_UI_SHOW_EMPTY_VIEW = 2;
    private static final int MSG_UI_DISMISS_CREATE_DIALOG = 3;
    private static final int MSG_UI_CREATE_DIR_ERROR = 4;
    /**
     * Each request asks for entries pageNumber to pageNumber + PAGE_SIZE; a reply with fewer than
     * PAGE_SIZE entries ends the paging.
     */
    private static final int PAGE_SIZE = 200;
    /**
     * The catalog being shown or loaded. handleFetchResponseResult and goBackward compare it with
     * the stack top to tell whether a response still matches what the user is on.
     */
    protected CloudFileInfoModel currentCloudFile;
    /**
     * Created lazily by ensureCatalogWrapper and set back to null by release; holds the navigation
     * stack plus the ID and name lists behind the breadcrumb.
     */
    protected CatalogListWrapper catalogListWrapper;

    /**
     * A null request or output is reported as a create error with an empty code. On success the
     * new folder becomes current and is entered with an empty list, because a fresh folder has no
     * children.
     */
    private void handleCreateResponseResult(SafeBoxCreateCatalogExt request) {
        if ((request == null || request.output == null)) {
            scheduleToUI(MSG_UI_CREATE_DIR_ERROR, "");
        } else {
            SafeBoxCreateCatalogExtOutput output = request.output;
            CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCatalogInfoToCloudFile(output.catalogInfo);
            // Keeps the catalog the folder was created in, so it can be refetched after the
            // switch.
            CloudFileInfoModel temp = currentCloudFile;
            currentCloudFile = cloudFileInfoModel;
            // The trailing true makes the varargs array non-empty, so the parent's saved scroll
            // position is reset to {0,0}. Since currentCloudFile was just set to the new folder,
            // the ID check passes and the folder is pushed.
            handleFetchResponseResult(new ArrayList<>(), currentCloudFile, true, true);
            scheduleToUI(MSG_UI_DISMISS_CREATE_DIALOG, null);
            // temp, the parent, is the catalog refetched. The created folder is passed along for
            // the error and offline paths, which insert it at the head of the parent's cached
            // list.
            refreshUpperCatalogData(temp, currentCloudFile);
        }
    }

    /**
     * Does nothing once a wrapper exists, so a wrapper passed later is ignored. Otherwise it
     * adopts the given wrapper, or a new one when null.
     */
    public void ensureCatalogWrapper(CatalogListWrapper wrapper) {
        if (catalogListWrapper != null) {
            return;
        }
        catalogListWrapper = wrapper != null ? wrapper : new CatalogListWrapper();
    }

    /**
     * 加载所有分页完毕，然后再更新UI
     *
     * @param cloudFiles
     * @param newCurrentFile
     * @param notifyToUI
     */
    private void handleFetchResponseResult(List<CloudFileInfoModel> cloudFiles, CloudFileInfoModel newCurrentFile,
                                           boolean notifyToUI,
                                           Object... isForceNotifyRefresh) {
        // The wrapper must exist before the stack and lists below are read.
        ensureCatalogWrapper(null);
        // Subclass hook that filters the list in place before it is cached or shown; in the base
        // class it does nothing.
        removeMoveFiles(cloudFiles);

        // A null or empty result shows the empty view and caches an empty list instead of null.
        boolean emptyView = cloudFiles == null || cloudFiles.size() <= 0;
        //兼容处理老数据为null的情况
        List<CloudFileInfoModel> showFiles = emptyView ? new ArrayList<CloudFileInfoModel>() : cloudFiles;
        // With notifyToUI false (a background refresh of a parent catalog) nothing is shown; the
        // else branch only replaces the cached list of the entry one below the stack top via
        // updateCatalogStackByID.
        if (notifyToUI) {
            // Drops the result when the user has moved to another catalog while pages were
            // loading; newCurrentFile is the catalog the request was made for.
            if (TextUtils.equals(currentCloudFile.getFileID(), newCurrentFile.getFileID())) {
                NavStack<CatalogListWrapper.CatalogListInner> navStack = catalogListWrapper.getCatalogStack();
                ArrayList<String> catalogNames = catalogListWrapper.getCatalogNames();
                ArrayList<String> catalogIDs = catalogListWrapper.getCatalogIDs();
                //先判断栈顶是否就是这个catalog，如果是的话，则替换，否则push进去
                CatalogListWrapper.CatalogListInner peek = navStack.peek();
                // If the fetched catalog is already on top, for example after a refetch, its entry
                // is updated in place so the stack holds no duplicate.
                if (peek != null && (TextUtils.equals(peek.getCloudFileInfoModel().getFileID(), newCurrentFile.getFileID()))) {
                    //替换
                    peek.setCloudFileInfoModel(newCurrentFile);
                    peek.setCloudFiles(cloudFiles);
                    // The last ID is swapped only when the ID list is non-empty and the new ID is
                    // non-empty.
                    if (catalogIDs != null && catalogIDs.size() > 0
                        && !TextUtils.isEmpty(newCurrentFile.getFileID())) {
                        catalogIDs.remove(catalogIDs.size() - 1);
                        catalogIDs.add(newCurrentFile.getFileID());
                    }
                    // The last name is swapped, and the bar refreshed, only when the catalog has a
                    // non-empty parent catalog ID.
                    if (catalogNames != null && catalogNames.size() > 0
                        && !TextUtils.isEmpty(newCurrentFile.getParentCatalogID())) {
                        catalogNames.remove(catalogNames.size() - 1);
                        catalogNames.add(newCurrentFile.getName());
                        refershNaviBar();
                    }
                } else {
                    //保存当前最新的滑动坐标
                    if (peek != null) {
                        // With no extra argument, the list's current scroll position is saved so
                        // going back can restore it. Any extra argument, as from folder creation,
                        // resets it to {0,0}.
                        if (isForceNotifyRefresh == null || isForceNotifyRefresh.length <= 0) {
                            peek.setPositions(getV().getRecyclerViewPositions());
                        } else {
                            peek.setPositions(new int[]{0, 0});
                        }
                    }
                    // Pushes the catalog with showFiles, so a newly pushed entry never caches
                    // null.
                    navStack.push(new CatalogListWrapper.CatalogListInner().setCloudFileInfoModel(currentCloudFile)
                                                                           .setCloudFiles(showFiles));
                    //加载导航栏
                    catalogListWrapper.getCatalogIDs().add(currentCloudFile.getFileID());
                    // The ID was appended in every case but the name only when non-empty, so the
                    // two lists keep equal length only while every pushed catalog has a name.
                    if (!TextUtils.isEmpty(currentCloudFile.getName())) {
                        catalogListWrapper.getCatalogNames().add(currentCloudFile.getName());
                        refershNaviBar();
                    }
                }
                // Posts the list for display, or the empty view; this runs only when the result
                // still matches currentCloudFile.
                scheduleToUI(emptyView ? MSG_UI_SHOW_EMPTY_VIEW : MSG_UI_SHOW_CONTENT_VIEW, showFiles);
            }
        } else {
            //递归获取父节点，不需要动画效果，点击的时候，回退直接获取缓存最新的列表值
            updateCatalogStackByID(newCurrentFile, true, cloudFiles);
        }
    }

    /**
     * UI entry point: sets currentCloudFile, then starts a paged fetch that notifies the UI.
     * cloudFiles is the accumulator and must be a mutable list; callers pass an empty list and
     * page 1.
     */
    public void fetchSafeBoxCatalog(CloudFileInfoModel cloudFileInfoModel, final int pageNumber,
                                    final List<CloudFileInfoModel> cloudFiles) {
        currentCloudFile = cloudFileInfoModel;
        fetchSafeBoxCatalog(getV().getUserNumber(), currentCloudFile, pageNumber, true, null, cloudFiles);
    }

    /**
     * Fetches one page and calls itself for the next, adding every page into the same cloudFiles
     * list. Example: page 1 asks for 1..201; a full page leads to a call at 1+200+1 = 202, asking
     * for 202..402. Inside the callbacks, currentCloudFile is this parameter, not the field.
     */
    public void fetchSafeBoxCatalog(final String account, final CloudFileInfoModel currentCloudFile,
                                    final int pageNumber,
                                    final boolean notifyToUI,
                                    final CloudFileInfoModel newCurrentFile,
                                    final List<CloudFileInfoModel> cloudFiles) {
        // The account and the catalog's file ID select what is listed; pageNumber and pageNumber +
        // PAGE_SIZE bound the range.
        SafeBoxRequestManager.getDisk("", account, currentCloudFile.getFileID(), 1,
            0, 0, 1, pageNumber, pageNumber + PAGE_SIZE,
            -1, 0, new CommonMcsCallback(
                new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isRetry, boolean needLock) {
                        // A foreground fetch shows the refresh view. A background one still
                        // updates the parent's cache by inserting newCurrentFile at the head of
                        // its list.
                        if (notifyToUI) {
                            scheduleToUI(MSG_UI_SHOW_REFRESH_VIEW, null);
                        } else {
                            //兼容发生错误，需要更新缓存
                            updateCatalogStackByID(currentCloudFile, false, newCurrentFile);
                        }
                    }

                    @Override
                    public void onSuccess(McsRequest request) {
                        SafeBoxGetDisk getDiskRequest = (SafeBoxGetDisk)request;
                        GetDiskOutput getDiskOutput = getDiskRequest.output;
                        // If the output or its result is null, nothing more happens: no view
                        // change and no cache update.
                        if (getDiskOutput != null && getDiskOutput.getDiskResult != null) {
                            CatalogList catalogList = getDiskOutput.getDiskResult.catalogList;
                            // An empty page finishes with whatever earlier pages already gathered.
                            if (catalogList != null && catalogList.length > 0) {
                                for (CatalogInfo catalogInfo : catalogList.list) {
                                    CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCatalogInfoToCloudFile(
                                        catalogInfo);
                                    cloudFiles.add(cloudFileInfoModel);
                                }
                                // A short page is the last one. The gathered list is then handed
                                // over with the fetched catalog as newCurrentFile.
                                if (catalogList.length < PAGE_SIZE) {
                                    //直接走handle分开操作
                                    handleFetchResponseResult(cloudFiles, currentCloudFile, notifyToUI);
                                } else {
                                    //处理下一批
                                    fetchSafeBoxCatalog(account, currentCloudFile, pageNumber + PAGE_SIZE + 1,
                                        notifyToUI, newCurrentFile, cloudFiles);
                                }
                            } else {
                                //直接走handle分开操作
                                handleFetchResponseResult(cloudFiles, currentCloudFile, notifyToUI);
                            }
                        }
                    }
                }));
    }

    /**
     * The single argument is used as the separator, with an empty prefix.
     */
    public Editable getCurrentCatalogFullPath(String prefix) {
        return getCurrentCatalogFullPath("", prefix);
    }

    /**
     * Appends each name after the prefix, with the separator after every name but the last, and
     * colours the last name black. Example: prefix "P:", names [A, B], separator "/" gives "P:A/B"
     * with B black. With no wrapper only the prefix is returned.
     */
    public Editable getCurrentCatalogFullPath(String prefix, String suffix) {
        if (catalogListWrapper == null) {
            return new SpannableStringBuilder(prefix);
        }
        ArrayList<String> catalogNames = catalogListWrapper.getCatalogNames();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        if (catalogNames != null && catalogNames.size() > 0) {
            int totalCount = catalogNames.size();
            for (int i = 0; i < totalCount; i++) {
                if (i < totalCount - 1) {
                    spannableStringBuilder.append(catalogNames.get(i)).append(suffix);
                } else {
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(catalogNames.get(i));
                    int end = spannableStringBuilder.length();
                    // An empty last name spans zero characters, so no colour span is set.
                    if (end > start) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(getV(), R.color.black)),
                                start,
                                end,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Reads the stack top, which can differ from the currentCloudFile field while a fetch for a
     * new catalog is still in flight.
     */
    public CloudFileInfoModel getCurrentCloudFile() {
        if (catalogListWrapper == null) {
            return null;
        }
        NavStack<CatalogListWrapper.CatalogListInner> catalogStack = catalogListWrapper.getCatalogStack();
        if (catalogStack != null && catalogStack.size() > 0) {
            return catalogStack.peek().getCloudFileInfoModel();
        }
        return null;
    }

    /**
     * Joins the file IDs of the stack entries in index order with "/"; for example, IDs r, a, b
     * give "r/a/b". Returns null when the wrapper or stack is empty.
     */
    public String getSelectPath() {
        if (catalogListWrapper == null) {
            return null;
        }
        NavStack<CatalogListWrapper.CatalogListInner> catalogStack = catalogListWrapper.getCatalogStack();
        if (catalogStack != null && catalogStack.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < catalogStack.size(); i++) {
                stringBuilder.append(catalogStack.get(i).getCloudFileInfoModel().getFileID());
                if (i != catalogStack.size() - 1) {
                    stringBuilder.append("/");
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }


    /**
     * 回退的逻辑
     * 先判断当前活跃UI的栈的 = 最新栈的，不相等，说明是网络返回的导致的数据更新，直接更新
     * 相等：是由于当前页面需要回退
     */
    public void goBackward() {
        // With no wrapper or an empty stack there is nothing to go back to, so the activity is
        // finished.
        if (catalogListWrapper == null) {
            getV().finish();
        } else {
            NavStack<CatalogListWrapper.CatalogListInner> navStack = catalogListWrapper.getCatalogStack();
            if (navStack != null && navStack.size() > 0) {
                CatalogListWrapper.CatalogListInner peek = navStack.peek();
                CloudFileInfoModel cloudFileInfoModel = peek.getCloudFileInfoModel();
                // If currentCloudFile is not the stack top, its fetch never pushed, so nothing is
                // popped. The top entry is shown again from its cache without scroll positions, or
                // refetched when its cache is empty.
                if (!TextUtils.equals(currentCloudFile.getFileID(), cloudFileInfoModel.getFileID())) {
                    //类型1
                    refershNaviBar();
                    if (navStack != null && navStack.size() > 0) {
                        currentCloudFile = navStack.peek().getCloudFileInfoModel();
                        List<CloudFileInfoModel> cloudFiles = navStack.peek().getCloudFiles();
                        if (cloudFiles != null && cloudFiles.size() > 0) {
                            getV().showContentView(cloudFiles, null);
                        } else {
                            //二次拉取
                            fetchSafeBoxCatalog(currentCloudFile, 1, new ArrayList<CloudFileInfoModel>());
                        }
                    } else {
                        getV().finish();
                    }
                } else {
                    //类型2
                    //需要弹栈
                    navStack.pop();
                    // Drops the popped catalog's ID and name from the breadcrumb lists, searching
                    // from the end.
                    removeCatalogIDAndName(currentCloudFile.getFileID(), currentCloudFile.getName());
                    if (navStack != null && navStack.size() > 0) {
                        currentCloudFile = navStack.peek().getCloudFileInfoModel();
                        List<CloudFileInfoModel> cloudFiles = navStack.peek().getCloudFiles();
                        int[] positions = navStack.peek().getPositions();
                        // The uncovered entry's saved scroll position is handed to the view; an
                        // empty cache makes the activity fetch that catalog again.
                        if (cloudFiles != null && cloudFiles.size() > 0) {
                            //这里需要注入当前的坐标
                            getV().showContentView(cloudFiles, positions);
                        } else {
                            //二次拉取
                            getV().fetchCatalog(currentCloudFile);
                        }
                    } else {
                        getV().finish();
                    }
                }
            } else {
                getV().finish();
            }
        }
    }

    /**
     * Removes the last occurrence of each value and leaves the list unchanged when there is no
     * match. The bar is refreshed whenever the name list and name are non-empty, match or not. The
     * wrapper must be non-null.
     */
    public void removeCatalogIDAndName(String catalogID, String catalogName) {
        ArrayList<String> catalogIDs = catalogListWrapper.getCatalogIDs();
        if (catalogIDs != null && catalogIDs.size() > 0 && !TextUtils.isEmpty(catalogID)) {
            for (int i = catalogIDs.size() - 1; i >= 0; i--) {
                if (catalogID.equals(catalogIDs.get(i))) {
                    catalogIDs.remove(i);
                    break;
                }
            }
        }

        ArrayList<String> catalogNames = catalogListWrapper.getCatalogNames();
        if (catalogNames != null && catalogNames.size() > 0 && !TextUtils.isEmpty(catalogName)) {
            for (int i = catalogNames.size() - 1; i >= 0; i--) {
                if (catalogName.equals(catalogNames.get(i))) {
                    catalogNames.remove(i);
                    break;
                }
            }

            //导航栏更新
            refershNaviBar();
        }
    }

    /**
     * Validates in order: empty name, special characters, then a trailing dot. Each failure shows
     * its own toast and returns before any dialog or request. The folder is created inside
     * currentCloudFile.
     */
    public void performCreateNewDir(final String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(), R.string.nd_new_catalog_empty);
            return;
        }
        if (StringUtils.isContainsSpecialChar(fileName)) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(),
                R.string.activity_filemanager_hint_create_file_error_code);
            return;
        }
        if (StringUtils.isEndsWithDotChar(fileName)) {
            ToastUtil.showDefaultToast(getV().getApplicationContext(),
                R.string.activity_filemanager_hint_create_file_end_error);
            return;
        }

        if (getV() != null) {
            getV().prepareCreateDialog();
        }
        SafeBoxRequestManager.createCatalogExt("", currentCloudFile.getFileID(), fileName,
            getV().getUserNumber(), 0,
            0, new CommonMcsCallback(
                new ISafeBoxMcsCallback() {
                    @Override
                    public void onError(McsRequest request, boolean isRetry, boolean needLock) {
                        //获取errorCode
                        String errorCode = request != null && request.result != null ? request.result.mcsCode : "";
                        scheduleToUI(MSG_UI_CREATE_DIR_ERROR, errorCode);
                    }

                    @Override
                    public void onSuccess(McsRequest request) {
                        //创建完毕，刷新当前页面即可
                        handleCreateResponseResult((SafeBoxCreateCatalogExt)request);
                    }
                }));
    }


    /**
     * Hook for subclasses to remove entries from a fetched list in place; here it does nothing.
     */
    protected void removeMoveFiles(List<CloudFileInfoModel> input) {

    }


    //调用递归方法，刷新当前之前的缓存
    private void refreshUpperCatalogData(final CloudFileInfoModel newCurrentFile,
                                         final CloudFileInfoModel oldCurrentFile) {
        //检查网络
        Context context = getV().getApplicationContext();
        // With a network, the parent is refetched on a TaskScheduler task with notifyToUI false,
        // so only its cached entry is replaced. The account comes from McsConfig "user_account"
        // instead of the view.
        if (NetworkUtil.checkNetwork(context)) {
            TaskScheduler.executeSingle(new Runnable() {
                @Override
                public void run() {
                    fetchSafeBoxCatalog(McsConfig.get("user_account"), newCurrentFile, 1, false, oldCurrentFile,
                        new ArrayList<CloudFileInfoModel>());
                }
            });
        } else {
            // Offline, the created folder is only inserted at the head of the parent's cached
            // list.
            updateCatalogStackByID(newCurrentFile, false, oldCurrentFile);
        }


    }

    /**
     * @param notifyUI
     * @param source   当 notifyUI=true的时候，这个值其实是替换最新数据的cloudFiles值，否则就是改变这个值，增加新的创建后的元素
     */
    public void updateCatalogStackByID(CloudFileInfoModel cloudFileInfoModel, boolean notifyUI, Object source) {
        // Targets the entry one below the top, or index 0 when the stack holds one entry. It
        // changes that entry only when its ID matches. Example: stack [root, parent, newFolder]
        // has size 3, so index 1, the parent, is updated.
        ensureCatalogWrapper(null);
        NavStack<CatalogListWrapper.CatalogListInner> navStack = catalogListWrapper.getCatalogStack();
        // With notifyUI true, source is a list that replaces the cached list. With false, source
        // is a single file inserted at position 0 of the cached list.
        if (navStack.size() > 0) {
            int currentIndex = navStack.size() - 1;
            CatalogListWrapper.CatalogListInner catalogListInner = navStack.get(Math.max(0, currentIndex - 1));
            if (TextUtils.equals(catalogListInner.getCloudFileInfoModel().getFileID(),
                cloudFileInfoModel.getFileID())) {
                if (notifyUI) {
                    List<CloudFileInfoModel> newDatas = (List<CloudFileInfoModel>)source;
                    catalogListInner.setCloudFiles(newDatas);
                } else {
                    catalogListInner.getCloudFiles().add(0, (CloudFileInfoModel)source);
                }
            }
        }
    }

    /**
     * The bar shows the fixed prefix followed by the catalog names joined by "/", and the title
     * follows the stack top.
     */
    public void refershNaviBar() {
        getV().refreshNaiBar(getCurrentCatalogFullPath("选择目标文件夹：", "/"));
        //更新标题
        getV().updateTitle(getCurrentCloudFile());
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Messages that arrive after the view is gone are ignored.
        if (viewRef != null && viewRef.get() != null) {
            SafeBoxCatalogListActivity container = viewRef.get();
            switch (msg.what) {
                case MSG_UI_SHOW_CONTENT_VIEW:
                    List<CloudFileInfoModel> newData = (List<CloudFileInfoModel>)msg.obj;
                    container.showContentView(newData, null);
                    break;
                case MSG_UI_SHOW_REFRESH_VIEW:
                    container.showRefreshView();
                    break;
                case MSG_UI_SHOW_EMPTY_VIEW:
                    container.showEmptyView();
                    break;
                case MSG_UI_DISMISS_CREATE_DIALOG:
                    container.dismissCreateDialog();
                    break;
                // The code, possibly empty, picks the error toast, and the create dialog is closed
                // in every error case.
                case MSG_UI_CREATE_DIR_ERROR:
                    //获取一个特定错误码，然后进行toast显示
                    String errorCode = (String)msg.obj;
                    SafeBoxErrorUtil.showCreateDirErrorMsg(errorCode);
                    container.dismissCreateDialog();
                    break;
            }
        }
    }


    public void setCurrentCloudFile(CloudFileInfoModel cloudFile) {
        currentCloudFile = cloudFile;
    }

    /**
     * 通过Handler发送UI消息，先移除同类型的待处理消息
     *
     * @param what
     * @param obj
     */
    private void scheduleToUI(int what, Object obj) {
        getHandler().removeMessages(what);
        // A null obj sends an empty message; the content view case casts obj to a list, so it must
        // be sent with one.
        if (obj != null) {
            getHandler().sendMessage(MsgUtil.createMessage(what, obj));
        } else {
            getHandler().sendEmptyMessage(what);
        }
    }

    /**
     * Clears the stack and both lists, then drops the wrapper; the next ensureCatalogWrapper call
     * starts from a new one.
     */
    public void release() {
        if (catalogListWrapper != null) {
            catalogListWrapper.getCatalogNames().clear();
            catalogListWrapper.getCatalogStack().clear();
            catalogListWrapper.getCatalogIDs().clear();
            catalogListWrapper = null;
        }
    }
}
