/*
 * Presents the two file-share tabs, received shares and sent shares, on top of the shared
 * file-manager presenter, and turns background results into list updates, toasts and navigation.
 * Data requests go out through the view's dataManager or FileApi. The results come back as
 * messages to handleStateMessage, which replaces or extends mCloudFilePageModel through
 * freshFileManager, or reports failure through doErrorGetCloudFiles. The base class owns the state
 * shared here: the current folder model, the page model, the folder cache and mCurStep. Item
 * clicks open share details or link info, or toggle selection in edit mode, and the click* methods
 * log an event before handing off to the base class or a confirmation dialog.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.fileshare.membermanger.ui.ShareDetailActivity;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileCache;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.TimeConsume;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ExitOutLinkShareRes;

import java.util.ArrayList;
import java.util.List;

public class NewFileSharePresenter extends
        AbsFileManagerBasePresenter<NewFileShareActivity> {

    private final String TAG = "NewFileSharePresenter";

    private final int RESULT_OK = 0;

    /**
     * The one item currently selected through onItemChoiceOperation, or null when nothing is
     * selected; it lets that method clear the previous selection.
     */
    public CloudFileInfoModel selectFile = null;

    @Override
    public void init() {
        super.init();
        // Starts at -1, so setReadFlag does nothing until the step counter is moved to zero or
        // higher.
        mCurStep = -1;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void refreshWhenUploadSuccessfully(CloudFileInfoModel cloudFileInfoModel) {
        if (cloudFileInfoModel == null) {
            return;
        }
        LogUtil.d("getfile", "idPath:"+cloudFileInfoModel.getIdPath());
        if (cloudFileInfoModel.getIdPath() == null) {
            return;
        }
        if (mCloudFileInfoModel.isRecShare() || FileManager.checkCurRecShare(mCloudFileInfoModel)) {
            refreshShareCatalog(cloudFileInfoModel);
        }
    }

    /**
     * Puts an uploaded file into the cached page for the folder whose id path matches it. The
     * level is the difference in path segment counts: with the current parent path "a/b/c" and the
     * file path "a/b", subLength is 3-2=1, so the page cached one level above the deepest parent
     * is updated. If subLength is 0, the visible page is updated and the view is refreshed.
     */
    private void refreshShareCatalog(CloudFileInfoModel fileCloud) {
        String fileIdPath = fileCloud.getIdPath();
        String parendIdPath = FilePath.getParentIdPath(mCloudFileInfoModel);
        fileCloud.setRecShare(true);
        LogUtil.d("refresh", "fileIdPath:" + fileIdPath + "--parendIdPath:" + parendIdPath);
        // contains is a plain substring test, so the file path only has to appear somewhere in the
        // parent path; when it does not, nothing is changed.
        if (!parendIdPath.contains(fileIdPath)) {
            return;
        }

        int subLength = parendIdPath.split("/").length - fileIdPath.split("/").length;
        LogUtil.d("refresh", "count:" + subLength);
        if (subLength == 0) {
            FileManagerPageModel fileManagerPageModel = mCloudFilePageModel;
            fileCloud.setLocalPath(mCloudFileInfoModel.getLocalPath());
            // The file is removed first so that adding it again does not leave a duplicate; this
            // depends on how CloudFileInfoModel defines equality.
            fileManagerPageModel.getList().remove(fileCloud);
            // The file is inserted at index 1, or at index 0 when the list is empty.
            fileManagerPageModel.getList().add(Math.min(1, fileManagerPageModel.getList().size()), fileCloud);
            // Sorting after the insert decides where the file finally sits; the insert index only
            // matters before the sort.
            fileManagerPageModel.sort();
            notifyAdapter();
            getV().showContentView();
        } else if (subLength > 0) {
            FileCache fileCache = mFileCache;
            // The cache is indexed from the parent count down, so subLength 1 selects the last
            // cached level and larger values go further toward the root. Only the cached model is
            // changed and no adapter refresh happens, because that page is not on screen.
            FileManagerPageModel fileManagerPageModel = fileCache.getPageModel(fileCache.getParentFileCount() - subLength);
            fileCloud.setLocalPath(fileCache.getParentFile(fileCache.getParentFileCount() - subLength)
                    .getLocalPath());
            fileManagerPageModel.getList().remove(fileCloud);
            fileManagerPageModel.getList().add(Math.min(1, fileManagerPageModel.getList().size()), fileCloud);
            fileManagerPageModel.sort();

        }
    }

    @Override
    protected void freshCurrentCatalog() {
        super.freshCurrentCatalog();
    }

    @Override
    protected void refreshWhenDeleteSuccessfully(String catalogID,
                                                 List<String> fileIds) {
        // Only received-share folders are handled. The files removed are the ones the second bar
        // kept as pending deletes, and that list is cleared afterward so later calls cannot remove
        // them twice.
        if (mCloudFileInfoModel.isRecShare()) {
            List<CloudFileInfoModel> cloudFileInfoModels = mCloudFilePageModel.getList();
            if (cloudFileInfoModels != null && cloudFileInfoModels.size() > 0) {
                List<CloudFileInfoModel> mTempModels = mFileSecondBarPresenter.getDeleteTempFiles();
                if (mTempModels != null && mTempModels.size() > 0) {
                    cloudFileInfoModels.removeAll(mTempModels);
                    mTempModels.clear();
                    notifyAdapter();
                    modifyClick(false);
                    FileManager.doToastTips(536870933);
                    getV().showBackGround(false, false, true);
                }
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first, then this switch adds the share-specific
        // reactions for the same message codes.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 536871010:
                mFileSecondBarPresenter.disMissProcessDialog();
                modifyClick(false);
                FileManager.doToastTips(msg.what);
                // 继续执行下面的提示并隐藏进度框
            case 536870948:
            case 536870984:
                FileManager.doToastTips(msg.what);
                mFileSecondBarPresenter.hideProcessDialog();
                break;
            case 536871013:
                setContainer();
                break;
            case 536870933:
            case 536870936:
                onRefresh();
                break;
            case 536871011:
            case 536871012:
            case 536871026:
                mFileSecondBarPresenter.disMissProcessDialog();
                FileManager.doToastTips(msg.what);
                break;
            case 536870947:
                //显示删除成功
                mFileSecondBarPresenter.setOnProcessDialogListener(new FileProgressDialog.OnProcessDialogListener() {
                    @Override
                    public void onProcessCompleted() {
                        //提示用户删除成功
                        ToastUtil.showDefaultToast(getActivity(), R.string.delete_file_success);
                        mFileSecondBarPresenter.removeOnProcessDialogListener(this);
                    }
                });
                mFileSecondBarPresenter.startProcess();
                modifyClick(false);
                notifyAdapter();
                onRefresh();
                break;
            case 318767128:// 需要刷新界面
                FilesCloud filesCloud = (FilesCloud) msg.obj;

                // Results for any catalog other than the one shown are dropped; the return skips
                // everything after the switch, which is nothing here.
                if (!FileManager.checkCurCatalogID(mCloudFileInfoModel, filesCloud.getParentCatalogId())) {
                    return;
                }
                mIsCloudRefresh = false;
                freshFileManager(filesCloud.getTotalNum(), filesCloud.getCloudFiles(),
                        filesCloud.isIsfresh(), true);
                break;
            case 318767129:
                LogUtil.i(TAG, "GET_SHARE_CLOUD_FILES_ERROR");
                doErrorGetCloudFiles(false);
                // Server codes 9100 and 200000501 in arg2 get their own toast, and all other
                // failures get the generic fetch-failure message.
                if (msg != null && ((msg.arg2 == 9100) || (msg.arg2 == 200000501))) {
                    ToastUtil.showDefaultToast(getActivity(), R.string.get_disk_9100);
                } else {
                    ToastUtil.showDefaultToast(getActivity(), R.string.filemanager_get_share_cloudfiles_fail);
                }

                break;
            case 318767143:
                LogUtil.i(TAG, "GET_SHARE_CLOUD_FILES_WEAKNET_ERROR");
                doErrorGetCloudFiles(true);
                ToastUtil.showDefaultToast(getActivity(), R.string.filemanager_get_share_cloudfiles_weaknet_fail);
                break;
            case 318767125:
                LogUtil.i(TAG, "errorCode = " + (String) msg.obj);
                // This error only affects the screen when the user is in the received-share area,
                // either online or offline.
                if ((FileManager.checkCurRecShare(mCloudFileInfoModel)
                        || FileManager.checkCurOffRecShare(mCloudFileInfoModel))) {
                    doErrorGetCloudFiles(false);
                    ToastUtil.showDefaultToast(getActivity(),
                            R.string.filemanager_get_receive_share_fail);
                }
                break;
            case 318767144:
                if ((FileManager.checkCurRecShare(mCloudFileInfoModel)
                        || FileManager.checkCurOffRecShare(mCloudFileInfoModel))) {
                    doErrorGetCloudFiles(true);
                    ToastUtil.showDefaultToast(getActivity(),
                            R.string.filemanager_get_receive_share_weaknet_fail);
                }
                break;
            case 318767124:
                // Handled only on the received-share tab. When the current folder is the
                // received-share root, the visible page is updated. When it is a folder inside a
                // received share, the page cached at level 1 is updated, but only if that parent's
                // file id contains "00019700101000000067". In every other case nothing changes.
                if (getV().currentTab == NewFileShareActivity.TabName.RECEIVE_SHARE) {
                    FileManagerPageModel fmm = null;
                    CloudFileInfoModel parentCloudFileInfoModel = null;
                    if (FileManager.checkCurRecShare(mCloudFileInfoModel)) {
                        fmm = mCloudFilePageModel;
                    } else if (mCloudFileInfoModel.isRecShare()) {
                        parentCloudFileInfoModel = getFileCache().getParentFile(1);
                        if (parentCloudFileInfoModel.getFileID().contains("00019700101000000067")) {
                            fmm = getFileCache().getPageModel(1);
                        }
                    } else {
                        break;
                    }
                    // With no matching page model there is nothing to update, so the result is
                    // discarded.
                    if (fmm == null) {
                        return;
                    }
                    getV().filesOffShare = (FilesCloud) msg.obj;
                    // A fresh load replaces the stored share ids, and a follow-up page appends to
                    // them, the same rule freshFileManager applies to the file list.
                    if (getV().filesOffShare.isIsfresh()) {
                        fmm.setShareObjIds(getV().filesOffShare.getRspInfos());
                    } else {
                        fmm.addShareObjIds(getV().filesOffShare.getRspInfos());
                    }
                    mIsCloudRefresh = false;
                    if (FileManager.checkCurRecShare(mCloudFileInfoModel)) {
                        freshFileManager(getV().filesOffShare.getTotalNum(),
                                getV().filesOffShare.getCloudFiles(),
                                getV().filesOffShare.isIsfresh(), true);
                    } else {
                        // When the user is below the root, the parent page is refreshed by its
                        // file id, so the list is up to date on the way back.
                        freshParentFileManager(getV().filesOffShare.getTotalNum(),
                                getV().filesOffShare.getCloudFiles(),
                                parentCloudFileInfoModel.getFileID());
                    }

                }
                break;
            case 318767147:
                // The message object is the file id to mark as read.
                setReadFlag((String) msg.obj);
                break;
            case 318767184:
                LogUtil.i(TAG, "handleStateMessage CANCEL_SENT_SHARE_SUCCESS");
                ToastUtil.showDefaultToast(getActivity(), getActivity().getString(R.string.file_share_cancel_share_success_message));
                // After a cancel, loading is enabled again, the edit state is reset, the list is
                // scrolled to the top and page one of the sent shares is requested.
                getV().mPullRefreshListView.setIsLoadable(true);
                modifyClick(false);
                getV().mPullRefreshListView.setSelectionFromTop(0, 0);
                getV().dataManager.requestSentShareData(false);

                break;

            case 318767185:
                LogUtil.i(TAG, "handleStateMessage CANCEL_SENT_SHARE_FAIL");
                ToastUtil.showDefaultToast(getActivity(), getActivity().getString(R.string.file_share_cancel_share_fail_message));
                break;
            case 318767182:
                LogUtil.i(TAG, "handleStateMessage GET_SENT_SHARE_LIST_SUCCESS");
                // The result is applied only when the sent-share tab is showing and the payload is
                // a FilesCloud; any other combination is only logged.
                if (getV().currentTab == NewFileShareActivity.TabName.SENT_SHARE
                        && msg.obj != null && msg.obj instanceof FilesCloud) {
                    FilesCloud receiveShareFiles = (FilesCloud) msg.obj;
                    if (receiveShareFiles.getCloudFiles() != null) {
                        if (receiveShareFiles.getRspInfos() != null) {
                            if (receiveShareFiles.isIsfresh()) {
                                mCloudFilePageModel.setShareObjIds(receiveShareFiles.getRspInfos());
                            } else {
                                mCloudFilePageModel.addShareObjIds(receiveShareFiles.getRspInfos());
                            }
                        }
                        mIsCloudRefresh = false;
                        // The file list is refreshed only while the current folder's parent
                        // catalog id equals "00019700101000000001", although the share ids above
                        // are stored in every case.
                        if (TextUtils.equals(mCloudFileInfoModel.getParentCatalogID(), "00019700101000000001")) {
                            freshFileManager(receiveShareFiles.getTotalNum(), receiveShareFiles.getCloudFiles(), receiveShareFiles.isIsfresh(), true);
                        }
                    }
                } else {
                    LogUtil.e(TAG, "handleStateMessage GET_SENT_SHARE_LIST_SUCCESS obj type not matched");
                }
                break;
            case 318767183:
                // The payload is a Boolean that says whether the failure was a network problem; it
                // decides which error state the grid shows.
                boolean isNetworkProblem = (Boolean) msg.obj;
                doErrorGetCloudFiles(isNetworkProblem);
                break;
            case 318767205:
                ToastUtil.showDefaultToast(getActivity(), getActivity().getString(R.string.file_share_exit_share_success_message));
                // Posted by the exitShare callback on success: the received-share list is reloaded
                // from page one with the list scrolled back to the top.
                getV().mPullRefreshListView.setIsLoadable(true);
                modifyClick(false);
                getV().mPullRefreshListView.setSelectionFromTop(0, 0);
                getV().dataManager.requestReceiveShareData(false);
                break;

            case 318767206:
                ToastUtil.showDefaultToast(getActivity(), getActivity().getString(R.string.file_share_exit_share_fail_message));
                break;
            case 318767160:
                getV().mPullRefreshListView.onRefreshFail();
                break;
            case 318767174:
                getV().showRefreshListViewLoadFinish();
                break;
            case 318767207:
                onRefresh();
                break;
            case 318767149:
                // The payload is an Object array: element 0 holds share ids and element 1 holds
                // fingers. replyShareFile takes them in the reverse order, fingers first.
                Object[] objs = (Object[]) msg.obj;
                String[] shareIDs = (String[]) objs[0];
                String[] fingers = (String[]) objs[1];
                mShareLogic.replyShareFile(UserData.getInstance(getActivity().getApplicationContext()).getUserNumber(), fingers, shareIDs);
                break;
            case 536870949:
                int unReadShareCount = (Integer) msg.obj;
                LogUtil.i(TAG, "unReadShareCount = " + unReadShareCount);
                // The unread count is saved under "unread_share_count" before the tab's unread
                // marker is hidden.
                ConfigUtil.LocalConfigUtil.putInt(getActivity(), "unread_share_count", unReadShareCount);
                getV().fileShareTabBarController.setUnReadFlagVisible(false);
                notifyAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Marks every item whose file id equals ownerUrs as read. At step 0 only the visible list is
     * searched. At step 1 the cached level-1 list and the visible list are searched. At step 2 or
     * deeper, the cached level-1 and level-2 lists are searched and the visible list is not.
     */
    private void setReadFlag(String ownerUrs) {
        if (mCurStep < 0) {
            return;
        }
        // Only received-share folders carry a read flag, so this does nothing for sent shares.
        if (mCloudFileInfoModel.isRecShare()) {
            List<CloudFileInfoModel> list, list1 = null;
            //设置已读标记
            if (mCurStep == 0) {
                list = mCloudFilePageModel.getList();
            } else {
                list = mFileCache.getPageModel(1).getList();
                if (mCurStep == 1) {
                    list1 = mCloudFilePageModel.getList();
                } else {
                    list1 = mFileCache.getPageModel(2).getList();
                }
            }
            for (CloudFileInfoModel model1 : list) {
                if (model1.getFileID().equals(ownerUrs)) {
                    model1.setReaded(true);
                }
            }
            if (list1 != null) {
                for (CloudFileInfoModel model1 : list1) {
                    if (model1.getFileID().equals(ownerUrs)) {
                        model1.setReaded(true);
                    }
                }
            }
            notifyAdapter();
        }
    }

    @Override
    protected void handleOnRefresh(String catalogId) {
        if (!NetworkUtil.checkNetworkV2(getV())) {
            getV().mPullRefreshListView.setVisibility(View.GONE);
            getV().showErrorView();
        } else {
            getV().mPullRefreshListView.setVisibility(View.VISIBLE);
        }
        switch (getV().currentTab) {
            case RECEIVE_SHARE:
                LogUtil.i(TAG, "onRefresh RECEIVE_SHARE");
                getV().dataManager.requestReceiveShareData(false);
                break;
            case SENT_SHARE:
                LogUtil.i(TAG, "onRefresh SENT_SHARE");
                getV().dataManager.requestSentShareData(false);
                break;
            default:
                LogUtil.i(TAG, "onRefresh switch to default");
                break;

        }
    }

    @Override
    protected void scrollMore() {
        LogUtil.d(TAG, "scrollMore");
        // A further page is requested only when the reported total is at least 200. Below that,
        // the list is treated as complete.
        if ((mCloudFilePageModel != null) && (mCloudFilePageModel.getTotalRecords() >= 200)) {// 请求更多
            switch (getV().currentTab) {
                case RECEIVE_SHARE:
                    LogUtil.i(TAG, "scrollMore RECEIVE_SHARE");
                    getV().dataManager.requestReceiveShareData(true);
                    break;
                case SENT_SHARE:
                    LogUtil.i(TAG, "scrollMore SENT_SHARE");
                    getV().dataManager.requestSentShareData(true);
                    break;
                default:
                    LogUtil.i(TAG, "scrollMore switch to default");
                    break;

            }
        } else {// 没有下一页了
            LogUtil.i(TAG, "have no next page!");
            // The footer shows load-failed or no-more only after more than one page has been
            // shown, and pulling to load more is then switched off.
            if (getV().mIsMoreThanOnePage) {
                if (!NetworkUtil.checkNetwork(getV())) {
                    getV()
                            .showRefreshListViewLoadFail();
                } else {
                    getV()
                            .showRefreshListViewLoadNoMore();
                }
            }
            getV().setRefreshListViewLoadable(
                    false);
            mIsCloudRefresh = false;
        }
    }

    @Override
    protected void fetchData(String catalogId) {
        LogUtil.d(TAG, "fetchData requestReceiveShareData");
        if (!NetworkUtil.checkNetworkV2(getV())) {
            getV().mPullRefreshListView.setVisibility(View.GONE);
            getV().showErrorView();
        } else {
            getV().mPullRefreshListView.setVisibility(View.VISIBLE);
            getV().dataManager.requestReceiveShareData(false);
        }

    }

    /**
     * Empties the current page list in place, so the object is kept and anyone holding a reference
     * to it sees an empty list.
     */
    public void cleanList() {
        if (mCloudFilePageModel != null
                && mCloudFilePageModel.getList() != null
                && mCloudFilePageModel.getList().size() > 0) {
            mCloudFilePageModel.getList().clear();
        }
    }

    @Override
    public void freshFileManager(int totalRecords, List<CloudFileInfoModel>
            shareFileCloudList, boolean isRefresh, boolean isNoNet) {
        // On a refresh the page list is replaced by the new results; otherwise they are appended
        // through addShareList. Before the grid reloads, the adapter is switched to search and
        // received-share mode. Returns early if the view is gone.
        TimeConsume tc = TimeConsume.start("tc_freshFileManager");
        LogUtil.d(TAG, "刷新网盘界面时间 : " + DateUtil.formatLogTime(System.currentTimeMillis()));
        if (getV() == null) {
            return;
        }
        getV().setRefreshListViewRefreshSuccess();
        getV().showContentView();
        getV().getListAdapter().setSearch(true);
        getV().getListAdapter().setReceiveShare(true);

        mCloudFilePageModel.setTotalRecords(totalRecords);
        LogUtil.i(TAG, "isfresh =" + isRefresh);
        if (isRefresh) {
            mCloudFilePageModel.setList(shareFileCloudList);
            mIsCloudRefresh = false;
        } else {
            mCloudFilePageModel.addShareList(shareFileCloudList);
        }
        // The first argument is true when the device has no network, and the third passes isNoNet
        // through unchanged.
        getV()
                .loadGridView(
                        !NetworkUtil.checkNetwork(
                                getV().getApplicationContext()),
                        false,
                        isNoNet);
        TimeConsume.end(tc);
    }

    @Override
    public void doErrorGetCloudFiles(boolean errorCode) {
        getV().showContentView();
        getV().setRefreshListViewRefreshFail();
        mIsCloudRefresh = false;
        getV().loadGridView(errorCode, true, true);
    }

    public List<CloudFileInfoModel> getCloudFileInfoModels() {
        return mCloudFilePageModel.getList();

    }

    @Override
    public void setReceiveAdapter() {
        // Received-share mode applies both at the received-share root and in any folder marked as
        // a received share; every other folder uses the base adapter setup.
        if (FileManager.checkCurRecShare(mCloudFileInfoModel) || mCloudFileInfoModel.isRecShare()) {
            getV().getListAdapter().setReceiveShare(true);
        } else {
            super.setReceiveAdapter();
        }
    }

    @Override
    protected int getDisplayViewType() {
        // Both received-share cases use display type 3; other folders fall back to the base type.
        if (FileManager.checkCurRecShare(mCloudFileInfoModel)){
            return 3;
        }
        if (mCloudFileInfoModel.isRecShare()){
            return 3;
        }
        return super.getDisplayViewType();
    }

    @Override
    public void viewBack() {
        // View state 1 closes the screen. Any other state calls modifyClick(true) and shows the
        // content view, so back does not leave the screen from those states.
        if (getV() != null) {
            if (getV().mViewState == 1) {
                getV().finish();
            } else {
                modifyClick(true);
                getV().showContentView();
            }
        }
    }

    @Override
    public void setIdPath(CloudFileInfoModel fileInfoModel) {
        if (fileInfoModel.getFileID().equals("1234567890123")) {
            return;
        }
        if (fileInfoModel.isRecShare()) {
            String pid = fileInfoModel.getParentCatalogID();
            // In the public share with a parent under "00019700101000000001", the path is that id
            // plus the file id, for example "00019700101000000001/F1". Everywhere else it is the
            // current folder's parent id path plus "/" plus the file id.
            if (FileManager.isOnPublicShare(mCloudFileInfoModel) && pid.contains("00019700101000000001")) {
                if (!"00019700101000000067".equals(fileInfoModel.getFileID())) {
                    fileInfoModel.setIdPath("00019700101000000001/" + fileInfoModel.getFileID());
                }
            } else {
                if (!"00019700101000000067".equals(fileInfoModel.getFileID())) {
                    fileInfoModel.setIdPath(FilePath.getParentIdPath(mCloudFileInfoModel) + "/" + fileInfoModel.getFileID());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.i(TAG, "onRefresh");
        super.onRefresh();
    }

    @Override
    public void onItemChoiceOperation(CloudFileInfoModel cloudFileInfoModel) {
        super.onItemChoiceOperation(cloudFileInfoModel);
        // 只保留一个选中项
        if (selectFile != null && selectFile != cloudFileInfoModel) {
            selectFile.setSelected(false);
        }
        if (cloudFileInfoModel.isSelected()) {
            selectFile = cloudFileInfoModel;
        } else {
            selectFile = null;
        }
        super.notifyAdapter();
    }

    @Override
    public void onItemClick(int position) {
        if ((mCloudFilePageModel == null) || (mCloudFilePageModel.getList() == null)) {
            return;
        }
        int index = 0;
        // Adapter positions are one ahead of the list, so position 3 maps to index 2. Position 0,
        // or a position past the list's end, falls back to index 0.
        if (position > 0 && position - 1 < mCloudFilePageModel.getList().size()) {
            index = position - 1;
        }
        CloudFileInfoModel cloudFileInfoModel = mCloudFilePageModel
				.getList().get(index);
        if (cloudFileInfoModel == null) {
            return;
        }

        // In edit mode (state 2) a tap toggles the item's selection, and when the last selected
        // item is cleared, modifyClick(true) is called.
        if (getV().mViewState == 2) {// 编辑选中操作
            cloudFileInfoModel.setSelected(!cloudFileInfoModel.isSelected());
            getV().notifyAdapter();
            if (getV().mViewState ==
                    2) {
                int selectedCount = getSelectedCount();
                if (selectedCount == 0) {
                    modifyClick(true);
                }
            }
            return;
        }
        // Rapid repeated taps are ignored so that only one detail screen opens.
        if (!DoubleClickUtils.isFastDoubleClick()) {
            // The logged type is 1 for pubType 1 with encrypt 1, 2 for pubType 2, and 0 otherwise,
            // including pubType 1 without encryption.
            int type = 0;
            if (cloudFileInfoModel.isSentShare()) {
                if (cloudFileInfoModel.pubType == 1) {
                    if (cloudFileInfoModel.encrypt == 1)
                        type = 1;
                } else if (cloudFileInfoModel.pubType == 2) {
                    type = 2;
                }
                RecordPackage recordPackage = RecordPackageUtils.getInstance()
                        .get("Android.SendShare.Click.Detail");
                recordPackage.builder().setDefault(CCloudApplication.getContext())
                        .setOther("Type:" + type);
                recordPackage.finish(true);
                ShareDetailActivity.start(getV(), cloudFileInfoModel);
            } else if (cloudFileInfoModel.isRecShare()) {
                RecordPackageUtils.getInstance().get("Android.GetShare.Click.Detail").finishSimple(CCloudApplication.getContext(), true);
                String lastTime = "";
                String fileName = "";
                // lastTime and fileName stay empty unless the link is still valid
                // (isOutLinkInvalid 0). With no expiry time the text says forever effective;
                // otherwise the remaining time is shown, unless the converted time equals the
                // expired text.
                if (cloudFileInfoModel.isOutLinkInvalid == 0) {
                    if (TextUtils.isEmpty(cloudFileInfoModel.expireTime)) {
                        lastTime = getV()
                                .getResources().getString(R.string.forever_effective);
                        fileName = cloudFileInfoModel.getName();
                    } else if (!getV().getResources()
                            .getString(R.string.share_expired_tip)
                            .equals(DataUtil.conversionTime(
                                    cloudFileInfoModel.expireTime))) {
                        lastTime = "剩余" +
                                DataUtil.conversionTime(
                                        cloudFileInfoModel.expireTime);
                        fileName = cloudFileInfoModel.getName();
                    }
                }
                OutLinkInfoActivity.start(getV(), cloudFileInfoModel.getFileID(),
                        cloudFileInfoModel.passwd,
                        lastTime, fileName,
                        true);
            }
        }
    }

    @Override
    public void clickExitShare() {
        // The share is left only after the user confirms; cancelling the dialog does nothing.
        AlertDialogFactory.createFactory(getActivity()).getAlertDialog(getActivity().getString(R.string.exit_share_dialog_title_tip), getActivity().getString(R.string.exit_share_dialog_tip), getActivity().getString(R.string.exit_share), getActivity().getString(R.string.exit_share_cancel), new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.GetShare.QuitShare").finishSimple(CCloudApplication.getContext(), true);
                exitShare();
            }
        }, null).show();
    }

    /**
     * 退出分享
     */
    public void exitShare() {
        // Works on the items selected in the current page and returns if there are none. Items
        // with an empty file id are skipped, and the remaining ids are sent in one
        // FileApi.exitShare call.
        List<CloudFileInfoModel> exitShareFiles = FileManager
				.getSelected(getCloudFilePageModel());
        if (exitShareFiles == null || exitShareFiles.size() == 0)  return;

        LogUtil.i(TAG, "退出分享个数 = " + exitShareFiles.size());
        List<String> shareUrls = new ArrayList<String>();
        for (CloudFileInfoModel cloudFileInfoModel : exitShareFiles) {
            if (!TextUtils.isEmpty(cloudFileInfoModel.getFileID())) {
                shareUrls.add(cloudFileInfoModel.getFileID());
            }
        }
        McloudCallback<ExitOutLinkShareRes> callback = new McloudCallback<ExitOutLinkShareRes>() {
            @Override
            public void failure(McloudError error, Throwable e) {
                // A failure with errorType 3 posts no message, so no failure toast is shown for
                // it. Any other error, or a null error, posts 318767206.
                if (error == null || 3 != error.errorType) {
                    MessageCenter.getInstance().sendEmptyMessage(318767206);
                }

            }

            @Override
            public void success(ExitOutLinkShareRes exitOutLinkShareRes) {
                // A null response is treated as a failure, so the user sees the failure toast
                // instead of a false success. A non-null response posts 318767205, which reloads
                // the received list.
                if (exitOutLinkShareRes == null) {
                    LogUtil.i("McloudCallback", "exitOutLinkShareContent--->output is null!!");
                    failure(null,null);
                    return;
                }
                MessageCenter.getInstance().sendEmptyMessage(318767205);
            }
        };
        FileApi.exitShare(shareUrls.toArray(new String[shareUrls.size()]), callback);
    }

    @Override
    public void clickDeleteShare() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.LeaveShare").finishSimple(getActivity().getApplicationContext(),true);
        super.clickDeleteShare();
    }

    @Override
    public void clickDownload() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.Download").finishSimple(getActivity().getApplicationContext(),true);
        super.clickDownload();
    }

    @Override
    public void clickCancelShare() {
        // The base cancel runs only after the user confirms, and two events are logged first.
        AlertDialogFactory.createFactory(getActivity()).getAlertDialog(getActivity().getString(R.string.exit_share_dialog_title_tip), getActivity().getString(R.string.share_cancel_title_tip), getActivity().getString(R.string.cancel_share_tip), getActivity().getString(R.string.exit_share_cancel), new AlertDialogFactory.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                RecordPackageUtils.getInstance().get("Android.SendShare.CancelShare").finishSimple(CCloudApplication.getContext(),true);
                RecordPackageUtils.getInstance().get("Android.FriendSharing.CancelShare").finishSimple(getActivity().getApplicationContext(),true);
                NewFileSharePresenter.super.clickCancelShare();
            }
        }, null).show();
    }

    @Override
    public void clickInfo() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.Detail").finishSimple(getActivity().getApplicationContext(),true);
        super.clickInfo();
    }

    @Override
    public void clickRename() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.Rename").finishSimple(getActivity().getApplicationContext(),true);
        super.clickRename();
    }

    @Override
    public void clickShareCopy() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.CopyTomCloud").finishSimple(getActivity().getApplicationContext(),true);
        super.clickShareCopy();
    }

    @Override
    public void clickReport() {
        RecordPackageUtils.getInstance().get("Android.FriendSharing.Report").finishSimple(getActivity().getApplicationContext(), true);
        // Reporting requires a user who is online and logged in. Only the first selected item is
        // reported.
        UserData userData = UserData.getInstance(getActivity().getApplicationContext());
        if (!userData.isOnlineAndLogined()) {
            return;
        }
        List<CloudFileInfoModel> list = FileManager.getSelected(getCloudFilePageModel());
        if (list == null || list.size() == 0) return;
        CloudFileInfoModel file = list.get(0);
        // At the root of the shared catalog, the owner account is taken from the file's sharer;
        // deeper down, the account already stored on the view is used.
        if (getV().isRootShareCatalog()) {
            getV().ownerAccount = getV().convertOwner(file.getSharer());
        }
        // The current folder's id path is given to the file as its full parent path before it is
        // handed to the second bar for reporting.
        file.setFullParentCatalogPath(mCloudFileInfoModel.getIdPath());
        mFileSecondBarPresenter.reportFile(file, getV().ownerAccount);
    }

}
