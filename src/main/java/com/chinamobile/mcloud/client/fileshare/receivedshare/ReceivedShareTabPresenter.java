/*
 * Drives the received-share tab: it inflates the tab layout, asks ReceivedShareDataManager for
 * pages of shared items and renders them through ReceivedShareViewController. The request calls
 * return nothing; replies arrive as messages on ReceiveHandler, which is registered with
 * MessageCenter, and the handler replaces or extends the current page model before choosing the
 * empty, error, network or success view. Opening a folder pushes the current folder and its page
 * model onto two parallel stacks, and back navigation pops both, so the stacks must stay the same
 * length. The root listing and folder listings use different request methods and reply codes, and
 * several root-only replies are ignored once a folder is open.
 */
package com.chinamobile.mcloud.client.fileshare.receivedshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.fileshare.AbstractFileShareTabPresenter;
import com.chinamobile.mcloud.client.fileshare.CloudFileUtils;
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

/**
 * Acts as the view callback for ReceivedShareViewController, so list clicks, refresh, load-more
 * and selection changes come back into this presenter.
 */
@NBSInstrumented
public class ReceivedShareTabPresenter extends AbstractFileShareTabPresenter implements
        ReceivedShareViewController.ViewCallback {

    private final String TAG = "ReceivedShareTabPresenter";

    /**
     * Items and paging indexes of the folder now on screen; it is replaced on refresh and on
     * navigation, and appended to on load-more.
     */
    private FileManagerPageModel<CloudFileInfoModel> mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();

    private Activity context;

    private MCloudProgressDialog copyFileDialog;

    private ReceivedShareViewController mReceivedShareViewController;

    private ReceivedShareDataManager mReceivedShareDataManager;

    private ReceiveHandler mReceiveHandler;

    private View receivedView;

    private String parentCatalogId;

    private String parentCatalogIdPath;

    /**
     * Folder currently shown; parentCatalogId and parentCatalogIdPath are always recomputed from
     * it right after it changes, and they must be kept in step.
     */
    private CloudFileInfoModel mCloudFileInfoModel;

    private SecondBarDialog moveFileDialog;

    private CloudFileInfoModel copyTempFile;

    /**
     * Blocks a second openFolder call until the delayed message handled in ReceiveHandler clears
     * it, so double taps cannot push the stacks twice.
     */
    private boolean isOpeningBean = false;

    /**
     * Stack of folders left by openFolder; it is popped by onBackPressed in the same order as
     * pageModelCache.
     */
    private List<CloudFileInfoModel> parentCache = new ArrayList<CloudFileInfoModel>();

    /**
     * Stack of page models saved with parentCache, so going back restores the previous listing
     * without a new request.
     */
    private List<FileManagerPageModel<CloudFileInfoModel>> pageModelCache = new ArrayList<FileManagerPageModel<CloudFileInfoModel>>();

    private List<CloudFileInfoModel> selectedBeans;

    private CloudFileInfoModel deleteShareTempFile;

    /**
     * init must run before the other setup calls because it creates the view controller, the data
     * manager and the root folder model that everything else uses.
     */
    public ReceivedShareTabPresenter(Activity context) {
        super(context);
        this.context = context;
        init();
        addListener();
        initSecondBarUtil();
    }

    private void initSecondBarUtil() {
    }

    private void addListener() {

    }

    private void cachePageModel(FileManagerPageModel<CloudFileInfoModel> model) {
        pageModelCache.add(model);
    }

    private void cacheParentFile(CloudFileInfoModel bean) {
        parentCache.add(bean);
    }

    /**
     * Returns false both when the list is null and when it is empty, so callers show an empty or
     * error view in either case.
     */
    private boolean contentHasData() {
        if (mCloudFilePageModel.getList() != null && mCloudFilePageModel.getList().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts on the root received-share model and sends the first root request with refresh false,
     * so the indexes come from the new, empty page model rather than the fixed 1 to 30 range.
     */
    private void init() {
        receivedView = LayoutInflater.from(context).inflate(R.layout.fragment_file_share, null);
        mReceiveHandler = new ReceiveHandler();
        MessageCenter.getInstance().addHandler(mReceiveHandler);
        mReceivedShareViewController = new ReceivedShareViewController(receivedView, this);
        mReceivedShareDataManager = new ReceivedShareDataManager(context, null);
        mCloudFileInfoModel = CloudFileDao.createReceiveShareCloudFileInfoModel(context);
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mReceivedShareViewController.showLoadingView();
        requestReceiveShareData(false);
    }

    /**
     * The order matters: the current folder and page model are cached before they are replaced,
     * and setIdPath runs while mCloudFileInfoModel is still the parent, so the child path is built
     * from the folder being left.
     */
    private void openFolder(final CloudFileInfoModel bean) {
        if (isOpeningBean) {
            return;
        }
        isOpeningBean = true;

        mReceivedShareViewController.showLoadingView();
        cacheParentFile(mCloudFileInfoModel);
        cachePageModel(mCloudFilePageModel);

        // Inside a folder the list allows multiple selection; onBackPressed switches back to
        // single choice when it returns to the root share catalog.
        mReceivedShareViewController.setListViewChoicMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mReceivedShareViewController.clearChoices();
        // unlocks folder opening again after a short delay
        MessageCenter.getInstance().sendEmptyMessageDelayed(318767172, 500);

        if (bean.isFolder()) {
            // Timeline items already carry a path, so only their own ID is appended; for a path of
            // "a/b" and an ID of "c" the result is "a/b/c".
            if (bean.isFromTimeline()) {
                bean.setIdPath(bean.getIdPath() + "/" + bean.getFileID());
            } else {
                setIdPath(bean);
            }
        }
        mCloudFileInfoModel = bean;
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        // A fresh page model empties the list on screen at once; the contents then arrive through
        // the 318767128 reply.
        mCloudFilePageModel = new FileManagerPageModel<CloudFileInfoModel>();
        mReceivedShareViewController.updateView(mCloudFilePageModel);
        // For the root share catalog no folder request is sent here.
        if (!CloudFileUtils.isRootShareCatalog(mCloudFileInfoModel)) {
            requestLoadCloudFiles(false);
        }
    }

    /**
     * A refresh always asks for items 1 to 30; otherwise the range comes from the page model, so
     * load-more continues from its current index.
     */
    private void requestLoadCloudFiles(boolean isReFresh) {
        int startIndex = isReFresh ? 1 : mCloudFilePageModel.getCurrIndex();
        int endIndex = isReFresh ? 30 : mCloudFilePageModel.getEndIndex();

        // parentCatalogId is the key that the 318767128 reply is matched against before it is
        // applied.
        mReceivedShareDataManager.requestLoadCloudFiles(parentCatalogId, parentCatalogIdPath, startIndex, endIndex,
                isReFresh, mCloudFileInfoModel.getLocalPath(), mCloudFileInfoModel.getRole());
    }

    /**
     * Same paging rule as requestLoadCloudFiles, but it goes to the root received-share request,
     * whose replies are handled under 318767124 and 318767125.
     */
    private void requestReceiveShareData(boolean isReFresh) {
        int startIndex = isReFresh ? 1 : mCloudFilePageModel.getCurrIndex();
        int endIndex = isReFresh ? 30 : mCloudFilePageModel.getEndIndex();
        mReceivedShareDataManager.requestReceiveShareData(startIndex, endIndex, 21, isReFresh,
                mCloudFileInfoModel.getLocalPath(), true);
    }

    /**
     * Pops the top of the stack; on an empty stack get throws IndexOutOfBoundsException, so it may
     * only run after a matching cachePageModel.
     */
    private FileManagerPageModel<CloudFileInfoModel> restorePageModel() {
        int index = pageModelCache.size() - 1;
        FileManagerPageModel<CloudFileInfoModel> model = pageModelCache.get(index);
        pageModelCache.remove(index);
        return model;
    }

    /**
     * Pops in step with restorePageModel; the same empty-stack precondition applies.
     */
    private CloudFileInfoModel restoreParentFile() {
        int index = parentCache.size() - 1;
        CloudFileInfoModel bean = parentCache.get(index);
        parentCache.remove(index);
        return bean;
    }


    /**
     * Builds the bean's idPath from its parent: one fixed file ID returns with no change, another
     * fixed ID is skipped in both branches, and public-share items under a fixed catalog ID get
     * that ID as their prefix. Otherwise the prefix is CloudFileUtils.getParentIdPath of the
     * current folder, so a prefix P and a file ID c give "P/c".
     */
    private void setIdPath(CloudFileInfoModel bean) {
        if (bean.getFileID().equals("1234567890123")) {
            return;
        }
        String parentCatalogID = bean.getParentCatalogID();
        if (CloudFileUtils.isOnPublicShare(bean)
                && parentCatalogID.contains("00019700101000000001")) {
            if (!"00019700101000000067".equals(bean.getFileID())) {
                bean.setIdPath("00019700101000000001" + "/" + bean.getFileID());
            }
        } else {
            if (!"00019700101000000067".equals(bean.getFileID())) {
                bean.setIdPath(CloudFileUtils.getParentIdPath(mCloudFileInfoModel) + "/" + bean.getFileID());
            }
        }
    }

    @Override
    public View getView() {
        return receivedView;
    }

    /**
     * Unregisters the handler while the tab is hidden; onShow adds it again.
     */
    @Override
    public void onHide() {
        LogUtil.d(TAG, "onHide()...");
        MessageCenter.getInstance().removeHandler(mReceiveHandler);
    }


    @Override
    public void onShow() {
        LogUtil.d(TAG, "onShow()...");
        MessageCenter.getInstance().addHandler(mReceiveHandler);
    }

    /**
     * The root listing and folder listings have separate refresh requests, and the choice depends
     * on the folder now shown.
     */
    @Override
    public void onRefreshData() {
        LogUtil.d(TAG, "onRefreshData() running....");
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            requestReceiveShareData(true);
        } else {

            requestLoadCloudFiles(true);
        }
    }

    /**
     * Load-more passes false, so the request range continues from the current page model.
     */
    @Override
    public void onLoadMoreData() {
        LogUtil.d(TAG, "onLoadMoreData() running....");
        mReceivedShareViewController.showLoading();
        mReceivedShareViewController.setIsLoadable(true);

        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            requestReceiveShareData(false);
        } else {

            requestLoadCloudFiles(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);

        // List positions include header rows, so they are shifted before indexing; with one
        // header, tapped position 3 reads list item 2.
        position = position - mReceivedShareViewController.getListViewHeaderViewsCount();
        CloudFileInfoModel bean = mCloudFilePageModel.getList().get(position);
        // Only folders respond to a tap; a file tap does nothing here.
        if (bean.isFolder()) {
            openFolder(bean);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Returns true only at the root, with no state changed; every other path returns false after
     * handling the back press here.
     */
    @Override
    public boolean onBackPressed() {
        // When the show state is 2, one back press only resets it and keeps the current folder.
        if (mReceivedShareViewController.getShowState() == 2) {
            mReceivedShareViewController.resetShowState();
            return false;
        }
        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
            return true;
        }
        mCloudFileInfoModel = restoreParentFile();

        // The catalog ID and path are recomputed from the restored folder so that later folder
        // replies match it again.
        parentCatalogId = CloudFileUtils.getParentCatalogId(mCloudFileInfoModel);
        parentCatalogIdPath = CloudFileUtils.getParentIdPath(mCloudFileInfoModel);
        mCloudFilePageModel = restorePageModel();
        mReceivedShareViewController.updateView(mCloudFilePageModel);
        mReceivedShareViewController.clearChoices();
        mReceivedShareViewController.showSuccessView();
        if (CloudFileUtils.isRootShareCatalog(mCloudFileInfoModel)) {
            mReceivedShareViewController.setListViewChoicMode(AbsListView.CHOICE_MODE_SINGLE);
        }
        return false;
    }

    @Override
    public void setSelectedBeans(List<CloudFileInfoModel> selectedFiles) {
        this.selectedBeans = selectedFiles;
    }

    /**
     * Runs only when resultCode is 2, requestCode is 1001 and data is present; the "intent_bean"
     * extra supplies the destination whose file ID the copy targets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            if (requestCode == 1001) {
                if (data != null) {
                    CloudFileInfoModel bean = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
                    // Any earlier copy dialog is dismissed before a new one is stored, so only one
                    // copy progress dialog is tracked.
                    dismissDialog(copyFileDialog);
                    copyFileDialog = (MCloudProgressDialog) showProgressDialog(context
                            .getString(R.string.activity_display_copy_file_loading));

                        // Only the first selected item is copied; its idPath is rebuilt from the
                        // current folder before it is sent, because the copy request takes the
                        // path and not the ID.
                        copyTempFile = selectedBeans.get(0);
                        setIdPath(copyTempFile);
                    // Folders and files use separate copy requests, and the outcome arrives as a
                    // handler message such as 318767126 for success.
                    if (copyTempFile.isFolder()) {
                        mReceivedShareDataManager.copyCloudFolder(new String[]{copyTempFile.getIdPath()},
                                bean.getFileID());
                    } else {
                        mReceivedShareDataManager.copyCloudFile(new String[]{copyTempFile.getIdPath()}, bean.getFileID());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows a two-button dialog: the first button opens the membership centre through
     * MemberShipNavsUtils, and the second only shows a cancel toast.
     */
    private void showUserCopLimitTip() {
        AlertDialogFactory.createFactory(context).getAlertDialog("", context.getResources()
                .getString(R.string.transfer_save_limit_tip), "去开通", "取消",
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        MemberShipNavsUtils.gotoVipCentre(context);
                    }
                }, new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        ToastUtil.showDefaultToast(context, R.string.cancel_transfer_save);
                    }
                });
    }


    /**
     * Reacts to replies posted through MessageCenter; every change to the page model and view
     * after a request happens here, on the thread of the handler's looper.
     */
    private class ReceiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 318767124:
                    // Root-list replies are dropped once a folder is open, so a late root page
                    // cannot overwrite a folder listing.
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    if (msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud cloud = (FilesCloud) msg.obj;
                        if (cloud.getCloudFiles() != null) {
                            // A refresh reply replaces both the list and the share object IDs, and
                            // a load-more reply appends to both, so the two stay aligned.
                            if (cloud.isIsfresh()) {
                                mReceivedShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setShareObjIds(cloud.getRspInfos());
                                mCloudFilePageModel.setList(cloud.getCloudFiles());
                            } else {
                                mReceivedShareViewController.showLoadFinish();
                                mCloudFilePageModel.addShareObjIds(cloud.getRspInfos());
                                mCloudFilePageModel.addList(cloud.getCloudFiles());
                            }
                        }
                        // The view is chosen after merging, so an empty refresh shows the
                        // no-received-share placeholder instead of a stale list.
                        if (!contentHasData()) {
                            mReceivedShareViewController.showEmptyView(R.drawable.category_empty_share_icon,
                                    R.string.activity_filemanager_hint_no_receive_share);
                        } else {
                            mReceivedShareViewController.showSuccessView();
                        }
                        mReceivedShareViewController.updateView(mCloudFilePageModel);
                    }
                    break;
                case 318767125:
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    // The error view is only shown when nothing is on screen; with data present,
                    // just the toast is shown.
                    if (!contentHasData()) {
                        mReceivedShareViewController.showErrorView(R.drawable.home_page_no_network_background,
                                R.string.activity_filemanager_hint_get_data_error);
                    }
                    doToastTips(msg.what);
                    break;
                case 318767143:
                    if (!contentHasData()) {
                        mReceivedShareViewController.showNetWorkView();
                    }
                    // Two specific arg2 codes get their own toast; every other failure goes
                    // through doToastTips.
                    if (msg != null && (msg.arg2 == 9100 || msg.arg2 == 200000501)) {
                        ToastUtil.showDefaultToast(context, R.string.get_disk_9100);
                    } else {
                        doToastTips(msg.what);
                    }
                    break;
                // A successful copy also resets the show state.
                case 318767126:
                    dismissDialog(copyFileDialog);
                    mReceivedShareViewController.resetShowState();
                    ToastUtil.showDefaultToast(context, R.string.activity_display_copy_file_success);
                    break;
                case 318767127:
                case 318767142:
                case 318767178:
                    dismissDialog(copyFileDialog);
                    doToastTips(msg.what);
                    break;
                // Delayed message sent by openFolder; clearing the flag here lets the next folder
                // tap through.
                case 318767172:
                    isOpeningBean = false;
                    break;
                case 318767128:
                    if (msg.obj != null && msg.obj instanceof FilesCloud) {
                        FilesCloud cloud = (FilesCloud) msg.obj;
                        // Folder replies for a catalog other than the one shown, for example after
                        // the user has gone back, are ignored.
                        if (!parentCatalogId.equals(cloud.getParentCatalogId())) {
                            return;
                        }
                        if (cloud.getCloudFiles() != null) {
                            if (cloud.isIsfresh()) {
                                mReceivedShareViewController.onRefreshComplete();
                                mCloudFilePageModel.setList(cloud.getCloudFiles());
                            } else {
                                mReceivedShareViewController.showLoadFinish();
                                mCloudFilePageModel.addList(cloud.getCloudFiles());
                            }
                        }
                        // Unlike the root case, the list is pushed to the view before the empty or
                        // success view is chosen.
                        mReceivedShareViewController.updateView(mCloudFilePageModel);
                        if (!contentHasData()) {
                            mReceivedShareViewController.showEmptyView();
                        } else {
                            mReceivedShareViewController.showSuccessView();
                        }
                    }
                    break;
                case 318767129:
                    if (!contentHasData()) {
                        mReceivedShareViewController.showErrorView();
                    }
                    doToastTips(msg.what);
                    break;
                case 318767174:
                    if (!CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                        return;
                    }
                    if (!contentHasData()) {
                        mReceivedShareViewController.showNetWorkView();
                    }
                    break;
                case 536870933:
                    if (!contentHasData()) {
                        mReceivedShareViewController.showEmptyView();
                    } else {
                        mReceivedShareViewController.showSuccessView();
                    }
                    break;
                case 536870934:
                case 536870982:
                case 536871023:
                    dismissDialog(moveFileDialog);
                    doToastTips(msg.what);
                    break;
                case 536870947:
                    // Removes the item stored in deleteShareTempFile from the current list; at the
                    // root the empty view uses the received-share placeholder, and in a folder it
                    // uses the default one.
                    mCloudFilePageModel.getList().remove(deleteShareTempFile);
                    mReceivedShareViewController.resetShowState();
                    mReceivedShareViewController.updateView(mCloudFilePageModel);
                    if (!contentHasData()) {
                        if (CloudFileUtils.isRootCatalog(mCloudFileInfoModel)) {
                            mReceivedShareViewController.showEmptyView(R.drawable.category_empty_share_icon,
                                    R.string.activity_filemanager_hint_no_receive_share);
                        } else {
                            mReceivedShareViewController.showEmptyView();
                        }
                    } else {
                        mReceivedShareViewController.showSuccessView();
                    }
                    break;
                case 536870948:
                case 536870984:
                    dismissDialog(moveFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.filemanager_delete_share_fail);
                    break;
                case 318767136:
                    dismissDialog(copyFileDialog);
                    break;
                case 822083586:
                    mReceivedShareViewController.resetShowState();
                    break;
                // Each copy failure below dismisses the copy dialog first, so the progress
                // indicator never stays up after a reply.
                case 318767151:
                    dismissDialog(copyFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.copy_invalid_error);
                    break;
                // This failure shows the dialog from showUserCopLimitTip instead of a toast.
                case 318767181:
                    dismissDialog(copyFileDialog);
                    showUserCopLimitTip();
                    break;
                case 318767133:
                    dismissDialog(copyFileDialog);
                    ToastUtil.showDefaultToast(context, R.string.activity_display_copy_file_max_depth_fail);
                    break;
                default:
                    break;
            }
        }
    }
}
