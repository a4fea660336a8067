/*
 * Runs a folder-picker screen where the user picks a destination catalog in personal cloud storage
 * for a transfer, and can create new folders there. The constructor inflates the layout, wires the
 * listeners and sets up the root catalog state. A host that implements Callback does the loading,
 * navigation, folder creation and transfer. It feeds results back through refreshData,
 * refreshDataAfterBackward, refreshContentAfterNewFolder and the spinner methods. Going down a
 * level saves the current list, scroll position and catalog ID in a page model kept by
 * FileDirectoryController, and going back restores them from it, while the path bar and title
 * follow each move.
 */
package com.chinamobile.mcloud.client.groupshare.transferarchived;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.groupshare.groupfile.DividerItemDecoration;
import com.chinamobile.mcloud.client.groupshare.groupfile.FileDirectoryController;
import com.chinamobile.mcloud.client.groupshare.groupfile.GroupFileManagerPageModel;
import com.chinamobile.mcloud.client.groupshare.widget.GroupSharePathNavigationBar;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.TextViewWithEllipsis;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 转存归档管控器
 */
@NBSInstrumented
public class TransferArchivedViewController implements View.OnClickListener, TransferArchivedAdapter.OnTransferArchivedAdapterItemClickListener {

    /**
     * Log tag for the LogUtil calls in this controller.
     */
    private static final String TAG = "TransferArchivedViewController";
    /**
     * 文件夹列表
     */
    private List<CloudFileInfoModel> currentContentList = new ArrayList<>();
    /**
     * Back button; it is hidden at the root, shown by goToNextDirectory on entering a folder, and
     * hidden again by refreshDataAfterBackward once the root is reached.
     */
    private OperationButton flTitleBarBack;
    private TextView tvTitleBarTitle;
    /**
     * 路径导航栏
     */
    private GroupSharePathNavigationBar llGroupSharePathNavigationBar;
    /**
     * Kept as a field so that a row's top offset can be read when going down and the scroll
     * position restored when coming back.
     */
    private LinearLayoutManager linearLayoutManager;
    private TransferArchivedAdapter transferArchivedAdapter;
    private TextView tvNavContent;
    /**
     * 加载转圈，或空数据提示
     */
    private LinearLayout llChildCatalogEmpty;
    /**
     * Loading indicator; showLoadingTip, showDefaultTip and showChildCatalogEmptyTip switch it
     * against llChildCatalogEmpty, so at most one of the two is visible.
     */
    private LinearLayout llLoadingTip;
    /**
     * 确认转存按钮
     */
    private TextView tvConfirmTransfer;

    /**
     * 新建文件夹对话框
     */
    private InputConfirmDialog newCatalogDialog;

    private Context context;
    /**
     * 顶部跟目录
     */
    private CloudFileInfoModel rootCloudFileInfoModel;
    /**
     * ID of the catalog whose contents are listed; initData sets it to the fixed root ID, a
     * descent replaces it with the entered folder's file ID, and a return restores the saved
     * parentCatalogId.
     */
    private String currentCatalogId = "";
    private Callback callback;
    /**
     * Holds the saved page models; created in initData with the fixed root ID and queried for the
     * root check, the parent page and the full current path.
     */
    private FileDirectoryController fileDirectoryController;
    /**
     * Progress dialog shown while a folder is being created; the host toggles it through
     * showCreateFolderSpinner and hideCreateFolderSpinner.
     */
    private MCloudProgressDialog cloudProgressDialog;
    /**
     * Phone number read once in initData and passed to every onNewFolder call.
     */
    private String msisdn;

    /**
     * Takes the context used for inflation, resources and toasts, and the host that does the real
     * work.
     */
    TransferArchivedViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // initView must run before initData, because initData uses the tip views and the
        // navigation bar, which only initView assigns.
        initView();
        initData();
    }

    private View contentView;

    /**
     * 获取root目录
     * @return
     */
    private CloudFileInfoModel createRootCloudFile() {
        // Builds the root catalog: the file ID is the stored user_nd_id value with the fixed
        // catalog ID appended, while the parent catalog ID is that fixed ID alone; a stored value
        // U gives fileID U followed by the fixed ID.
        CloudFileInfoModel rootCloudFileInfoModel = new CloudFileInfoModel();
        String rootPath = "/";
        String rootId= "00019700101000000001";
        rootId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id") + rootId;
        rootCloudFileInfoModel.setParentCatalogID("00019700101000000001");
        rootCloudFileInfoModel.setFileID(rootId);
        String rootCatalogName = context.getResources().getString(R.string.root_catalog_name);
        rootCloudFileInfoModel.setName(rootCatalogName);
        rootCloudFileInfoModel.setLocalPath(rootPath);
        return rootCloudFileInfoModel;
    }

    /**
     * 进入下一级目录，路径加In，标题栏刷新
     * @param model
     */
    private void goToNextDirectory(CloudFileInfoModel model) {
        // Passing true pushes the folder name onto the path bar, so the bar already shows the new
        // level when the host loads the folder.
        llGroupSharePathNavigationBar.changePathNavPreOrNext(model.getName(), true);
        callback.navigateToNextDirectory(model);
        flTitleBarBack.setVisibility(View.VISIBLE);
        tvTitleBarTitle.setText(model != null ? model.getName() : context.getString(R.string.root_catalog_name));
    }

    /**
     * Sets up the root state after the views exist; no folder list is loaded here.
     */
    private void initData() {
        rootCloudFileInfoModel = createRootCloudFile();
        showDefaultTip();
        // Same fixed ID as the root model's parent catalog ID, so the first saved page model
        // records it as the parent.
        currentCatalogId = "00019700101000000001";
        fileDirectoryController = new FileDirectoryController("", "00019700101000000001");
        msisdn = ConfigUtil.getPhoneNumber(context);
        // Seeds the path bar with the root name, so at the root its list holds exactly one entry,
        // which retreatPrePath relies on.
        llGroupSharePathNavigationBar.changePathNavPreOrNext(context.getResources().getString(R.string.root_catalog_name), true);
    }

    /**
     * Builds the new-folder dialog on first use from showNewCatalogDialog; submit starts disabled.
     */
    private void initNewCatalogDialog() {
        newCatalogDialog = new InputConfirmDialog(context, R.style.dialog);
        newCatalogDialog.setSubmitable(false);
        newCatalogDialog.addInputChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on each keystroke, so clearing the field turns submit off again.
                newCatalogDialog.setSubmitable(StringUtils.isNotEmpty(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputConfirmDialog.DialogCallback dialogCallback = new InputConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                // Clearing here leaves the field empty for the next showing, which keeps submit
                // disabled until the user types.
                newCatalogDialog.clearText();
                KeyboardHelper.hideKeyboard(newCatalogDialog.getInputView());
            }

            @Override
            public boolean submit() {
                LogUtil.d(TAG, "new catalog!");
                // newFolder reads the input before it is cleared below; on an invalid name it
                // shows a toast and returns without dismissing the dialog, otherwise it dismisses
                // it itself.
                newFolder();
                newCatalogDialog.clearText();
                KeyboardHelper.hideKeyboard(newCatalogDialog.getInputView());
                return false;
            }
        };
        newCatalogDialog.setCallback(dialogCallback);
    }

    /**
     * 初始化转存页面UI
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the host places the result via getView.
        contentView = inflater.inflate(R.layout.group_share_transfer_archived_layout, null);

        tvTitleBarTitle = (TextView) contentView.findViewById(R.id.tv_group_share_transfer_archived_title_bar_title);
        flTitleBarBack = (OperationButton) contentView.findViewById(R.id.fl_group_share_transfer_archived_title_bar_back);
        flTitleBarBack.setContent(R.drawable.common_title_back_icon);
        // Hidden because the screen always opens at the root.
        flTitleBarBack.setVisibility(View.GONE);
        flTitleBarBack.setOnClickListener(this);
        OperationButton flTitleBarCancel = (OperationButton) contentView.findViewById(R.id.fl_group_share_transfer_archived_cancel);
        flTitleBarCancel.setIsChangeTextColor(true);
        flTitleBarCancel.setContent(context.getString(R.string.cancel));
        flTitleBarCancel.setOnClickListener(this);
        llGroupSharePathNavigationBar = (GroupSharePathNavigationBar) contentView.findViewById(R.id.ll_group_share_transfer_archived_path);

        //向RecyclerView注入数据
        RecyclerView rvFolderList = (RecyclerView) contentView.findViewById(R.id.rv_group_share_transfer_archived_folder_list);
        linearLayoutManager = new LinearLayoutManager(context);
        rvFolderList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
        decoration.setHorizontalOffset(16);
        rvFolderList.addItemDecoration(decoration);
        transferArchivedAdapter = new TransferArchivedAdapter(context);
        // Folder taps come back to onFolderItemClick on this controller.
        transferArchivedAdapter.setOnTransferArchivedAdapterItemClickListener(this);
        rvFolderList.setAdapter(transferArchivedAdapter);
        TextView tvNewFolder = (TextView) contentView.findViewById(R.id.tv_group_share_transfer_archived_folder_new_folder);
        tvNewFolder.setOnClickListener(this);
        tvConfirmTransfer = (TextView) contentView.findViewById(R.id.tv_group_share_transfer_archived_folder_confirm_transfer);
        tvConfirmTransfer.setOnClickListener(this);
        llChildCatalogEmpty = (LinearLayout) contentView.findViewById(R.id.ll_cloud_add_prompt);
        llLoadingTip = (LinearLayout) contentView.findViewById(R.id.ll_group_share_transfer_archived_loading);
        cloudProgressDialog = new MCloudProgressDialog(context, context.getResources().getString(R.string.creating_folder_loading), true, false, true);
    }

    /**
     * 进入子文件夹
     * @param model
     */
    private void navigationToNextFolder(CloudFileInfoModel model, int position, int topForOffset) {
        // Saves the current page before moving: the current catalog ID, a copy of the list (so a
        // later refreshData clearing currentContentList leaves the saved one intact), and the
        // tapped row's index and top offset.
        GroupFileManagerPageModel pageModel = new GroupFileManagerPageModel();
        pageModel.parentCatalogId = currentCatalogId;
        pageModel.parentContentList = new ArrayList<>(currentContentList);
        // 进入下一级、保存当前页面状态信息
        pageModel.setPosition(position);
        pageModel.setTopForOffset(topForOffset);
        // currentCatalogId must change only after the old value is saved into pageModel.
        currentCatalogId = model.getFileID();
        fileDirectoryController.goNextDirectory(pageModel, model.getFileID());
        goToNextDirectory(model);
    }

    /**
     * 新建文件夹
     */
    private void newFolder() {
        // Checks run in order, empty, special characters and then a trailing dot, and the first
        // failure shows its toast and returns.
        String newCatalogName = newCatalogDialog.getInputString();
        LogUtil.d(TAG, "newCatalogName=" + newCatalogName);
        if (StringUtils.isEmpty(newCatalogName)) {
            ToastUtil.showDefaultToast(context, R.string.nd_new_catalog_empty);
            return;
        } else if (StringUtils.isContainsSpecialChar(newCatalogName)) {
            // 名称包含特殊字符
            ToastUtil.showDefaultToast(context, R.string.activity_filemanager_hint_create_file_error_code);
            return;
        } else if (StringUtils.isEndsWithDotChar(newCatalogName)) {
            // 不能以.结尾
            ToastUtil.showDefaultToast(context, R.string.activity_filemanager_hint_create_file_end_error);
            return;
        }
        // With a saved page, the parent for the new folder is the saved list entry at the saved
        // position, i.e. the folder tapped to get here; position 2 picks the third folder of that
        // listing. Without one, the root model is used.
        GroupFileManagerPageModel parentCatalogModel = fileDirectoryController.getParentCatalogModel();
        CloudFileInfoModel parentCatalog = null;
        if (parentCatalogModel != null) {
            parentCatalog = parentCatalogModel.parentContentList.get(parentCatalogModel.getPosition());
            if (parentCatalog == null) {
                ToastUtil.showDefaultToast(context, R.string.nd_get_cloud_folder_list_fail);
                return;
            }
        } else if (rootCloudFileInfoModel != null) {
            parentCatalog = rootCloudFileInfoModel;
        }
        // Reached only for names that pass validation.
        newCatalogDialog.dismiss();
        if (parentCatalog != null) {
            callback.onNewFolder(context, parentCatalog.getFileID(), newCatalogName, msisdn);
        }
    }

    /**
     * 返回上一级目录
     */
    private void returnToThePreDirectory() {
        // Passing false pops the last path entry; the returned text becomes the title, with the
        // root name used when it is empty.
        String parentLocalPath = llGroupSharePathNavigationBar.changePathNavPreOrNext("", false);
        callback.onReturnToThePreviousDirectory();
        tvTitleBarTitle.setText(TextUtils.isEmpty(parentLocalPath) ? context.getString(R.string.root_catalog_name) : parentLocalPath);
    }

    /**
     * 显示目录为空的提示
     */
    private void showChildCatalogEmptyTip() {
        // Empty-folder tip, with loading hidden.
        llLoadingTip.setVisibility(View.GONE);
        llChildCatalogEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 显示默认提示
     */
    private void showDefaultTip() {
        // Hides both the loading and the empty tip.
        llLoadingTip.setVisibility(View.GONE);
        llChildCatalogEmpty.setVisibility(View.GONE);
    }

    /**
     * 显示载入中提示
     */
    private void showLoadingTip() {
        // Loading tip, with the empty tip hidden.
        llLoadingTip.setVisibility(View.VISIBLE);
        llChildCatalogEmpty.setVisibility(View.GONE);
    }

    public CloudFileInfoModel getRootCloudFile() {
        return rootCloudFileInfoModel;
    }

    public View getView() {
        return contentView;
    }

    /**
     * No-op if the progress dialog was not built.
     */
    public void hideCreateFolderSpinner() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.dismiss();
        }
    }

    /**
     * Hides both the loading and the empty tips.
     */
    public void hideSpinner() {
        showDefaultTip();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Instrumentation enter and exit bracket the click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_group_share_transfer_archived_title_bar_back:
                // At the root the back button closes the whole screen instead of going up.
                if (fileDirectoryController.isRootDirectory()) {
                    callback.onCancel();
                } else {
                    returnToThePreDirectory();
                }
                break;
            case R.id.fl_group_share_transfer_archived_cancel:
                callback.onCancel();
                break;
            case R.id.tv_group_share_transfer_archived_folder_new_folder:
                callback.onShowNewFolderDialog();
                break;
            case R.id.tv_group_share_transfer_archived_folder_confirm_transfer:
                // 确认转存
                String fullCurrentCatalogPath = fileDirectoryController.getFullCurrentCatalogPath();
                // Drops the first character of the full path; "/A/B" becomes "A/B".
                callback.onConfirmTransfer(fullCurrentCatalogPath.substring(1, fullCurrentCatalogPath.length()));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Files are not selectable as destinations.
     */
    @Override
    public void onFileItemClick(CloudFileInfoModel file) {
        // do nothing
    }

    @Override
    public void onFolderItemClick(CloudFileInfoModel folder, int position, int topForOffset) {
        // Folders flagged as safe boxes are ignored, so they cannot be entered or chosen.
        if (!folder.isSafeBox()) {
            navigationToNextFolder(folder, position, topForOffset);
        }
    }

    /**
     * 新建文件夹后，回显文件内容
     * @param folderList
     * @param newFolder
     */
    public void refreshContentAfterNewFolder(List<CloudFileInfoModel> folderList, CloudFileInfoModel newFolder) {
        // Goes straight into the newly created folder, saving its index in folderList as the row
        // to restore; a null list gives index 0, and indexOf gives -1 when the folder is absent.
        int position = 0;
        if (folderList != null) {
            position = folderList.indexOf(newFolder);
        }
        // The top of that row's view, or 0 when no view is found, becomes the offset restored on
        // return.
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);

        navigationToNextFolder(newFolder, position, firstVisibleChildView != null ? firstVisibleChildView.getTop() : 0);
        // Updates the controller's cached listing with folderList after the descent has been
        // recorded.
        fileDirectoryController.refreshCurrentCacheDirectory(folderList);
    }

    /**
     * Replaces the shown list; a non-empty list scrolls to the top, and an empty one shows the
     * empty tip.
     */
    public void refreshData(List<CloudFileInfoModel> list) {
        currentContentList.clear();
        currentContentList.addAll(list);
        transferArchivedAdapter.setData(list);
        if (list.size() > 0) {
            linearLayoutManager.scrollToPosition(0);
        } else {
            showChildCatalogEmptyTip();
        }
    }

    /**
     * 返回上一级目录后回显内容
     */
    public void refreshDataAfterBackward() {
        // Pops the saved page; when the controller returns null nothing on screen changes.
        GroupFileManagerPageModel pageModel = fileDirectoryController.goBackDirectory();
        if (pageModel != null) {
            List<CloudFileInfoModel> folderList = new ArrayList<>(pageModel.parentContentList);
            currentContentList.clear();
            currentContentList.addAll(folderList);
            transferArchivedAdapter.setData(folderList);
            if (folderList.isEmpty()) {
                showChildCatalogEmptyTip();
            }
            // 滚动到某个位置
            linearLayoutManager.scrollToPositionWithOffset(pageModel.getPosition(), pageModel.getTopForOffset());
            currentCatalogId = pageModel.parentCatalogId;
            // The back button is hidden only once the root is reached again.
            if (fileDirectoryController.isRootDirectory()) {
                flTitleBarBack.setVisibility(View.GONE);
            }
            tvTitleBarTitle.setText(pageModel.parentCatalogModel != null ? pageModel.parentCatalogModel.getName() : context.getString(R.string.root_catalog_name));
        }
    }

    /**
     * With more than one path entry, such as root and A, it goes up and returns true; with only
     * the root entry it returns false and leaves the back press to the caller.
     */
    public boolean retreatPrePath() {
        if (1 < llGroupSharePathNavigationBar.getNavContentList().size()) {
            returnToThePreDirectory();
            return true;
        }
        return false;
    }

    /**
     * Fills count into the confirm button's format text, so 3 produces that text with 3 in place.
     */
    public void setData(int count) {
        tvConfirmTransfer.setText(String.format(context.getResources().getString(R.string.group_share_transfer_archived_folder_confirm_transfer_text), count));
    }

    public void showCreateFolderSpinner() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.show();
        }
    }

    /**
     * Creates the dialog on first use, then resets its title, tips and processing state on every
     * showing.
     */
    public void showNewCatalogDialog() {
        if (newCatalogDialog == null) {
            initNewCatalogDialog();
        }
        newCatalogDialog.setDialogType(1);
        newCatalogDialog.setTitle(context.getResources().getString(R.string.nd_pop_new_catalog_title));
        newCatalogDialog.setVisibilityOfPart1(false);
        List<String> navContentList = llGroupSharePathNavigationBar.getNavContentList();
        StringBuilder currentPath = new StringBuilder();
        // Joins the path entries with "/" and no trailing slash, so entries R, A and B give R/A/B.
        for (int i = 0; i < navContentList.size(); i++) {
            if (i == navContentList.size() - 1) {
                currentPath.append(navContentList.get(i));
            } else {
                currentPath.append(navContentList.get(i));
                currentPath.append("/");
            }
        }
        TextViewWithEllipsis fullPathTv = (TextViewWithEllipsis) newCatalogDialog.findView(R.id.tve_full_path);
        fullPathTv.setVisibility(View.VISIBLE);
        // The joined path is shown after a fixed location prefix.
        fullPathTv.setTextWithEllipsis("所在位置：" + "个人云", currentPath.toString());
        newCatalogDialog.setCancelable(true);
        newCatalogDialog.setIsProcessing(false);
        newCatalogDialog.setVisibilityOfTip2(false);
        newCatalogDialog.setTipsMore("");
        newCatalogDialog.show();
        // Opens the keyboard on the input field once the dialog is visible.
        KeyboardHelper.showKeyboard(newCatalogDialog.getInputView(), true);
    }

    public void showSpinner() {
        showLoadingTip();
    }

    /**
     * Implemented by the host, which does the loading, navigation, creation and transfer work and
     * reports back through this controller's public methods.
     */
    protected interface Callback {

        void navigateToNextDirectory(CloudFileInfoModel model);

        void onCancel();

        /**
         * Receives the full current path without its first character.
         */
        void onConfirmTransfer(String newCatalogPath);

        /**
         * Gets the file ID of the parent catalog, the validated name and the stored phone number.
         */
        void onNewFolder(Context context, String parentCatalogId, String newCatalogName, String mobile);

        /**
         * 返回上一级目录
         */
        void onReturnToThePreviousDirectory();

        /**
         * Raised by the new-folder button; the dialog itself is opened through
         * showNewCatalogDialog.
         */
        void onShowNewFolderDialog();

    }
}
