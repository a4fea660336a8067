/*
 * Shows a five-page document list (all, doc, xls, ppt, pdf) in a NoScrollViewPager, where each
 * DocumentItem page loads its own file list through SafeBoxRequestManager.getIndividualContent,
 * 200 entries per request. The controller keeps the view mode and order type shared by all pages,
 * and it tracks the selected page in currentItem, which onPageSelected updates. Title-bar and
 * bottom operation-bar callbacks act only on currentItem. Moves run as a chain: create a batch
 * task, query its detail, refresh the page, and then handle the result code after a delay. The
 * constructor registers with EventBus and release() unregisters it; order and view-mode changes
 * made here are broadcast tagged EventSource.SafeBoxDocumentIndividual, and events with that tag
 * are ignored on receipt.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.common.custom.FileManagementDialog;
import com.chinamobile.fakit.common.custom.banner.NoScrollViewPager;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.fakit.support.mcloud.home.file.ViewModeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.module.xrv.adapter.MultiItemTypeSupport;
import com.chinamobile.mcloud.client.safebox.adapter.SafeBoxAdapter;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.fileoperationbar.FileOperationBarPresenter;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxFileOperation;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxScrollHelper;
import com.chinamobile.mcloud.client.safebox.util.StartSafeBoxHelper;
import com.chinamobile.mcloud.client.safebox.widget.SafeBoxTitleLayout;
import com.chinamobile.mcloud.client.transfer.TransferSafeBoxActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileFactory;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetIndividualContentRes;
import com.huawei.mcs.cloud.safebox.request.SafeBoxGetIndividualContent;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：安全箱-我的文件档页面
 */
public class SafeBoxMainDocumentController implements
        View.OnClickListener, ViewPager.OnPageChangeListener, SafeBoxTitleLayout.OnClickListener,
        FileOperationBarPresenter.FOBPresenterCallBack {
    /**
     * Suffix groups for the four filtered tabs, in pager order doc, xls, ppt, pdf; each string is
     * passed unchanged as a page's contentSuffix to the query. updateTabView matches a page's
     * suffix against these exact strings with TextUtils.equals, so a page must keep the same
     * string instance value it was built with; the "all" page uses null instead.
     */
    private static final String[] CONTENT_SUFFIX = new String[]{
            "doc|docx",
            "xls|xlsx|csv",
            "pptx|pptm|ppt|potx|potm|pot|ppsx|ppsm|ppam|ppa|xml|pptxX|odp",
            "pdf"
    };

    /**
     * Host activity; dialogs, toasts, resources and the llRoot padding all go through it.
     */
    private SafeBoxMainActivity activity;
    private TextView txtAll, txtDoc, txtXls, txtPpt, txtPdf;
    private View viewIndicator;
    private NoScrollViewPager vpDocument;
    private BottomBar bottomBar;
    private View viewBottom;
    /**
     * Drives the bottom operation bar; its show mode decides how cancelSelectMode leaves
     * selection.
     */
    private FileOperationBarPresenter fileOperationBarPresenter;
    /**
     * Root catalog model from FileFactory; its ID and name seed catalogIDs and catalogNames, and
     * the model itself is passed as "intent_bean" to the upload screen.
     */
    private CloudFileInfoModel cloudFileInfoModel;
    private ArrayList<String> catalogIDs = new ArrayList<>();
    private ArrayList<String> catalogNames = new ArrayList<>();
    /**
     * Set once by release(); the move and move-out callbacks check it after dismissing the loading
     * dialog and skip all page updates once it is true.
     */
    boolean isRelease = false;//是否回收
    /**
     * Pages in pager order plus currentItem, the page every title-bar and operation-bar callback
     * works on; it starts as diAll and changes only in onPageSelected.
     */
    private DocumentItem diAll, diDoc, diXls, diPpt, diPdf, currentItem;
    private SafeBoxTitleLayout titleLayout;
    private ConstraintLayout clTab;
    /**
     * Sort setting shared by all pages: 0 maps to orderBy 0 with sortDirection 1, any other value
     * to orderBy 1 with sortDirection 0, and a page copies it only when it reloads. A value of 2
     * selects sort icon 0 in the title.
     */
    private int orderType;
    Handler handler;
    private MCloudProgressDialog progressDialog;
    private FileManagementDialog fileManagementDialog;
    /**
     * Layout mode shared by all pages: 0 gives a linear list, another value a 3-column grid, and
     * the adapter uses it as the item view type.
     */
    private int viewMode;

    /**
     * One dialog per action code (1003 and 1004), so updates and dismissals for one code never
     * touch the other dialog.
     */
    private FileMoveProgressDialog fileMoveProgressDialog;
    private FileMoveProgressDialog fileMoveOutProgressDialog;
    /**
     * Selected files gathered when a move or move-out starts; each callback path clears the
     * matching list when it finishes.
     */
    private List<CloudFileInfoModel> currentMoveList = new ArrayList<>();
    private List<CloudFileInfoModel> currentMoveOutList = new ArrayList<>();

    /**
     * EventBus throws if the same subscriber registers twice, hence the check. initView must run
     * before loadData because loadData calls the page fields that initView creates.
     */
    public SafeBoxMainDocumentController(SafeBoxMainActivity activity, View view, Handler handler) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(activity, view, handler);
        //默认加载
        loadData(false);
    }

    /**
     * Binds views, builds the five pages and pager, and wires the title bar and operation bar;
     * viewMode and orderType are read before any page is built because each page's constructor
     * reads them.
     */
    private void initView(SafeBoxMainActivity activity, View view, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Both settings fall back to 0 (list view, sort 0) when nothing has been stored.
        viewMode = ConfigUtil.getFileManagerViewMode(CCloudApplication.getContext(), 0);
        orderType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 0);

        titleLayout = ViewHelper.findView(view, R.id.title_layout);
        clTab = ViewHelper.findView(view, R.id.cl_tab);
        txtAll = ViewHelper.findView(view, R.id.txt_all);
        txtDoc = ViewHelper.findView(view, R.id.txt_doc);
        txtXls = ViewHelper.findView(view, R.id.txt_xls);
        txtPpt = ViewHelper.findView(view, R.id.txt_ppt);
        txtPdf = ViewHelper.findView(view, R.id.txt_pdf);
        viewIndicator = ViewHelper.findView(view, R.id.view_indicator);
        vpDocument = ViewHelper.findView(view, R.id.vp_document);
        viewBottom = ViewHelper.findView(view, R.id.view_bottom);
        bottomBar = ViewHelper.findView(view, R.id.btb_bar);

        titleLayout.setOnTitleLayoutClickListener(this);
        titleLayout.setTitleBarColor(activity.getResources().getColor(R.color.new_title_bg));
        titleLayout.setTitleColor(Color.parseColor("#001026"));
        titleLayout.setTilteType(Typeface.DEFAULT_BOLD);
        titleLayout.setAddLayoutVisible(true);
        titleLayout.setBackImageResource(R.id.back_iv, R.drawable.back_nav_bar_icon);
        titleLayout.setAddImageResource(R.drawable.upload_navbar_icon);
        titleLayout.setTranImageResource(R.drawable.transmission_navbar_home_icon);
        titleLayout.setSortImageResource(R.drawable.sort_nav_bar_normal_icon);
        titleLayout.setTitle(activity.getString(R.string.safe_box_document));
        ImageView tf_add_iv = ViewHelper.findView(titleLayout, R.id.tf_add_iv);
        tf_add_iv.setOnClickListener(this);

        // A limit of 4 with five pages keeps every page attached, so all pages keep their loaded
        // lists and scroll positions while the user switches tabs.
        vpDocument.setOffscreenPageLimit(4);
        List<View> views = new ArrayList<>();
        // The null suffix makes this the unfiltered page, and updateTabView highlights "all" for
        // it through TextUtils.isEmpty.
        diAll = new DocumentItem(activity, this, null);
        views.add(diAll);
        diDoc = new DocumentItem(activity, this, CONTENT_SUFFIX[0]);
        views.add(diDoc);
        diXls = new DocumentItem(activity, this, CONTENT_SUFFIX[1]);
        views.add(diXls);
        diPpt = new DocumentItem(activity, this, CONTENT_SUFFIX[2]);
        views.add(diPpt);
        diPdf = new DocumentItem(activity, this, CONTENT_SUFFIX[3]);
        views.add(diPdf);
        DocumentAdapter adapter = new DocumentAdapter(views);
        vpDocument.setAdapter(adapter);
        currentItem = diAll;
        updateTabView(currentItem.contentSuffix);
        vpDocument.setCurrentItem(0);

        txtAll.setOnClickListener(this);
        txtDoc.setOnClickListener(this);
        txtXls.setOnClickListener(this);
        txtPpt.setOnClickListener(this);
        txtPdf.setOnClickListener(this);
        vpDocument.addOnPageChangeListener(this);

        // Runs on every layout pass: while the bottom bar is visible, the root gets a bottom
        // padding of minus 12dp, and it goes back to 0 when the bar is hidden.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                activity.llRoot.setPadding(0, 0, 0, -DensityUtil.dip2px(activity, 12));
            } else {
                activity.llRoot.setPadding(0, 0, 0, 0);
            }
        });
        fileOperationBarPresenter = new FileOperationBarPresenter(activity, bottomBar);
        fileOperationBarPresenter.setFobPresenterCallBack(this);
        // The root model's ID and name become the single entry of the catalog path handed to the
        // upload screen in startUploadActivity.
        cloudFileInfoModel = FileFactory.createSafeBoxCloudFileInfoModel(activity);
        catalogIDs.add(cloudFileInfoModel.getFileID());
        catalogNames.add(cloudFileInfoModel.getName());
    }

    /**
     * Reloads all five pages. With focus true, each page starts a new query even if one is
     * running, as refreshData allows; with false, a page that is already loading is left alone.
     * Every page shows the loading view first.
     */
    private void loadData(boolean focus) {
        diAll.refreshData(focus, true);
        diDoc.refreshData(focus, true);
        diXls.refreshData(focus, true);
        diPpt.refreshData(focus, true);
        diPdf.refreshData(focus, true);
    }

    /**
     * Writes one record entry whose extra text is "key: Type value: " plus the number, so type 4
     * gives "key: Type value: 4", and then finishes it.
     */
    private void recordPackage(String name, int type) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(name);
        rp.builder().setDefault(activity).setOther("key: " + "Type" + " value: " + type);
        rp.finish(true);
    }

    //根据类型更新Tab显示状态
    private void updateTabView(String contentSuffix) {
        // Highlights the tab for the given suffix in blue at 16 with fake bold and resets the
        // other four to 14 and plain; the indicator jumps to the selected tab's left edge. A
        // suffix that matches no group changes nothing.
        if (TextUtils.isEmpty(contentSuffix)) {
            updateTextView(txtAll, R.color.color_0060e6, 16.0F, true);
            updateTextView(txtDoc, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtXls, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPpt, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPdf, R.color.color_001026_50, 14.0F, false);
            viewIndicator.setTranslationX(txtAll.getLeft());
        } else if (TextUtils.equals(CONTENT_SUFFIX[0], contentSuffix)) {
            updateTextView(txtAll, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtDoc, R.color.color_0060e6, 16.0F, true);
            updateTextView(txtXls, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPpt, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPdf, R.color.color_001026_50, 14.0F, false);
            viewIndicator.setTranslationX(txtDoc.getLeft());
        } else if (TextUtils.equals(CONTENT_SUFFIX[1], contentSuffix)) {
            updateTextView(txtAll, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtDoc, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtXls, R.color.color_0060e6, 16.0F, true);
            updateTextView(txtPpt, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPdf, R.color.color_001026_50, 14.0F, false);
            viewIndicator.setTranslationX(txtXls.getLeft());
        } else if (TextUtils.equals(CONTENT_SUFFIX[2], contentSuffix)) {
            updateTextView(txtAll, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtDoc, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtXls, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPpt, R.color.color_0060e6, 16.0F, true);
            updateTextView(txtPdf, R.color.color_001026_50, 14.0F, false);
            viewIndicator.setTranslationX(txtPpt.getLeft());
        } else if (TextUtils.equals(CONTENT_SUFFIX[3], contentSuffix)) {
            updateTextView(txtAll, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtDoc, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtXls, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPpt, R.color.color_001026_50, 14.0F, false);
            updateTextView(txtPdf, R.color.color_0060e6, 16.0F, true);
            viewIndicator.setTranslationX(txtPdf.getLeft());
        }
    }

    /**
     * setTextSize(float) takes scaled-pixel units, so 16.0F and 14.0F are sp sizes; bold is faked
     * on the paint so the typeface stays the same.
     */
    private void updateTextView(TextView txt, int colorId, float size, boolean bold) {
        txt.setTextColor(activity.getResources().getColor(colorId));
        txt.setTextSize(size);
        txt.getPaint().setFakeBoldText(bold);
    }

    /*----------------------------------------------------------------*/
    //安全盒-TitleLayout 触发相应回调
    /*----------------------------------------------------------------*/
    @Override
    public void onBackClick() {
        // A synthetic ACTION_CANCEL ends any touch or drag in progress on the list before the page
        // changes state, so no half-finished gesture completes afterwards.
        currentItem.rvDocument.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));

        // Puts the pull-refresh layout back to its idle state before the page closes or leaves
        // selection mode.
        currentItem.srlDocument.restoreNoneState();

        // In normal mode back closes the document screen; in selection mode it only leaves
        // selection.
        if (currentItem.viewType == 0) {
            activity.closeDocument(true);
        } else {
            cancelSelectMode();
        }
    }

    @Override
    public void onCancelClick() {
        // Switches the page to normal mode first, so notifyDataSetChanged restores the plain title
        // and handleOperationBarShowMode(0) hides the bar.
        currentItem.switchViewMode(0);
        currentItem.notifyDataSetChanged(false);
        currentItem.handleOperationBarShowMode(currentItem.viewType);
    }

    @Override
    public void onSelectClick() {
        // The current label decides the action: "全选" moves every file to state 2, "全不选" moves
        // every file to state 1, which also empties selectModels. Passing true keeps the page in
        // selection mode even when nothing is left selected.
        if (currentItem.viewType > 0) {
            if ("全选".equals(titleLayout.getSelectText())) {
                currentItem.switchViewMode(2);
            } else if ("全不选".equals(titleLayout.getSelectText())) {
                currentItem.switchViewMode(1);
            }
        }
        currentItem.notifyDataSetChanged(true);
        currentItem.handleOperationBarShowMode(currentItem.viewType);
    }

    @Override
    public void onSortClick(int orderType) {
        // Stores the new order so later launches use it, then forces every page to reload with the
        // loading view shown.
        this.orderType = orderType;
        ConfigUtil.setFileManagerSortType(CCloudApplication.getContext(), orderType);
        loadData(true);
    }

    @Override
    public void onSortBrowseClick() {
        // Records the tap, then opens the shared sort and view-mode dialog.
        RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.Bottom").finishSimple(activity, true);
        showFileManagementDialog();
    }

    /*----------------------------------------------------------------*/
    //安全盒-FileOperationBarPresenter 触发相应回调
    /*----------------------------------------------------------------*/
    @Override
    public void onFolderRenameSuccess(String msg) {

    }

    /**
     * After a rename the page leaves selection mode and refreshes without the loading view;
     * because refreshing is false, that refresh is skipped while another query is still running.
     */
    @Override
    public void onFileRenameSuccess(String msg) {
        ToastUtil.showDefaultToast(activity, "重命名成功");
        activity.setNeedRefresh(null);
        currentItem.setShowViewMode(0, false);
        currentItem.refreshData(false, false);
    }

    @Override
    public void onDownLoadClick() {
        // Leaves selection mode after a download starts, passing whether every listed file was
        // selected, and closes the progress dialog that onDownLoadstart opened.
        if (activity == null) {
            return;
        }
        currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
        hideProgressDialog();
    }

    @Override
    public void onMoveOutClicK() {

    }

    @Override
    public void onTransferClick() {
        // Opens the transfer list screen.
        activity.startActivity(new Intent(activity, TransferSafeBoxActivity.class));
    }

    @Override
    public String onMoreInfoClick() {
        // Location label that the operation bar shows; onItemClick passes the same text as
        // "safe_box_item_path".
        return "个人云/保险箱";
    }

    @Override
    public void onDeleteClick() {
        // Leaves selection mode once the delete is handed off; the list is refreshed later by
        // onDeleteSuccess.
        currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
    }

    @Override
    public void onMoveClick() {
        // The cast holds because getSelectItem always builds an ArrayList; 11 is the request code
        // passed to the catalog picker.
        ArrayList<CloudFileInfoModel> selectItem = (ArrayList<CloudFileInfoModel>) currentItem.getSelectItem();
        StartSafeBoxHelper.startSafeBoxSelectMoveCatalogActivity(activity, 11, selectItem);
    }

    @Override
    public void onDeleteError(String message) {
        // A failed delete also returns the page to normal mode, so the user does not stay stuck in
        // selection.
        currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
    }

    @Override
    public void onDeleteSuccess(McsRequest mcsRequest) {
        ToastUtil.showDefaultToast(activity, "删除成功");
        activity.setNeedRefresh(null);
        currentItem.refreshData(true, false);
        SafeBoxQueryBatchOprTaskDetail safeBoxQueryBatchOprTaskDetail = (SafeBoxQueryBatchOprTaskDetail) mcsRequest;
        SafeBoxQueryBatchOprTaskDetailOutput output = safeBoxQueryBatchOprTaskDetail.output;
        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
        String taskID = batchOprTask.getTaskID();
        int taskResultCode = batchOprTask.getTaskResultCode();
        BatchOprUtils.handleBatchSuccessCode(activity, taskID, taskResultCode);
    }

    @Override
    public void onDownLoadstart() {
        // Paired with hideProgressDialog in onDownLoadClick.
        showProgressDialog();
    }

    @Override
    public void onMoveOutSuccess(McsRequest mcsRequest) {
        ToastUtil.showDefaultToast(activity, "移动成功");
    }

    @Override
    public void onMoveOutError(McsRequest mcsRequest) {
        ToastUtil.showDefaultToast(activity, "移动失败");
    }

    @Override
    public void onBottomBarVisible(boolean visible) {
        // The spacer under the list follows the operation bar's visibility, so the last rows are
        // not hidden behind the bar.
        if (visible) viewBottom.setVisibility(View.VISIBLE);
        else viewBottom.setVisibility(View.GONE);
    }

    @Override
    public void onFolderRenameError(String message) {

    }

    @Override
    public void onFileRenameError(String message) {
        // A failed rename only leaves selection mode; the list is not reloaded.
        currentItem.setShowViewMode(0, false);
    }

    @Override
    public List<CloudFileInfoModel> onGetSelectItem() {
        // The operation bar acts on the files in state 2 on the current page.
        return currentItem.getSelectItem();
    }

    @Override
    public void onWeakNetError(String msg) {
        // Null or empty messages are dropped, so only real texts become toasts.
        if (msg != null && !msg.equals(""))
            ToastUtil.showDefaultToast(activity, msg);
    }

    /*----------------------------------------------------------------*/
    public boolean isSelectMode() {
        // True in either selection state, partial (1) or all selected (2).
        return currentItem.viewType != 0;
    }

    /**
     * Show modes 0 to 3 hide the bar and return the page to normal mode. Mode 4 switches the bar
     * back to mode 0 and keeps it visible, without changing the page's selection state. Any other
     * mode only refreshes the list, and that refresh exits selection by itself if nothing is
     * selected and no query is running.
     */
    public void cancelSelectMode() {
        int showMode = fileOperationBarPresenter.getmShowMode();
        if (showMode == 0 || showMode == 1 || showMode == 2 || showMode == 3) {
            fileOperationBarPresenter.hideOperationBar();
            currentItem.switchViewMode(0);
        } else if (showMode == 4) {
            fileOperationBarPresenter.switchShowMode(0);
            fileOperationBarPresenter.showOperationBar();
        }
        currentItem.notifyDataSetChanged(false);
    }

    /**
     * Re-applies the bar rule for the current page's selection state.
     */
    public void handleOperationBarShowMode() {
        currentItem.handleOperationBarShowMode(currentItem.viewType);
    }

    /**
     * 刷新当前文件夹数据
     */
    public void refreshCurrentItem() {
        // Cancels any touch in progress and resets the refresh header, leaves selection mode, and
        // then forces a reload without the loading view.
        currentItem.rvDocument.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));

        currentItem.srlDocument.restoreNoneState();
        if (isSelectMode()) {
            cancelSelectMode();
        }
        currentItem.refreshData(true, false);
    }

    /**
     * A blank destination ID does nothing. The chain creates a batch task for the collected files,
     * then queries the task detail, and only after that refreshes the page. The result code is
     * handled, and the loading dialog dismissed, 500 ms later on the main thread.
     */
    public void moveFiles(String newCatalogID) {
        if (TextUtils.isEmpty(newCatalogID)) return;
        // addAll appends to whatever the list still holds; every completion path below clears it
        // again.
        currentMoveList.addAll(currentItem.getSelectItem());
        SafeBoxFileOperation.getInstance().createBatchOprTask(
                activity, currentMoveList, UserData.getInstance(activity).getUserNumber(),
                newCatalogID, 318767211, new SimpleCallback() {
                    @Override
                    public void onError(String message) {
                        // The loading dialog is dismissed even after release, so it never stays
                        // open over a torn-down screen; only the page updates stop.
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (isRelease) return;
                        currentMoveList.clear();
                        currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                        // With a network, the fixed operation code is reported through
                        // BatchOprUtils; without one, the offline toast is shown instead.
                        if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(activity, 318767211);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object o) {
                        // The task was created, so its detail is fetched next; the result object
                        // of this query is what the delayed step casts.
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(activity, UserData.getInstance(activity).getUserNumber(), new SimpleCallback() {
                            @Override
                            public void onError(String message) {
                                CopyAsyncLoadingDialogUtil.dismiss();
                                if (isRelease) return;
                                currentMoveList.clear();
                                currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                                // A failed detail query shows a toast only when offline; otherwise
                                // it only resets the page.
                                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull Object o) {
                                if (isRelease) return;
                                // Tells the activity that the destination catalog needs a refresh,
                                // then reloads this page and leaves selection.
                                activity.setNeedRefresh(newCatalogID);
                                currentItem.refreshData(true, false);
                                currentMoveList.clear();
                                currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                                // The 500 ms delay lets the page reload begin before the loading
                                // dialog closes and the result code is reported.
                                TaskScheduler.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("TestLogTime", "postMainDelayed");
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                        SafeBoxQueryBatchOprTaskDetail request = (SafeBoxQueryBatchOprTaskDetail) o;
                                        SafeBoxQueryBatchOprTaskDetailOutput output = request.output;
                                        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                        BatchOprUtils.handleBatchSuccessCode(activity, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                                    }
                                }, 500);
                            }
                        });
                    }
                });
    }

    /**
     * Same chain as moveFiles with a different operation code. On success it also sends a
     * MessageCenter message that carries the destination folder ID, and it stores the
     * "move_out_from_safe_box_success" flag in PassValueUtil.
     */
    public void moveOutFiles(String newFolderID) {
        if (TextUtils.isEmpty(newFolderID)) return;
        currentMoveOutList.addAll(currentItem.getSelectItem());
        SafeBoxFileOperation.getInstance().createBatchOprTask(
                activity, currentItem.getSelectItem(), UserData.getInstance(activity).getUserNumber(),
                newFolderID, 318767210, new SimpleCallback() {
                    @Override
                    public void onError(String message) {
                        CopyAsyncLoadingDialogUtil.dismiss();
                        if (isRelease) return;
                        currentMoveOutList.clear();
                        currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                        if (NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                            BatchOprUtils.handleCreateBatchFailureCode(activity, 318767210);
                        } else {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull Object o) {
                        SafeBoxFileOperation.getInstance().queryBatchOprTaskDetail(activity, UserData.getInstance(activity).getUserNumber(), new SimpleCallback() {
                            @Override
                            public void onError(String message) {
                                CopyAsyncLoadingDialogUtil.dismiss();
                                if (isRelease) return;
                                currentMoveOutList.clear();
                                currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.transfer_offline_no_operate);
                                }
                            }

                            @Override
                            public void onSuccess(@NonNull Object result) {
                                if (isRelease) return;
                                activity.setNeedRefresh(newFolderID);
                                currentItem.refreshData(true, false);
                                currentMoveOutList.clear();
                                currentItem.setShowViewMode(0, currentItem.selectModels.size() == currentItem.cloudFiles.size());
                                MessageCenter.getInstance().sendMessage(536871043, new String[]{newFolderID, null});
                                PassValueUtil.putValue("move_out_from_safe_box_success", true);
                                TaskScheduler.postMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i("TestLogTime", "postMainDelayed");
                                        SafeBoxQueryBatchOprTaskDetail request = (SafeBoxQueryBatchOprTaskDetail) result;
                                        SafeBoxQueryBatchOprTaskDetailOutput output = request.output;
                                        BatchOprTask batchOprTask = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask;
                                        BatchOprUtils.handleBatchSuccessCode(activity, batchOprTask.getTaskID(), batchOprTask.getTaskResultCode());
                                        // Here the dialog is dismissed after the result code is
                                        // handled, the opposite order from moveFiles.
                                        CopyAsyncLoadingDialogUtil.dismiss();
                                    }
                                }, 500);
                            }
                        });
                    }
                });
    }

    /**
     * Removes the first entry whose ID matches the moved file from the adapter's data. A null file
     * or ID skips the removal, but the list and scroll bar are still refreshed. Breaking right
     * after the removal is required, because continuing a for-each loop over a list it has just
     * changed would throw ConcurrentModificationException.
     */
    public void moveOutSuccess(CloudFileInfoModel file) {
        if (currentItem.adapter != null) {
            if (file != null && file.getFileID() != null) {
                for (CloudFileInfoModel cloudFiles : currentItem.adapter.getDatas()) {
                    if (cloudFiles.getFileID().equals(file.getFileID())) {
                        currentItem.adapter.getDatas().remove(cloudFiles);
                        break;
                    }
                }
            }
            currentItem.adapter.notifyDataSetChanged();
            currentItem.notifyScrollBarChanged();
        }
    }


    /**
     * One page of the pager: a pull-refresh layout around a RecyclerView, a month scroll bar, and
     * a status layout for loading, empty and error states. Each page keeps its own file list,
     * selection map and paging cursor, and reads viewMode, orderType and the title bar from the
     * controller.
     */
    public static class DocumentItem extends ConstraintLayout implements SafeBoxAdapter.OnClickListener, OnRefreshListener, OnLoadMoreListener {

        SafeBoxMainDocumentController documentController;
        private SmartRefreshLayout srlDocument;
        private RecyclerView rvDocument;
        private MomentScrollBar sbDocument;
        private CommonMultiStatusLayout mslDocument;
        /**
         * Server flag copied from each reply; load-more is enabled only when it is not 1. Starting
         * at 1 keeps load-more off until the first reply arrives.
         */
        private int finish = 1;
        /**
         * Last index returned by the server; a load-more asks for the range starting at endNumber
         * + 1.
         */
        private int endNumber;
        /**
         * Order captured at the last reload, so load-more pages use the same sort as the first
         * page even if the shared order has changed since.
         */
        private int orderType;
        private String contentSuffix;
        private List<CloudFileInfoModel> cloudFiles = new ArrayList<>();
        /**
         * 0 is normal browsing, 1 is selection with not every file selected, and 2 is every file
         * selected; notifyDataSetChanged switches between 1 and 2 from the counts.
         */
        private int viewType = 0; //当前视图状态
        /**
         * Maps the ID of each selected file to state 2; only its size is used for counts and bar
         * visibility, while getSelectItem reads the model states.
         */
        private HashMap<String, Integer> selectModels = new HashMap<>();
        /**
         * True from the moment a query starts until its posted completion runs, and read or
         * written under lock. While it is true, non-forced refreshData calls are skipped and
         * notifyDataSetChanged never drops selection mode on its own.
         */
        private boolean isRefreshing;

        private SafeBoxAdapter adapter;
        private SafeBoxScrollHelper scrollHelper;
        private RecyclerView.LayoutManager layoutManager;

        public DocumentItem(Context context, SafeBoxMainDocumentController documentController, String contentSuffix) {
            super(context);
            initView(documentController, contentSuffix);
        }

        /**
         * Rebuilds the scroll-bar helper for the current mode and item count; it is needed after
         * any change to the data or layout.
         */
        private void notifyScrollBarChanged() {
            scrollHelper.reset(documentController.viewMode, false, adapter.getItemCount());
        }

        /**
         * A RecyclerView needs a new layout manager instance when switching, so one is built:
         * linear for mode 0, a 3-column grid otherwise. Callers then set the adapter's view mode.
         */
        private void changeBrowseMode() {
            if (documentController.viewMode == 0) {
                layoutManager = new LinearLayoutManager(getContext());
            } else {
                layoutManager = new GridLayoutManager(getContext(), 3);
            }
            rvDocument.setLayoutManager(layoutManager);
            adapter.notifyDataSetChanged();
            notifyScrollBarChanged();
        }

        private void initView(SafeBoxMainDocumentController documentController, String contentSuffix) {
            this.documentController = documentController;
            this.contentSuffix = contentSuffix;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_safe_box_main_document_item, this, true);
            srlDocument = ViewHelper.findView(view, R.id.rl_document);
            rvDocument = ViewHelper.findView(view, R.id.rv_document);
            sbDocument = ViewHelper.findView(view, R.id.sb_document);
            mslDocument = ViewHelper.findView(view, R.id.ms_document);

            srlDocument.setOnRefreshListener(this);
            srlDocument.setOnLoadMoreListener(this);

            // The item view type is the shared viewMode, so every row uses the same layout:
            // item_safe_box for 0 and the thumbnail layout for any other value.
            adapter = new SafeBoxAdapter(getContext(), null,
                    new MultiItemTypeSupport<CloudFileInfoModel>() {
                        @Override
                        public int getItemViewType(int position, CloudFileInfoModel cloudFileInfoModel) {
                            return documentController.viewMode;
                        }

                        @Override
                        public int getLayoutId(int itemType) {
                            if (itemType == 0) {
                                return R.layout.item_safe_box;
                            } else {
                                return R.layout.item_safe_box_thumbnail;
                            }
                        }
                    },
                    ConfigUtil.getFilenameNewlineShow(CCloudApplication.getContext()), documentController.viewMode);
            adapter.setOnClickListener(this);
            if (documentController.viewMode == 0) {
                layoutManager = new LinearLayoutManager(getContext());
            } else if (documentController.viewMode == 1) {
                layoutManager = new GridLayoutManager(getContext(), 3);
            }
            rvDocument.setLayoutManager(layoutManager);
            rvDocument.setAdapter(adapter);

            sbDocument.setCanExpand(false);
            // The helper starts with an item count of 0; notifyScrollBarChanged updates it after
            // each data change.
            scrollHelper = new SafeBoxScrollHelper(getContext(), documentController.viewMode, false, 0);
            sbDocument.setOnScrollListener((position, text) -> scrollHelper.handleScrollBarScroll(rvDocument, sbDocument, position, text));
            rvDocument.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Scroll-state handling is skipped while the footer is loading more, so the
                    // month scroll bar does not react to the list moving during a load.
                    if (srlDocument.getState() != RefreshState.Loading) {
                        scrollHelper.handleRecyclerViewScrollStateChanged(recyclerView, sbDocument, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    scrollHelper.handleRecyclerViewScrolled(recyclerView, sbDocument);
                }
            });

            mslDocument.setEmptyImageResource(R.drawable.ic_empty_file_img);
            mslDocument.setEmptyText(documentController.activity.getResources().getString(R.string.empty_tips_document));
            // The retry button on the error view always starts an initial load, with no check of
            // isRefreshing.
            mslDocument.setRefreshBtnClickListener(v -> {
                synchronized (lock) {
                    showLoadingView();
                    isRefreshing = true;
                    if (documentController.currentItem == this) {
                        documentController.titleLayout.setSortLayoutGray(true);
                    }
                    queryIndividualContent(0);
                }
            });
        }

        /**
         * With refreshing true the query always starts, and it replaces any pending one; with
         * false it runs only when no query is pending. The title's sort control is grayed only
         * when this page is the one on screen, since other pages share the same title bar.
         */
        public void refreshData(boolean refreshing, boolean displayLoadingPage) {
            synchronized (lock) {
                if (!isRefreshing || refreshing) {
                    if (displayLoadingPage) {
                        showLoadingView();
                    }
                    isRefreshing = true;
                    if (documentController.currentItem == this) {
                        documentController.titleLayout.setSortLayoutGray(true);
                    }
                    queryIndividualContent(0);
                }
            }
        }

        /**
         * Mode 0 allows pull refresh, puts every file in state 0 and empties the selection; mode 1
         * blocks refresh and puts every file in state 1, which also empties selectModels; mode 2
         * blocks refresh and selects every file. In either selection mode the tab strip is hidden
         * and paging is locked, so the user cannot leave the page being selected.
         */
        public void switchViewMode(int viewType) {
            switch (viewType) {
                case 0: {
                    setEnableRefresh(true);
                    setAllItemState(0);
                    documentController.viewBottom.setVisibility(View.GONE);
                    selectModels.clear();
                }
                break;
                case 1: {
                    setEnableRefresh(false);
                    setAllItemState(1);
                    documentController.viewBottom.setVisibility(View.INVISIBLE);
                }
                break;
                case 2: {
                    srlDocument.setEnableRefresh(false);
                    setAllItemState(2);
                    documentController.viewBottom.setVisibility(View.INVISIBLE);
                }
                break;
            }
            this.viewType = viewType;
            if (this.viewType == 0) {
                documentController.clTab.setVisibility(View.VISIBLE);
                documentController.vpDocument.setNoScroll(false);
            } else {
                documentController.clTab.setVisibility(View.GONE);
                documentController.vpDocument.setNoScroll(true);
            }
        }

        // ---------------------------------------------------------------------------------------------
        // SafeBoxRequestManager.getIndividualContent
        // ---------------------------------------------------------------------------------------------
        private McsRequest queryRequest;
        /**
         * Every issued request maps to a cancelled flag. A superseded request is flagged true, and
         * its reply is dropped and its entry removed when that reply arrives.
         */
        Map<McsRequest, Boolean> cancelRequests = new HashMap<>();
        /**
         * Guards queryRequest, cancelRequests and isRefreshing between the request callbacks and
         * the UI thread.
         */
        Object lock = new Object();

        /**
         * Supersedes any pending request, picks the range and sort, and sends a new request whose
         * reply is accepted only if it is still queryRequest when it arrives. A reload clears the
         * list at once, before the reply comes back.
         */
        public void queryIndividualContent(final int action) {
            synchronized (lock) {
                if (queryRequest != null) {
                    // The flag is set only while the entry still exists; an entry that is already
                    // gone means the reply was handled, and writing it again would leave a stale
                    // entry.
                    if (cancelRequests.get(queryRequest) != null) {
                        cancelRequests.put(queryRequest, true);
                    }
                    queryRequest = null;
                }

                // 0：初始加载，1：下拉刷新，2：加载更多
                final boolean isReload = action == 0 || action == 1;
                if (isReload) {
                    finish = 1;
                    cloudFiles.clear();
                }
                // Example: a load-more after a reply with endNumber 200 asks for 201 to 400, while
                // any reload asks for 1 to 200. The local endNumber shadows the field, which
                // changes only when a reply arrives.
                final int startNumber = action == 2 ? endNumber + 1 : 1;
                final int endNumber = startNumber + 200 - 1;
                //初始化、下拉刷新时使用当前的排序方式
                if (isReload) {
                    orderType = documentController.orderType;
                }
                int orderBy = 1;
                if (orderType == 0) {
                    orderBy = 0;
                }
                int sortDirection = 0;
                if (orderType == 0) {
                    sortDirection = 1;
                }

                // contentSuffix is null on the "all" page, which leaves the file type unfiltered.
                queryRequest = SafeBoxRequestManager.getIndividualContent(
                        "",
                        UserData.getInstance(getContext()).getUserNumber(),
                        4,
                        contentSuffix,
                        orderBy,
                        sortDirection,
                        startNumber,
                        endNumber,
                        null,
                        null,
                        0,
                        0,
                        new CommonMcsCallback(new ISafeBoxMcsCallback() {
                            @Override
                            public void onSuccess(McsRequest request) {

                                // Drops the reply when it is not from the pending request or is
                                // flagged cancelled, and forgets its map entry.
                                synchronized (lock) {
                                    if (request != queryRequest || Boolean.TRUE.equals(cancelRequests.get(request))) {
                                        cancelRequests.remove(request);
                                        return;
                                    }
                                }

                                // Runs outside the lock, so the list update is not blocked while
                                // other calls wait on it.
                                querySuccess(action, ((SafeBoxGetIndividualContent) request).output.safeBoxGetIndividualContentRes);
                            }

                            @Override
                            public void onError(McsRequest request, boolean cancelled, boolean canContinue) {

                                synchronized (lock) {
                                    if (request != queryRequest || Boolean.TRUE.equals(cancelRequests.get(request))) {
                                        cancelRequests.remove(request);
                                        return;
                                    }
                                }

                                // Only the current request's failure reaches the UI; a superseded
                                // request fails silently.
                                queryFailure(action);
                            }
                        })
                );
                // The entry is added while the lock is still held, so a callback on another thread
                // cannot check the map before this request is registered.
                cancelRequests.put(queryRequest, false);
            }
        }

        /**
         * For a load-more, SmartRefreshLayout returns a delay for its footer animation, and the
         * list update is posted after that delay; the other cases use 0. The error view appears
         * only when the list is empty, so a failed load-more keeps the rows already shown.
         */
        final void queryFailure(int action) {
            dismissMultiView();
            long finishDelayMillis = 0;
            if (action == 1) {
                finishRefresh(false);
            } else if (action == 2) {
                finishDelayMillis = finishLoadMore(false, false);
            }
            postDelayed(() -> {
                synchronized (lock) {
                    if (isRefreshing) {
                        isRefreshing = false;
                    }
                }
                setData(cloudFiles, false);
                notifyDataSetChanged(false);
                notifyEnableRefreshAndLoading();
                showNetErrorView();
            }, finishDelayMillis);
        }

        /**
         * Converts each ContentInfo into a model and stores the reply's paging cursor. New rows
         * take their selection state from the activity's static viewType: in 1 a file stays
         * selected if its ID is already in selectModels, and in 2 every new file is selected. The
         * rows are then appended.
         */
        final void querySuccess(int action, SafeBoxGetIndividualContentRes result) {
            List<CloudFileInfoModel> newCloudFiles = new ArrayList<>();
            if (result != null && result.contentList != null && result.contentList.length > 0) {
                for (ContentInfo contentInfo : result.contentList) {
                    newCloudFiles.add(BeanUtils.turnContentInfoToCloudFile(contentInfo));
                }
            }
            // A null result keeps the previous cursor, so the load-more state stays as it was.
            if (result != null) {
                this.endNumber = result.endNumber;
                this.finish = result.finish;
            }
            if (SafeBoxMainActivity.viewType == 1) {
                for (CloudFileInfoModel cloudFileInfoModel : newCloudFiles) {
                    if (selectModels.containsKey(cloudFileInfoModel.getFileID())) {
                        setItemState(cloudFileInfoModel, 2);
                    } else {
                        setItemState(cloudFileInfoModel, 1);
                    }
                }
            } else if (SafeBoxMainActivity.viewType == 2) {
                for (CloudFileInfoModel cloudFileInfoModel : newCloudFiles) {
                    setItemState(cloudFileInfoModel, 2);
                }
            }
            cloudFiles.addAll(newCloudFiles);
            dismissMultiView();
            long finishDelayMillis = 0;
            if (action == 1) {
                finishRefresh(true);
            } else if (action == 2) {
                // An empty page tells the footer there is nothing more to load.
                finishDelayMillis = finishLoadMore(true, newCloudFiles.size() == 0);
            }
            postDelayed(() -> {
                synchronized (lock) {
                    if (isRefreshing) {
                        isRefreshing = false;
                    }
                }
                setData(cloudFiles, false);
                notifyDataSetChanged(false);
                notifyEnableRefreshAndLoading();
                // The empty view appears only after the rebind, once the list is really empty.
                if (cloudFiles == null || cloudFiles.size() == 0)
                    showEmptyView();
            }, finishDelayMillis);
        }
        // ---------------------------------------------------------------------------------------------

        public void showLoadingView() {
            // Pull gestures are disabled while the full-page loading status is shown, so the user
            // cannot start a second query over it.
            setEnableRefresh(false);
            setEnableLoadMore(false);
            mslDocument.setStatus(CommonMultiStatusLayout.Status.LOADING);
        }

        /**
         * With rows already on screen, the error is only reported by the refresh header and the
         * rows stay visible.
         */
        public void showNetErrorView() {
            if (cloudFiles.size() == 0) {
                mslDocument.setStatus(CommonMultiStatusLayout.Status.REFRESH);
                setEnableRefresh(false);
            }
        }

        public void showEmptyView() {
            mslDocument.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        }

        public void dismissMultiView() {
            mslDocument.setStatus(CommonMultiStatusLayout.Status.NONE);
        }

        public void setEnableRefresh(boolean enable) {
            srlDocument.setEnableRefresh(enable);
        }

        public void setEnableLoadMore(boolean enable) {
            srlDocument.setEnableLoadMore(enable);
        }

        public void finishRefresh(boolean success) {
            srlDocument.finishRefresh(success);
        }

        public long finishLoadMore(boolean success, boolean noMore) {
            return srlDocument.finishLoadMore(0, success, noMore);
        }

        /**
         * Example: a reply with finish 0 enables load-more, and one with 1 disables it. Pull
         * refresh stays on only in normal mode.
         */
        private void notifyEnableRefreshAndLoading() {
            setEnableLoadMore(finish != 1);
            if (viewType == 0) {
                setEnableRefresh(true);
            } else {
                setEnableRefresh(false);
            }
        }

        /**
         * An empty list is skipped, so selectModels keeps its entries.
         */
        public void setAllItemState(int state) {
            if (cloudFiles != null && cloudFiles.size() > 0) {
                for (CloudFileInfoModel cloudFileinfo : cloudFiles) {
                    setItemState(cloudFileinfo, state);
                }
            }
        }

        /**
         * Updating the model state and the selection map together keeps getSelectItem and the
         * selectModels counts in step.
         */
        public void setItemState(CloudFileInfoModel iFileLOCmodel, int state) {
            iFileLOCmodel.setState(state);
            notifySelectModels(iFileLOCmodel.getFileID(), state);
        }

        /**
         * Files in state 2 go to 1; any other state, including 0, goes to 2.
         */
        public void switchItemState(CloudFileInfoModel currentModel) {
            int state = currentModel.getState();
            if (state == 2) {
                setItemState(currentModel, 1);
            } else {
                setItemState(currentModel, 2);
            }
        }

        /**
         * Only state 2 is kept in the map; states 0 and 1 remove the ID, and removing an absent ID
         * has no effect.
         */
        public void notifySelectModels(String key, int state) {
            if (state == 2) {
                selectModels.put(key, state);
            } else {
                selectModels.remove(key);
            }
        }

        private void hideOperationBar() {
            if (documentController.fileOperationBarPresenter != null) {
                documentController.fileOperationBarPresenter.hideOperationBar();
            }
        }

        private void showOperationBar() {
            if (documentController.fileOperationBarPresenter != null) {
                documentController.fileOperationBarPresenter.showOperationBar();
            }
        }

        /**
         * The bar is shown only in selection mode with at least one file selected.
         */
        public void handleOperationBarShowMode(int viewType) {
            if (viewType == 0) {
                hideOperationBar();
            } else if (viewType == 1 || viewType == 2) {
                if (selectModels.size() < 1) {
                    hideOperationBar();
                } else {
                    showOperationBar();
                }
            }
        }

        /**
         * Mode change, list and title refresh, and bar update in the order the other callers also
         * use.
         */
        public void setShowViewMode(int mode, boolean keepSelectState) {
            switchViewMode(mode);
            notifyDataSetChanged(keepSelectState);
            handleOperationBarShowMode(viewType);
        }

        /**
         * Refreshes rows and scroll bar, and then, when keepSelectState is false, no query is
         * running and nothing is selected, drops back to normal mode. In selection mode the title
         * counts the selected files and the label flips. Example: 3 of 5 selected gives "已选择3项",
         * label "全选" and viewType 1; 5 of 5 gives "全不选" and viewType 2. An empty list with
         * selection kept also counts as all selected (0 of 0).
         */
        public void notifyDataSetChanged(boolean keepSelectState) {
            adapter.notifyDataSetChanged();

            notifyScrollBarChanged();

            synchronized (lock) {
                if (!keepSelectState && !isRefreshing && selectModels.size() == 0) {
                    switchViewMode(0);
                }
            }

            if (viewType == 0) {
                documentController.titleLayout.setTitle(documentController.activity.getString(R.string.safe_box_document));
                documentController.titleLayout.setSelectText(null);
            } else {
                if (selectModels.size() == cloudFiles.size()) {
                    documentController.titleLayout.setSelectText("全不选");
                    viewType = 2;
                } else {
                    documentController.titleLayout.setSelectText("全选");
                    viewType = 1;
                }
                documentController.titleLayout.setTitle("已选择" + selectModels.size() + "项");
                if (selectModels.size() == 0) {
                    documentController.viewBottom.setVisibility(View.GONE);
                } else {
                    documentController.viewBottom.setVisibility(View.INVISIBLE);
                }
            }
            // orderType 2 sets sort icon 0 on the title; any other order sets icon 1.
            if (documentController.orderType == 2) {
                documentController.titleLayout.setSortBy(0);
            } else {
                documentController.titleLayout.setSortBy(1);
            }
        }

        /**
         * The sort control is grayed when the page has no files, and only for the page on screen.
         */
        public void setData(List<CloudFileInfoModel> cloudFiles, boolean keepSelectState) {
            synchronized (lock) {
                if (documentController.currentItem == this) {
                    boolean flag = cloudFiles == null || cloudFiles.size() == 0;
                    documentController.titleLayout.setSortLayoutGray(flag);
                }
            }
            adapter.setDatas(cloudFiles, keepSelectState);
        }

        /**
         * Builds a new list from model states rather than from selectModels, skipping null
         * entries; it returns an empty list when nothing is loaded.
         */
        public List<CloudFileInfoModel> getSelectItem() {
            List<CloudFileInfoModel> models = new ArrayList<>();
            if (cloudFiles != null && cloudFiles.size() != 0) {
                for (CloudFileInfoModel model : cloudFiles) {
                    if (model != null && model.getState() == 2) {
                        models.add(model);
                    }
                }
            }
            return models;
        }

        @Override
        public void onItemClick(int position, CloudFileInfoModel cloudFileInfoModel) {
            // Taps are ignored while a pull refresh is running, because the list may be replaced
            // under the tap.
            if (isRefreshing && srlDocument.getState() == RefreshState.Refreshing) {
                return;
            }
            if (viewType > 0) {
                //选择、全选、取消
                switchItemState(cloudFileInfoModel);
                notifyDataSetChanged(false);
                handleOperationBarShowMode(viewType);
            } else {
                // The opener gets a copy of the adapter data, so later changes to the adapter list
                // do not affect the file being opened.
                ArrayList<CloudFileInfoModel> fileInfoModels = new ArrayList<>(adapter.getDatas());
                Map<String, Object> parm = new HashMap<>();
                parm.put("safe_box_item_path", "个人云/保险箱");
                parm.put("view_type", 1);
                SafeBoxFileOperation.openItem(documentController.activity, position, fileInfoModels, parm, false);
            }
        }

        @Override
        public boolean onItemLongClick(int position, CloudFileInfoModel cloudFileInfoModel) {
            if (isRefreshing && srlDocument.getState() == RefreshState.Refreshing) {
                return false;
            }
            // A long press in normal mode starts selection with this file already selected and
            // consumes the event; in selection mode it returns false and the event passes on.
            if (viewType == 0) {
                switchViewMode(1);
                setItemState(cloudFileInfoModel, 2);
                notifyDataSetChanged(false);
                handleOperationBarShowMode(viewType);
                return true;
            } else {
                return false;
            }
        }

        /*----------------------------------------------------------------*/
        //安全盒-SafeBoxAdapter OnClickListener 相应回调
        /*----------------------------------------------------------------*/
        @Override
        public void onOperationClick(int position, CloudFileInfoModel cloudFileInfoModel) {
            // The operation icon starts selection in normal mode and toggles this file's selection
            // in either selection mode.
            if (isRefreshing && srlDocument.getState() == RefreshState.Refreshing) {
                return;
            }
            if (viewType == 0) {
                switchViewMode(1);
                setItemState(cloudFileInfoModel, 2);
            } else if (viewType == 1 || viewType == 2) {
                switchItemState(cloudFileInfoModel);
            }
            notifyDataSetChanged(false);
            handleOperationBarShowMode(viewType);
        }

        /*----------------------------------------------------------------*/
        //安全盒-OnRefreshListener 相应回调
        /*----------------------------------------------------------------*/
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Offline, the refresh finishes as failed with no query, and the rows already shown
            // stay.
            if (!NetworkUtil.checkNetworkV2(getContext())) {
                refreshLayout.finishRefresh(false);
            } else {
                synchronized (lock) {
                    isRefreshing = true;
                    if (documentController.currentItem == this) {
                        documentController.titleLayout.setSortLayoutGray(true);
                    }
                    queryIndividualContent(1);
                }
            }
        }

        /*----------------------------------------------------------------*/
        //安全盒-OnLoadMoreListener 相应回调
        /*----------------------------------------------------------------*/
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more uses the saved cursor and order; it is not blocked by isRefreshing.
            synchronized (lock) {
                isRefreshing = true;
                if (documentController.currentItem == this) {
                    documentController.titleLayout.setSortLayoutGray(true);
                }
                queryIndividualContent(2);
            }
        }
    }

    /*----------------------------------------------------------------*/
    //安全盒-OnPageChangeListener 相应回调
    /*----------------------------------------------------------------*/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Slides the indicator between the left edges of the two tabs on either side of the swipe.
        // Example: position 1, offset 0.5, doc tab at 200 and xls tab at 400 moves it to 300. When
        // the pager is at rest (0 pixels), this is skipped and updateTabView places the indicator
        // exactly; positions 3 and up use the ppt-to-pdf gap.
        if (positionOffsetPixels > 0) {
            float offset;
            if (position == 0) {
                offset = positionOffset * (txtDoc.getLeft() - txtAll.getLeft());
                viewIndicator.setTranslationX(txtAll.getLeft() + offset);
            } else if (position == 1) {
                offset = positionOffset * (txtXls.getLeft() - txtDoc.getLeft());
                viewIndicator.setTranslationX(txtDoc.getLeft() + offset);
            } else if (position == 2) {
                offset = positionOffset * (txtPpt.getLeft() - txtXls.getLeft());
                viewIndicator.setTranslationX(txtXls.getLeft() + offset);
            } else {
                offset = positionOffset * (txtPdf.getLeft() - txtPpt.getLeft());
                viewIndicator.setTranslationX(txtPpt.getLeft() + offset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 4 and above fall to the pdf page.
        if (position == 0) {
            currentItem = diAll;
        } else if (position == 1) {
            currentItem = diDoc;
        } else if (position == 2) {
            currentItem = diXls;
        } else if (position == 3) {
            currentItem = diPpt;
        } else {
            currentItem = diPdf;
        }
        // The sort control is grayed while the new page is loading or has no rows, because each
        // page updates the shared title only while it is the page on screen.
        if (currentItem.isRefreshing) {
            titleLayout.setSortLayoutGray(true);
        } else {
            boolean flag = currentItem.adapter.getDatas() == null || currentItem.adapter.getDatas().size() == 0;
            titleLayout.setSortLayoutGray(flag);
        }
        updateTabView(currentItem.contentSuffix);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*----------------------------------------------------------------*/
    //安全盒-View.OnClickListener 相应回调
    /*----------------------------------------------------------------*/
    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; onPageSelected then updates currentItem and the tab
        // styles.
        switch (v.getId()) {
            case R.id.tf_add_iv: {
                RecordPackageUtils.getInstance().get("Android.Safe.Click.Upload").finishSimple(activity, true);
                RecordPackageUtils.getInstance().get("Android.Safe.BottomAdd.File").finishSimple(activity, true);
                // Uploading needs storage read permission; without it the permission prompt is
                // shown and nothing opens.
                if (PermissionHelper.checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startUploadActivity();
                } else {
                    storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            break;
            case R.id.txt_all: {
                vpDocument.setCurrentItem(0);
            }
            break;
            case R.id.txt_doc: {
                vpDocument.setCurrentItem(1);
            }
            break;
            case R.id.txt_xls: {
                vpDocument.setCurrentItem(2);
            }
            break;
            case R.id.txt_ppt: {
                vpDocument.setCurrentItem(3);
            }
            break;
            case R.id.txt_pdf: {
                vpDocument.setCurrentItem(4);
            }
            break;
        }
    }

    /**
     * After this, move callbacks stop updating the page and EventBus stops delivering events; it
     * must be called before the controller is dropped.
     */
    public void release() {
        isRelease = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops with a toast when no SD card is present. Otherwise it opens the local picker with the
     * root catalog path and root model so uploads target this root.
     */
    public void startUploadActivity() {
        boolean hasSDcard = FileUtil.isExistSDcard();
        if (!hasSDcard) {
            ToastUtil.showDefaultToast(activity, "SD卡不可用或不存在", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(activity, LocalTabActivity.class);
        intent.putExtra("intent_source_type", 1);
        CatalogIDsNames catalogIDsNames = new CatalogIDsNames().setCatalogIDs(catalogIDs).setCatalogNames(catalogNames);
        intent.putExtra("CATALOG_IDS_AND_NAMES", catalogIDsNames);
        intent.putExtra("intent_bean", cloudFileInfoModel);
        intent.putExtra("intent_file_type", 0);
        activity.startActivity(intent);
    }

    public void setTransferCount(String transferCount) {
        titleLayout.setTransferCount(transferCount);
    }

    /**
     * Events tagged with this controller's own source are skipped, because the dialog already
     * applied the change here; other sources reload every page only when the order really changes.
     * The new order is not written to ConfigUtil here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderTypeChanged(OrderTypeChangedEvent event) {
        if (event.getEventSource() == EventSource.SafeBoxDocumentIndividual) {
            return;
        }
        if (orderType != event.getOrderType()) {
            orderType = event.getOrderType();
            loadData(true);
        }
    }

    /**
     * Same source filter as the order event; each page gets a new layout manager and the new
     * adapter view mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleViewModeChangedEvent(ViewModeChangedEvent event) {
        if (event.getEventSource() == EventSource.SafeBoxDocumentIndividual) {
            return;
        }
        if (viewMode != event.getViewMode()) {
            viewMode = event.getViewMode();
            diAll.changeBrowseMode();
            diAll.adapter.setViewMode(viewMode);
            diDoc.changeBrowseMode();
            diDoc.adapter.setViewMode(viewMode);
            diXls.changeBrowseMode();
            diXls.adapter.setViewMode(viewMode);
            diPpt.changeBrowseMode();
            diPpt.adapter.setViewMode(viewMode);
            diPdf.changeBrowseMode();
            diPdf.adapter.setViewMode(viewMode);
        }
    }

    /**
     * The dialog is built once and reused, and each show gets the current view mode and order.
     * Order and view-mode choices do nothing when unchanged; otherwise they are applied here first
     * and then broadcast tagged with this source, so handleOrderTypeChanged and
     * handleViewModeChangedEvent ignore them.
     */
    public void showFileManagementDialog() {
        if (fileManagementDialog == null) {
            fileManagementDialog = new FileManagementDialog(activity, new FileManagementDialog.OnManagementItemClickListener() {
                @Override
                public void onOrderTypeClick(int orderType) {
                    // Records 1 for order 2 and 2 for any other order.
                    recordPackage("Android.Safe.MoreOperation.Sortord", orderType == 2 ? 1 : 2);
                    if (SafeBoxMainDocumentController.this.orderType == orderType) {
                        return;
                    }
                    onSortClick(orderType);
                    EventBus.getDefault().post(new OrderTypeChangedEvent(EventSource.SafeBoxDocumentIndividual, orderType));
                }

                @Override
                public void onViewModeClick(int mode) {
                    // Records 4 for list mode 0 and 5 for any other mode.
                    recordPackage("Android.Safe.MoreOperation.OptionView", mode == 0 ? 4 : 5);
                    if (viewMode == mode) {
                        return;
                    }
                    viewMode = mode;
                    ConfigUtil.setFileManagerViewMode(CCloudApplication.getContext(), mode);
                    diAll.changeBrowseMode();
                    diAll.adapter.setViewMode(viewMode);
                    diDoc.changeBrowseMode();
                    diDoc.adapter.setViewMode(viewMode);
                    diXls.changeBrowseMode();
                    diXls.adapter.setViewMode(viewMode);
                    diPpt.changeBrowseMode();
                    diPpt.adapter.setViewMode(viewMode);
                    diPdf.changeBrowseMode();
                    diPdf.adapter.setViewMode(viewMode);
                    EventBus.getDefault().post(new ViewModeChangedEvent(EventSource.SafeBoxDocumentIndividual, mode));
                }

                @Override
                public void onSelectFileClick() {
                    // An empty page cannot enter selection mode.
                    if (currentItem.adapter.getItemCount() == 0) return;

                    RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.ChooseFile").finishSimple(activity, true);
                    if (currentItem.viewType == 0) {
                        currentItem.switchViewMode(1);
                        // true keeps selection mode open even though nothing is selected yet; with
                        // false, notifyDataSetChanged would drop straight back to normal mode.
                        currentItem.notifyDataSetChanged(true);
                        currentItem.handleOperationBarShowMode(currentItem.viewType);
                    }
                }
            });
        }
        fileManagementDialog.show(viewMode, orderType);
    }

    /**
     * 显示存储权限提示
     */
    public void storagePermissionTips(String metch) {
        // Picks title, text and requested permissions from the permission asked for: storage read
        // requests both read and write, camera requests only camera, and any other value gets
        // fixed texts with an empty permission array.
        final String title;
        final String content;
        final String[] permissions;
        switch (metch) {
            //存储空间权限
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = activity.getResources().getString(R.string.storage_permisson_title_tips);
                content = activity.getResources().getString(R.string.storage_permisson_title_content1);
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case Manifest.permission.CAMERA:
                title = activity.getResources().getString(R.string.camera_permisson_title_tips);
                content = activity.getResources().getString(R.string.camera_permisson_title_content);
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                permissions = new String[0];
                break;
        }
        // The confirm button requests the chosen permissions with REQUEST_PERMISSION_STORAGE and
        // closes the dialog.
        new PermissionDialog(activity, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog dlg) {
                PermissionHelper.requestPermissions(activity, "", REQUEST_PERMISSION_STORAGE, permissions);
                dlg.dismiss();
            }
        }, true);
    }

    /**
     * Request code passed with every permission request made from storagePermissionTips.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 10;

    /**
     * Built once and reused; it cannot be cancelled by touch or back, and it is shown only while
     * the activity is alive and the dialog is not already showing.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MCloudProgressDialog(activity, "处理中.....");
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCanBack(false);
        if (!activity.isFinishing() && !activity.isDestroyed() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Code 1003 and 1004 each get their own dialog with a start progress drawn by getRandom(10,
     * 20). The progress-change listener closes that dialog and shows the success toast. Nothing is
     * shown while the activity is finishing.
     */
    public void showMoveProgressDialog(int fileActionType) {
        if (!activity.isFinishing()) {
            if (fileActionType == 1003) {
                fileMoveProgressDialog = FileMoveProgressDialog.create(activity, false)
                        .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                        .setOnProgressChangeListener(() -> {
                            dismissMoveProgressDialog(fileActionType);
                            ToastUtil.showDefaultToast(activity, R.string.nd_move_success);
                        }).show();
            } else if (fileActionType == 1004) {
                fileMoveOutProgressDialog = FileMoveProgressDialog.create(activity, false)
                        .setStartProgress(FileMoveProgressDialog.getRandom(10, 20))
                        .setOnProgressChangeListener(() -> {
                            dismissMoveProgressDialog(fileActionType);
                            ToastUtil.showDefaultToast(activity, R.string.nd_move_success);
                        }).show();
            }
        }
    }

    /**
     * Advances the dialog for the given code; a dialog that was never created, or a finishing
     * activity, is skipped.
     */
    public void updateMoveProgress(int fileActionType) {
        if (fileActionType == 1003) {
            if (fileMoveProgressDialog != null && !activity.isFinishing()) {
                fileMoveProgressDialog.autoIncreaseProgress();
            }
        } else if (fileActionType == 1004) {
            if (fileMoveOutProgressDialog != null && !activity.isFinishing()) {
                fileMoveOutProgressDialog.autoIncreaseProgress();
            }
        }
    }

    /**
     * Closes only the dialog that belongs to the given code.
     */
    public void dismissMoveProgressDialog(int fileActionType) {
        if (1003 == fileActionType) {
            if (fileMoveProgressDialog != null && !activity.isFinishing()) {
                fileMoveProgressDialog.dismissDialog();
            }
        } else if (1004 == fileActionType) {
            if (fileMoveOutProgressDialog != null && !activity.isFinishing()) {
                fileMoveOutProgressDialog.dismissDialog();
            }
        }
    }

    /**
     * Only the confirm button does anything: it closes the dialog.
     */
    public void showMoveNoFinishDialog() {
        AlertDialogFactory.createFactory(activity).getAlertDialog(null, "当前有未完成的文件移动中，请稍后再试", "确定", null, (dialog, whch) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
        }).show();
    }

    /**
     * Pages are the prebuilt views from initView. Each view is its own key object, so
     * isViewFromObject compares identity, and destroyItem removes the view at that position from
     * the container.
     */
    public static class DocumentAdapter extends PagerAdapter {

        private List<View> views;

        public DocumentAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With no views, null is returned instead of a page.
            if (views == null || views.size() == 0) return null;
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }
    }
}
