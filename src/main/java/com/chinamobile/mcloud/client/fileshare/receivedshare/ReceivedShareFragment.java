/*
 * Lists the shares the user has received, lets the user open shared folders, and copies a selected
 * item to a chosen destination. init registers ReceiveHandler with MessageCenter, builds the view
 * controller and the data manager, and requests the root share list. Replies come back as
 * messages, and their ids select a branch in ReceiveHandler that fills mCloudFilePageModel and
 * switches the view state. Opening a folder pushes the current folder and its page model onto two
 * parallel stacks, and onBackPressed pops both to restore the parent listing without a reload. A
 * copy starts in onActivityResult from the first selected item, and whichever copy reply arrives
 * later closes its progress dialog.
 */
package com.chinamobile.mcloud.client.fileshare.receivedshare;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.CloudFileUtils;
import com.chinamobile.mcloud.client.fileshare.FileShareFragment;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.basic.SecondBarDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MemberShipNavsUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReceivedShareFragment extends FileShareFragment implements ReceivedShareViewController.ViewCallback {
   private final String TAG = ReceivedShareFragment.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read back in init.
     */
    private static final String USER_ACCOUNT = "userAccount";
    private ReceivedShareViewController mReceivedShareViewController;
    private ReceivedShareDataManager mReceivedShareDataManager;
    /**
     * The folder whose contents are shown. parentCatalogId and parentCatalogIdPath are derived
     * from it and are recomputed in init, openFolder and onBackPressed each time it changes.
     */
    private CloudFileInfoModel mCloudFileInfoModel;
    /**
     * The listing currently shown. openFolder replaces it with an empty model, and onBackPressed
     * swaps the cached parent model back in.
     */
    private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
    private String userAccount;
    private String parentCatalogId;
    private String parentCatalogIdPath;
    /**
     * Set through the setSelectedBeans callback. onActivityResult reads only index 0.
     */
    private List<CloudFileInfoModel> selectedBeans;
    private MCloudProgressDialog copyFileDialog;
    private SecondBarDialog moveFileDialog;
    private ReceiveHandler mReceiveHandler;
    /**
     * pageModelCache and parentCache work as parallel stacks. openFolder pushes one entry onto
     * each, and onBackPressed pops one from each, so the two always have the same depth.
     */
    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<FileManagerPageModel<CloudFileInfoModel>>();
    private List<CloudFileInfoModel> parentCache = new ArrayList<CloudFileInfoModel>();
    /**
     * Read only by the delete-success branch of ReceiveHandler, which removes this item from the
     * shown list.
     */
    private CloudFileInfoModel deleteShareTempFile;
    /**
     * While true, openFolder returns at once. The delayed message sent from openFolder clears it.
     */
    private boolean isOpeningBean = false;

    public ReceivedShareFragment() {
        super();
    }

    /**
     * Appends to the top of the stack. restorePageModel later pops from the same end.
     */
    private void cachePageModel(FileManagerPageModel pageModel) {
        pageModelCache.add(pageModel);
    }

    private void cacheParentFile(CloudFileInfoModel cloudBean) {
        parentCache.add(cloudBean);
    }

    /**
     * A null list counts as empty, the same as a list of size 0.
     */
    private boolean contentHasData() {
        if (mCloudFilePageModel.getList() == null || mCloudFilePageModel.getList().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * init reads the account back with getArguments(), so the fragment needs this bundle before
     * init runs.
     */
    public static ReceivedShareFragment newInstance(String userAccount) {
        ReceivedShareFragment fragment = new ReceivedShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ACCOUNT, userAccount);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parameter shadows the field. this.mCloudFileInfoModel still holds the folder being left
     * until it is reassigned below.
     */
    private void openFolder(CloudFileInfoModel mCloudFileInfoModel) {
        if(isOpeningBean) {
            return;
        }
        isOpeningBean = true;
        mReceivedShareViewController.showLoadingView();
        // The current folder and page model are cached before either is replaced, so onBackPressed
        // can return to them.
        cacheParentFile(this.mCloudFileInfoModel);
        cachePageModel(mCloudFilePageModel);
        mReceivedShareViewController.setListViewChoicMode(ListView.CHOICE_MODE_MULTIPLE);
        mReceivedShareViewController.clearChoices();
        // 延时消息，解除打开目录的锁定
        MessageCenter.getInstance().sendEmptyMessageDelayed(318767172, 500);
        if (mCloudFileInfoModel.isFolder()) {
            // Timeline folders extend their own id path with their file ID. Other folders go
            // through setIdPath, which reads the field while it still holds the parent, so this
            // step must run before the reassignment below.
            if (mCloudFileInfoModel.isFromTimeline()) {
                mCloudFileInfoModel.setIdPath(mCloudFileInfoModel.getIdPath() + "/" + mCloudFileInfoModel.getFileID());
            } else {
                setIdPath(mCloudFileInfoModel);
            }
        }
        this.mCloudFileInfoModel = mCloudFileInfoModel;
        parentCatalogId = CloudFileUtils.getParentCatalogId(this.mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(this.mCloudFileInfoModel);
        // A fresh, empty page model clears the list on screen, and paging restarts from that
        // model's initial indices.
        mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
        mReceivedShareViewController.updateView(mCloudFilePageModel);
        // Nothing is requested for the root share catalog itself. Every other folder loads its
        // first page.
        if (!CloudFileUtils.isRootShareCatalog(this.mCloudFileInfoModel)) {
            requestLoadCloudFiles(false);
        }
    }

    /**
     * A refresh always asks for items 1 to 30. A load-more asks for the range the page model
     * reports. isRefresh is passed through, and the handler branches on FilesCloud.isIsfresh() to
     * either replace or append the list.
     */
    private void requestLoadCloudFiles(boolean isRefresh) {
        int beginIndex = isRefresh ? 1 : mCloudFilePageModel.getCurrIndex();
        int endIndex = isRefresh ? 30 : mCloudFilePageModel.getEndIndex();
        mReceivedShareDataManager.requestLoadCloudFiles(parentCatalogId, parentCatalogIdPath, beginIndex, endIndex, isRefresh,
                mCloudFileInfoModel.getLocalPath(), mCloudFileInfoModel.getRole());
    }

    /**
     * Uses the same paging rule as requestLoadCloudFiles. The 21 and true are passed through
     * unchanged.
     */
    private void requestReceiveShareData(boolean isRefresh) {
        int beginIndex = isRefresh ? 1 : mCloudFilePageModel.getCurrIndex();
        int endIndex = isRefresh ? 30 : mCloudFilePageModel.getEndIndex();
        mReceivedShareDataManager.requestReceiveShareData(beginIndex, endIndex, 21, isRefresh,
                mCloudFileInfoModel.getLocalPath(), true);
    }

    /**
     * Pops the most recent entry. The cache must not be empty, because get(-1) would throw
     * IndexOutOfBoundsException.
     */
    private FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        int index = pageModelCache.size() - 1;
        FileManagerPageModel<CloudFileInfoModel> pageModel = pageModelCache.get(index);
        pageModelCache.remove(index);
        return pageModel;
    }

    /**
     * Pops the parent pushed by the matching openFolder call, and has the same non-empty
     * precondition as restorePageModel.
     */
    private CloudFileInfoModel restoreParentFile() {
        int index = parentCache.size() - 1;
        CloudFileInfoModel fileInfoModel = parentCache.get(index);
        parentCache.remove(index);
        return fileInfoModel;
    }

    /**
     * The path is built from the field mCloudFileInfoModel, so callers must invoke this while the
     * field holds the folder that contains the item.
     */
    private void setIdPath(CloudFileInfoModel cloudFileInfoModel) {
        // An item with this fixed file ID keeps its id path unchanged.
        if (cloudFileInfoModel.getFileID().equals("1234567890123")) {
            return;
        }
        String parentCatalogId = cloudFileInfoModel.getParentCatalogID();
        // For a public-share item whose parent catalog ID contains the fixed catalog ID, the path
        // becomes that catalog ID plus "/" plus the file ID. Otherwise it becomes the current
        // folder's parent id path plus "/" plus the file ID. In both branches, an item with the
        // second fixed file ID keeps its path. The local parentCatalogId shadows the field.
        if (CloudFileUtils.isOnPublicShare(cloudFileInfoModel) && parentCatalogId.contains("00019700101000000001")) {
            if(!"00019700101000000067".equals(cloudFileInfoModel.getFileID())) {
                cloudFileInfoModel.setIdPath("00019700101000000001/" + cloudFileInfoModel.getFileID());
            }
        } else {
            if(!"00019700101000000067".equals(cloudFileInfoModel.getFileID())) {
                cloudFileInfoModel.setIdPath(CloudFileUtils.getParentIdPath(mCloudFileInfoModel) + "/" + cloudFileInfoModel.getFileID());
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler is registered before the first request is sent, so the reply to that request
        // has a receiver.
        userAccount = getArguments().getString(USER_ACCOUNT);
        mReceiveHandler = new ReceiveHandler();
        MessageCenter.getInstance().addHandler(mReceiveHandler);
        mReceivedShareViewController = new ReceivedShareViewController(rootView, this);
        mReceivedShareDataManager = new ReceivedShareDataManager(context, userAccount);
        // Browsing starts at the received-share root model, and the first request loads the root
        // share list rather than a folder.
        mCloudFileInfoModel = CloudFileDao.createReceiveShareCloudFileInfoModel(context);
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mReceivedShareViewController.showLoadingView();
        requestReceiveShareData(false);
        addListener();
        initSecondBarUtil();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_file_share;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 2 for request 1001 with data starts a copy of the first selected item.
        if (resultCode == 2 && requestCode == 1001
                && data != null) {
            // The destination chosen on the other screen. Its file ID is the copy target.
            CloudFileInfoModel destBean = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
            // Any earlier copy dialog is dismissed first, so only one is shown and the copy reply
            // branches close the current one.
            dismissDialog(copyFileDialog);
            copyFileDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_copy_file_loading));
            // Requires selectedBeans to be set and non-empty. Only the first item is copied.
            CloudFileInfoModel copyTempFile = selectedBeans.get(0);
            // Recomputes the item's id path relative to the folder now shown before the path is
            // sent.
            setIdPath(copyTempFile);
            // Folders and files use separate copy calls. Each sends a one-element array of id
            // paths.
            if (copyTempFile.isFolder()) {
                mReceivedShareDataManager.copyCloudFolder(new String[] { copyTempFile.getIdPath() }, destBean.getFileID());
            } else {
                mReceivedShareDataManager.copyCloudFile(new String[] { copyTempFile.getIdPath() }, destBean.getFileID());
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // When the controller reports show state 2, back only resets that state and the current
        // folder stays open.
        if (mReceivedShareViewController.getShowState() == 2) {
            mReceivedShareViewController.resetShowState();
            return false;
        }
        // Returns true only at the root catalog. Otherwise the parent is restored and false is
        // returned.
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            return true;
        } else {
            mCloudFileInfoModel = restoreParentFile();
            parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
            parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
            mCloudFilePageModel = restorePageModel();
            mReceivedShareViewController.updateView(mCloudFilePageModel);
            mReceivedShareViewController.clearChoices();
            mReceivedShareViewController.showSuccessView();
            // Brings back single choice when returning to the root share catalog, undoing the
            // multiple choice mode that openFolder set.
            if(CloudFileUtils.isRootShareCatalog(mCloudFileInfoModel)) {
                mReceivedShareViewController.setListViewChoicMode(ListView.CHOICE_MODE_SINGLE);
            }
            return false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the handler so MessageCenter stops delivering replies to this fragment once
        // it is detached.
        MessageCenter.getInstance().removeHandler(mReceiveHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The ListView position counts header views, so they are subtracted. For example, with 1
        // header, position 3 maps to list index 2.
        int count = mReceivedShareViewController.getListViewHeaderViewsCount();
        int realPosition = position - count;
        CloudFileInfoModel cloudFileInfoModel = mCloudFilePageModel.getList().get(realPosition);
        // Only folders react to a tap. Tapping a file does nothing here.
        if (cloudFileInfoModel.isFolder()) {
            openFolder(cloudFileInfoModel);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onLoadMoreData() {
        LogUtil.e(".....", "..........");
        mReceivedShareViewController.showLoading();
        // Which request runs depends on whether the current folder is the root catalog: the root
        // pages the share list, and other folders page their files.
        mReceivedShareViewController.setIsLoadable(true);
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            requestReceiveShareData(false);
        } else {
            requestLoadCloudFiles(false);
        }
    }

    @Override
    public void onRefreshData() {
        // Requests the first page, 1 to 30, of whichever listing the current folder uses.
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            requestReceiveShareData(true);
        } else {
            requestLoadCloudFiles(true);
        }
    }

    @Override
    public void setSelectedBeans(List<CloudFileInfoModel> selectedBeans) {
        this.selectedBeans = selectedBeans;
    }

    private void addListener() {
    }

    private void initSecondBarUtil() {
    }


    /**
     * Runs on the thread of the Looper it was created on. Several branches first check that the
     * current folder is still the one the reply was meant for.
     */
    private class ReceiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 获取收到的分享列表，成功
                 */
                case 318767124:
                    // A late reply to a root request is ignored once the user is inside a folder,
                    // so it cannot overwrite that folder's listing.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    if (msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud fileCloud = (FilesCloud) msg.obj;
                        if (fileCloud.getCloudFiles() != null) {
                            // A refresh replaces both the list and the share object IDs. A
                            // load-more appends to both.
                            if (fileCloud.isIsfresh()) {
                                mReceivedShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setShareObjIds(fileCloud.getRspInfos());
                                mCloudFilePageModel.setList(fileCloud.getCloudFiles());
                            } else {
                                mReceivedShareViewController.showLoadFinish();
                                mCloudFilePageModel.addShareObjIds(fileCloud.getRspInfos());
                                mCloudFilePageModel.addList(fileCloud.getCloudFiles());
                            }
                        }
                        // The root uses a share-specific icon and text for its empty view.
                        if(!contentHasData()) {
                            mReceivedShareViewController.showEmptyView(R.drawable.category_empty_share_icon, R.string.activity_filemanager_hint_no_receive_share);
                        } else {
                            mReceivedShareViewController.showSuccessView();
                        }
                        mReceivedShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
                case 318767125:
                    // The error view appears only when nothing is listed yet. The toast shows
                    // either way.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    if(!contentHasData()) {
                        mReceivedShareViewController.showErrorView(R.drawable.home_page_no_network_background, R.string.activity_filemanager_hint_get_data_error);
                    }
                    doToastTips(msg.what);
                    break;
                case 318767143:
                    // Unlike the neighbouring root-only branches, this one has no root check.
                    if(!contentHasData()) {
                        mReceivedShareViewController.showNetWorkView();
                    }
                    //错误码为9100或200000501时，弹出特殊的提示
                    if(msg != null && (msg.arg2 == 9100 || msg.arg2 == 200000501)) {
                        ToastUtil.showDefaultToast(context, R.string.get_disk_9100);
                    } else {
                        doToastTips(msg.what);
                    }
                    break;

                /**
                 * 获取文件
                 */
                case 318767128:
                    // instanceof also excludes null. A reply whose parent catalog ID differs from
                    // the folder now open is dropped, which discards pages for folders the user
                    // has already left.
                    if(msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud fileCloud = (FilesCloud) msg.obj;
                        if (!parentCatalogId.equals(fileCloud.getParentCatalogId())) {
                            return;
                        }
                        if (fileCloud.getCloudFiles() != null) {
                            // The same replace-or-append rule as the root list, without share
                            // object IDs.
                            if (fileCloud.isIsfresh()) {
                                mReceivedShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setList(fileCloud.getCloudFiles());
                            } else {
                                mReceivedShareViewController.showLoadFinish();
                                mCloudFilePageModel.addList(fileCloud.getCloudFiles());
                            }
                        }
                        mReceivedShareViewController.updateView(mCloudFilePageModel);
                        if(!contentHasData()) {
                            mReceivedShareViewController.showEmptyView();
                        } else {
                            mReceivedShareViewController.showSuccessView();
                        }
                    }
                    break;
                case 318767129:
                    // Keeps any listing already shown and only adds the error toast.
                    if(!contentHasData()) {
                        mReceivedShareViewController.showErrorView();
                    }
                    doToastTips(msg.what);
                    break;
                case 318767174:
                    // Shows the network view only at the root, and only when the list is empty.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    if(!contentHasData()) {
                        mReceivedShareViewController.showNetWorkView();
                    }
                    break;
                case 536870933:
                    if(!contentHasData()) {
                        mReceivedShareViewController.showEmptyView();
                    } else {
                        mReceivedShareViewController.showSuccessView();
                    }
                    break;
                /**
                 * 关闭移动等待框并提示
                 */
                case 536870934:
                case 536870982:
                case 536871023:
                    dismissDialog(moveFileDialog);
                    doToastTips(msg.what);
                    break;
                /**
                 * 复制成功，关闭等待框并退出多选状态
                 */
                case 318767126:
                    // Besides closing the dialog, this leaves the state the copy started from and
                    // confirms with a toast.
                    dismissDialog(copyFileDialog);
                    mReceivedShareViewController.resetShowState();
                    ToastUtil.showDefaultToast(context, R.string.activity_display_copy_file_success);
                    break;
                /**
                 * 复制失败，关闭等待框并提示
                 */
                case 318767127:
                case 318767142:
                case 318767178:
                    dismissDialog(copyFileDialog);
                    doToastTips(msg.what);
                    break;
                // Closes the copy dialog and offers the membership upgrade dialog instead of a
                // plain toast.
                case 318767181:
                    dismissDialog(copyFileDialog);
                    showUserCopLimitTip();
                    break;
                case 318767151:
                    dismissDialog(copyFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.copy_invalid_error);
                    break;
                case 318767133:
                    dismissDialog(copyFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.activity_display_copy_file_max_depth_fail);
                    break;
                case 318767136:
                    dismissDialog(copyFileDialog);
                    break;
                case 536870947:
                    // List.remove(Object) matches by equals. A null or absent item leaves the list
                    // unchanged.
                    mCloudFilePageModel.getList().remove(deleteShareTempFile);
                    mReceivedShareViewController.resetShowState();
                    mReceivedShareViewController.updateView(mCloudFilePageModel);
                    if(!contentHasData()) {
                        // Chooses the empty view the same way as the root-list branch above.
                        if(CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                            mReceivedShareViewController.showEmptyView(R.drawable.category_empty_share_icon, R.string.activity_filemanager_hint_no_receive_share);
                        } else {
                            mReceivedShareViewController.showEmptyView();
                        }
                    } else {
                        mReceivedShareViewController.showSuccessView();
                    }
                    break;
                // These ids also close moveFileDialog, and then show the delete-share failure
                // toast.
                case 536870948:
                case 536870984:
                    dismissDialog(moveFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.filemanager_delete_share_fail);
                    break;
                case 822083586:
                    // Only leaves the current show state. The list itself is not touched.
                    mReceivedShareViewController.resetShowState();
                    break;
                // 解除打开目录的锁定
                case 318767172:
                    isOpeningBean = false;
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * The dialog has an empty title. The positive button opens the VIP centre through
     * MemberShipNavsUtils with the host activity, and the negative button only shows a
     * cancellation toast.
     */
    private void showUserCopLimitTip(){
        AlertDialogFactory.createFactory(context)
                .getAlertDialog("",
                        getResources().getString(R.string.transfer_save_limit_tip),
                        "去开通",
                        "取消", new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                MemberShipNavsUtils.gotoVipCentre(activity);
                            }
                        }, new AlertDialogFactory.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                ToastUtil.showDefaultToast(context, R.string.cancel_transfer_save);
                            }
                        });
    }

}
