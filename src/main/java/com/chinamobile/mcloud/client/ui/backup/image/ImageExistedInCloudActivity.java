/*
 * Shows the local photos and videos that already exist in the cloud as date groups in an
 * expandable list, and lets the user select them and clear the local copies. The presenter owns
 * loading, selection counts and clearing. It sends groups back through updateDatum, which stores
 * them in infos, expands every group, rebuilds the month scroll bar and calls notifyDataChanged.
 * That call refreshes the adapter, title, right button, bottom button text and footer. Every one
 * of those methods reads the shared int viewType (0, 1 or 2), which the presenter, the right
 * button and getRight1stOperationButtonContent all rewrite.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickAdapter;
import com.chinamobile.mcloud.client.albumpage.component.moment.adapter.OnExItemClickListener;
import com.chinamobile.mcloud.client.albumpage.view.tabselector.OperationButton;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.homepage.view.HomePageFootView;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.backup.image.iview.IDateCategoryView;
import com.chinamobile.mcloud.client.ui.backup.image.presenter.ImageExistedInCloudPresenter;
import com.chinamobile.mcloud.client.ui.backup.locimg.BackupImageHelper;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshExpandableList;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.monthscrollbar.MomentScrollBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理本地已备份到云端的照片及视频activity
 */
@NBSInstrumented
public class ImageExistedInCloudActivity extends BaseActivity<ImageExistedInCloudPresenter>
    implements IDateCategoryView , View.OnClickListener,
        PullRefreshExpandableList.OnNewScrollStateChangedListener,
        PullRefreshExpandableList.NewScrollerListener,
        ExpandableListView.OnGroupClickListener,
        PullRefreshExpandableList.OnEpRefreshListener{

    public NBSTraceUnit _nbs_trace;

    private String TAG = "ImageExistedInCloudActivity";
    protected FrameLayout flRoot;
    private ImageView ivTitle;
    private OperationButton leftBtn;
    private OperationButton rightBtn;
    private TextView tvTitle;
    private BackupImageHelper backupHelper;
    private MomentScrollBar scrollBar;
    protected LinearLayout header;
    protected View footer;
    protected PullRefreshExpandableList listView;
    private View nullHeader;
    /**
     * Only read by notifyScrollBarChanged; nothing in this class assigns it, so the scroll-bar
     * helper is always reset with 0.
     */
    private int headerHeight = 0;
    /**
     * Written by newScroll on every scroll callback and read by onNewScrollStateChanged to decide
     * whether to show the no-more footer.
     */
    private boolean isScrollAtEnd;
    private int totalItemCount;

    /**
     * Handed to BackupImageHelper.create while still empty. updateDatum later replaces the
     * reference, so notifyScrollBarChanged must pass the new list to the helper again.
     */
    private List<BackupLocInfo> infos = new ArrayList<>();
    private TextView btnClear;

    private CommonMultiStatusLayout statusLayout;
    protected UploadedLocalMediaAdapter listAdapter;

    /**
     * 0 is the plain mode with a back icon and no footer. 1 is selection mode with not everything
     * selected, and 2 is selection mode with everything selected. The page starts in 2.
     */
    private int viewType = 2;
    /**
     * Set when a clear is confirmed and reset in showResultTip; while true, further taps on the
     * clear button only show a toast.
     */
    private boolean isClearing = false;

    /**
     * Uses the caller's context as is; no extras are put on the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ImageExistedInCloudActivity.class);
        context.startActivity(intent);
    }

    private void initAdapter() {
        // Starts with an empty list; real groups only arrive through updateDatum.
        listAdapter=new UploadedLocalMediaAdapter(new ArrayList<BackupLocInfo>(),this);
        listAdapter.setViewType(viewType);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    private void setBottomButtonText() {
        StringBuffer sb = new StringBuffer("一键清理");
        // Worked example: with no selection the button reads just "一键清理". With a positive selected
        // size, the size formatted by FileUtil.formatSize is appended inside the parentheses.
        long size = getPresent().getSelectedSize();
        if (size > 0) {
            sb.append("（约");
            sb.append(FileUtil.formatSize(size));
            sb.append(")");
        }
        btnClear.setText(sb.toString());
    }

    private HomePageFootView mHomePageFootView;
    private boolean hasShowNoMore;
    /**
     * Each callback forwards its positions and file unchanged to the presenter, which holds
     * selection and preview logic.
     */
    protected OnExItemClickListener<FileBase> onItemClickListener = new OnExItemClickAdapter<FileBase>(){

        @Override
        public void onItemSelectClick(int groupPosition, int childPosition, FileBase file) {
            getPresent().onItemSelectClick( groupPosition,childPosition, file);
        }

        @Override
        public void onItemPreviewClick(int childPosition, FileBase file) {
            getPresent().onItemPreviewClick( childPosition, file);
        }

        @Override
        public void onGroupLeftClick(int groupPosition) {
            getPresent().onGroupLeftClick(groupPosition);
        }

        @Override
        public void onGroupRightClick(int groupPosition) {
            getPresent().onGroupRightClick(groupPosition);
        }

        // Returning true consumes the long press so no ordinary click follows it.
        @Override
        public boolean onItemLongClick(int childPosition, int adapterPosition, FileBase file) {
            getPresent().onItemLongClick(childPosition, file);
            return true;
        }
    };

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        flRoot = (FrameLayout) ViewHelper.findView(rootView, R.id.fl_root);
        scrollBar = (MomentScrollBar) ViewHelper.findView(rootView, R.id.msb_bar);
        listView = (PullRefreshExpandableList) ViewHelper.findView(rootView, R.id.list_view);
        tvTitle=(TextView) ViewHelper.findView(rootView,R.id.backup_img_title_bar_title_tv);
        ivTitle=(ImageView) ViewHelper.findView(rootView,R.id.backup_img_title_bar_title_iv);
        LinearLayout ll=(LinearLayout) ViewHelper.findView(rootView,R.id.backup_img_title_bar_title_ll);
        ll.setOnClickListener(this);

        leftBtn=(OperationButton) ViewHelper.findView(rootView,R.id.backup_img_title_bar_left_1st_operation_button);
        leftBtn.setContent(R.drawable.common_title_back_icon);
        leftBtn.setIsChangeTextColor(true);
        leftBtn.setOnClickListener(this);
        rightBtn=(OperationButton) ViewHelper.findView(rootView,R.id.backup_img_title_bar_right_1st_operation_button);
        rightBtn.setIsChangeTextColor(true);
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);

        listView.setFootLineVisible(true);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setGroupIndicator(null);
        // Pull-down refresh is enabled here. Load-more is switched off and the default footer
        // removed, so the only bottom footer is the one showLoadNoMore adds.
        listView.setIsRefreshable(true);
        listView.setDividerHeight(Util.dip2px(this, 2.0f));
        listView.setOnGroupClickListener(this);
        listView.removeFooter();
        listView.setonRefreshListener(this);
        listView.setNewSrollerLister(this);
        listView.setOnScrollStateChangedListener(this);
        listView.setIsLoadable(false);
        statusLayout = (CommonMultiStatusLayout) ViewHelper.findView(rootView, R.id.common_multi_status_layout);
        // Must run before setBottomButtonText is ever called, because it is the only place
        // btnClear is bound.
        footer = getFooter(rootView);
        initAdapter();
    }

    /**
     * Binds the clear button to this activity's click handler and returns the bottom bar whose
     * visibility and height drive the list and scroll-bar margins.
     */
    public View getFooter(View rootView) {
        View bottomView = ViewHelper.findView(rootView, R.id.ll_bottom);
        btnClear = (TextView) ViewHelper.findView(rootView, R.id.btn_clear_uploaded);
        btnClear.setOnClickListener(this);
        return bottomView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Creates the scroll-bar helper from the still-empty infos before load, so scroll
        // callbacks have a non-null helper from the start.
        backupHelper = BackupImageHelper.create(this, infos);
        getPresent().load();
    }

    @Override
    public int getViewType(){
        return viewType;
    }

    /**
     * Rebuilds the helper's data from the current infos, then reattaches the scroll-bar listener
     * that the rebuild depends on.
     */
    public void notifyScrollBarChanged(){
        backupHelper.reset(this,infos,headerHeight);
        setOnMomentScrollListener();
    }

    /**
     * Order matters: getRight1stOperationButtonContent may switch viewType between 1 and 2 before
     * the title and footer are computed. Both of those treat 1 and 2 alike, so only the button
     * text depends on the switch.
     */
    @Override
    public void notifyDataChanged(){
        listAdapter.setDatas(infos);
        listAdapter.setViewType(viewType);
        listAdapter.notifyDataSetChanged();
        // Asks the presenter to recount items and selections, so the counts read just below
        // reflect the new data.
        getPresent().notifyDataAndSelectCount();

        if(infos!=null&&!infos.isEmpty()){
            rightBtn.setVisibility(View.GONE);
        }
        setRightBtnContent(getRight1stOperationButtonContent());
        setTitle(getTitleContent());
        setBottomButtonText();
        switchFooterMode();
    }

    /**
     * Called by the presenter with freshly loaded groups; also ends the pull-to-refresh indicator
     * once everything is redrawn.
     */
    @Override
    public void updateDatum(List<BackupLocInfo> infos) {
        LogUtil.i(TAG,"updateDatum onRefreshComplete");
        this.infos = infos;
        listAdapter.setDatas(infos);
        listAdapter.setViewType(viewType);
        listAdapter.notifyDataSetChanged();
        // Every group is expanded so all children are visible without the user tapping group
        // headers.
        for (int i = 0, count = infos.size(); i < count; i++){
            listView.expandGroup(i);
        }
        // The scroll bar is rebuilt before notifyDataChanged so it uses the new list.
        notifyScrollBarChanged();
        notifyDataChanged();
        listView.onRefreshComplete();
    }

    public void setTitle(String content) {
        tvTitle.setText(content);
    }

    /**
     * 设置标题栏右侧按钮状态
     */
    public void setRightBtnContent(Object content) {
        // Always makes the button visible, whatever its previous state.
        rightBtn.setContent(content);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题栏左侧按钮状态
     */
    public void setLeftBtnContent(Object content) {
        leftBtn.setContent(content);
        leftBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 返回 左侧操作按钮的内容
     */
    public Object getLeft1stOperationButtonContent() {
        // Example: mode 0 gives the back icon drawable, modes 1 and 2 give the cancel string, and
        // any other value logs and returns an empty string.
        switch (viewType) {
            case 0:
                return R.drawable.common_title_back_icon;
            case 1:
            case 2:
                return getString(R.string.cancel);
            default:
                LogUtil.i(TAG, "getLeftOperationButtonText");
                return "";
        }
    }

    /**
     * 返回 右侧操作按钮的文字
     */
    protected String getRight1stOperationButtonContent() {
        String content = "";
        switch (viewType) {
            case 0:
                content = "";
                break;
            case 1:
            case 2:
                // Also rewrites viewType. With 5 of 5 items selected it becomes 2 and returns
                // "全不选"; with 3 of 5 it becomes 1 and returns "全选". With no data, 0 selected
                // equals 0 total, so it also becomes 2.
                int count = getPresent().getSelectedCount();
                if (count == getPresent().getDataCount()) {
                    viewType = 2;
                    content = "全不选";
                } else {
                    viewType = 1;
                    content = "全选";
                }
                break;
            default:
                LogUtil.i(TAG, "getRightOperationButtonText");
                break;
        }
        return content;
    }

    /**
     * 返回 列表标题栏标题
     */
    public String getTitleContent() {
        String result = "清理本地已备份照片及视频";

        switch (viewType) {
            case 0:
                break;
            case 1:
            case 2:
                // Example: 3 selected gives "已选3项"; with 0 selected the default title is kept.
                int count = getPresent().getSelectedCount();
                if (count > 0) {
                    result = "已选" + count + "项";
                }
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                break;
        }
        return result;
    }

    /**
     * In selection modes the footer is shown only when there is data and at least one selected
     * item; mode 0 always hides it.
     */
    public void switchFooterMode(){
        switch (viewType) {
            case 0:
                setFooterVisibility(View.GONE);
                break;
            case 1:
            case 2:
                int count = getPresent().getSelectedCount();
                if (infos != null && !infos.isEmpty() && count > 0) {
                    // Only changes visibility when it actually differs, so margins are not
                    // recomputed on every data refresh.
                    if (getFooterVisibility() == View.GONE) {
                        setFooterVisibility(View.VISIBLE);
                    }
                } else {
                    if (getFooterVisibility() == View.VISIBLE) {
                        setFooterVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    public int getFooterVisibility() {
        return footer.getVisibility();
    }

    /**
     * Keeps the list and scroll bar above the footer by giving both a bottom margin equal to the
     * footer height, or 0 when hidden.
     */
    public void setFooterVisibility(int visibility) {
        footer.setVisibility(visibility);
        if (scrollBar != null) {
            if (visibility == View.VISIBLE) {
                // Posted so the margin is read after a layout pass, when the newly visible footer
                // has a measured height; reading it immediately could give 0.
                scrollBar.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                        params.bottomMargin = footer.getMeasuredHeight();
                        scrollBar.setLayoutParams(params);
                        params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                        params.bottomMargin = footer.getMeasuredHeight();
                        listView.setLayoutParams(params);
                    }
                });
            } else {
                // Hiding needs no measurement, so the margins are cleared at once.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollBar.getLayoutParams();
                params.bottomMargin = 0;
                scrollBar.setLayoutParams(params);
                params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                params.bottomMargin = 0;
                listView.setLayoutParams(params);
            }
        }
    }

    /**
     * 返回 左侧操作按钮的事件
     * @return 是否处理了本次点击事件
     */
    public boolean onLeftBtnClick() {
        // Every known mode finishes the page. Mode 0 returns true at once, while modes 1 and 2
        // still refresh the views and return false.
        switch (viewType) {
            case 0:
                finish();
                return true;
            case 1:
            case 2:
                finish();
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                break;
        }
        notifyDataChanged();
        return false;
    }

    /**
     * 切换回普通模式并关闭页面
     */
    public void goBack() {
        // Tells the presenter to return to mode 0 before refreshing and finishing, so the refresh
        // runs with the plain-mode state.
        getPresent().switchViewMode(0);
        notifyDataChanged();
        finish();
    }

    /**
     * 返回 右侧操作按钮的事件
     * @return 是否处理了本次点击事件
     */
    public boolean onRightBtnClick() {
        // Cycles modes: 0 goes to 1, 1 goes to 2, and 2 goes back to 1. The presenter is told
        // first, then the local viewType is updated and the views refreshed.
        switch (viewType) {
            case 0:
                getPresent().switchViewMode(1);
                viewType = 1;
                break;
            case 1:
                getPresent().switchViewMode(2);
                viewType = 2;
                break;
            case 2:
                getPresent().switchViewMode(1);
                viewType = 1;
                break;
            default:
                LogUtil.i(TAG, "onRight1stOperationButtonClick");
                break;
        }
        notifyDataChanged();
        return true;
    }

    @Override
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_existed_in_cloud;
    }

    @Override
    public ImageExistedInCloudPresenter newP() {
        return new ImageExistedInCloudPresenter();
    }

    /**
     * Switches to the empty state. Refresh and load are disabled and the footer, right button and
     * scroll bar are hidden, so only the empty image and description remain.
     */
    @Override
    public void showEmptyView(String desc) {
        statusLayout.setEmptyImageResource(R.drawable.ic_empty_file_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(desc);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
        listView.onRefreshComplete();
        listView.setIsLoadable(false);
        listView.setIsRefreshable(false);
        footer.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        scrollBar.setVisibility(View.GONE);
        LogUtil.i(TAG,"showEmptyView onRefreshComplete :");
    }

    /**
     * Creates the no-more footer lazily and adds it only while it has no parent, so repeated calls
     * never attach it twice.
     */
    public void showLoadNoMore(){
        listView.showLoadNoMore();
        LogUtil.i(TAG,"showLoadNoMore");
        if(mHomePageFootView==null){
            mHomePageFootView = new HomePageFootView(this);
        }
        LogUtil.i(TAG,"底部刷新showLoadNoMore value "+mHomePageFootView.getParent());
        if (mHomePageFootView.getParent() == null) {
            listView.addNoMoreFootView(mHomePageFootView);
        }
    }

    @Override
    public void showLoadingView() {
        listView.onLoading();
    }

    @Override
    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path through this method must reach onClickEventExit after this enter, including
        // the early return below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.btn_clear_uploaded:
            // While a clear is running, the tap is answered with a toast and the tracking exit
            // calls are made before returning.
            if (isClearing) {
                ToastUtil.showDefaultToast(this, "正在清理中，请稍后");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isFinishing()) {
                BottomDelLocalMediaConfirmDlg confirm = new BottomDelLocalMediaConfirmDlg();
                confirm.setCallback(new BottomDelLocalMediaConfirmDlg.Callback() {
                    @Override
                    public void onCancel() {
                        confirm.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Set before clearUploaded starts so a second tap during the clear is
                        // refused; showResultTip resets it.
                        isClearing = true;
                        getPresent().clearUploaded();
                        confirm.dismiss();

                        // When the selection covers every item, the no-more footer is removed from
                        // the list.
                        if (listView != null && mHomePageFootView != null&&getPresent().getDataCount() == getPresent().getSelectedCount()) {
                            boolean result = listView.removeFooterView(mHomePageFootView);
                            LogUtil.i(TAG,"removeFooterView result:" + result);
                        }
                    }
                });
                // The count in the confirm text is taken when the dialog is built, not when it is
                // confirmed.
                confirm.setConfirmText(String.format("确认删除%d项", getPresent().getSelectedCount()));
                if (!confirm.isAdded()) {
                    confirm.show(getSupportFragmentManager(), "DELLOCAL");
                }
            }
            // Recorded on every clear tap that gets past the isClearing check, whether or not the
            // dialog is shown or later cancelled.
            RecordPackageUtils.getInstance().get("Android.Backup.CleanUpBackedUpPhotos.CleanUp").finishSimple(this, true);
            break;
            case R.id.backup_img_title_bar_left_1st_operation_button:
                onLeftBtnClick();
                break;
            case R.id.backup_img_title_bar_right_1st_operation_button:
                onRightBtnClick();
                break;
        default:
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called after a clear finishes. It shows the result dialog unless the page is finishing,
     * unlocks the clear button and hides the list when nothing is left.
     */
    @Override
    public void showResultTip() {
        if (!isFinishing()) {
            StatusTipDialogFragment fragment = StatusTipDialogFragment.newInstance(true);
            if (!fragment.isAdded()) {
                fragment.show(getSupportFragmentManager(), "StatusTipDialogFragment");
            }
        }
        isClearing = false;

        if(getPresent().getDataCount() == 0){
            listView.setVisibility(View.GONE);
        }
    }

    private boolean isPull2Refresh=true;
    @Override
    public void onRefresh() {
        isPull2Refresh=true;
        hasShowNoMore=false;
        LogUtil.i(TAG,"顶部刷新 onRefresh:");
        listView.onRefreshing();
        getPresent().load();
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // Example: first visible 10, 5 visible and 15 in total gives 10 + 5 == 15, so the list
        // counts as scrolled to the end.
        isScrollAtEnd = firstVisibleItem + visibleItemCount == totalItemCount;
        if (this.backupHelper != null) {
            // Moves the month scroll bar along with the list using the helper's first bean list.
            backupHelper.newScroll(listView, scrollBar, this.backupHelper.beans.get(0), firstVisibleItem);
        }

    }

    @Override
    @SensorsDataInstrumented
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
        // Returning false lets ExpandableListView apply its default expand or collapse for the
        // tapped group.
        return false;
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onNewScrollStateChanged(AbsListView view, int scrollState) {
        // Lists with fewer than 9 rows skip both the scroll-bar state update and the no-more
        // footer.
        if (this.totalItemCount < 9) {
            return;
        }
        if (this.backupHelper != null) {
            this.backupHelper.newScrollChanged(listView, scrollBar, this.backupHelper.beans.get(0), scrollState);
        }
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                !listView.isHeadAni() && isScrollAtEnd) {
            isPull2Refresh=false;
            showLoadNoMore();
        }
    }

    /**
     * On return to the page, asks the presenter about each group index, then redraws the title,
     * buttons and footer if there is any data.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImageExistedInCloudActivity.class.getName());
        super.onResume();
        if(infos!=null&&!infos.isEmpty()){
            for (int i=0;i<infos.size();i++) {
                getPresent().isGroupSelect(i);

            }
            notifyDataChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a refresh flag on the shared CloudMediaDataManager singleton when the page goes
        // away.
        CloudMediaDataManager.getInstance().setRefresh(false);
    }

    /**
     * 初始化线上图片浏览滑动监听
     */
    private void setOnMomentScrollListener() {
        // Without a helper there is nothing to attach the listener to.
        if (this.backupHelper == null) {
            return;
        }
        this.backupHelper.setOnScrollListener(listView, scrollBar, this.backupHelper.beans.get(0),
            new MomentScrollBar.OnScrollListener(){

                @Override
                public void onScroll(float percent, int yearIndex) {
                    LogUtil.i("dsiner", "MomentScrollBar onScroll: " + percent);
                    // Example: a drag to 0.999 of the bar jumps the list to its last row; 0.99
                    // does nothing.
                    if (percent < 0.998f) {
                        return;
                    }
                    // An empty or null list gives a count of 0 or -1, so no selection is
                    // attempted.
                    int count = infos != null ? infos.size() : -1;
                    if (count > 0) {
                        listView.setSelection(listView.getCount() - 1);
                    }
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides only wrap the super calls with NBS tracing
        // and state-monitor hooks.
        NBSTraceEngine.startTracing(ImageExistedInCloudActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImageExistedInCloudActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImageExistedInCloudActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImageExistedInCloudActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImageExistedInCloudActivity.class.getName());
        super.onStop();
    }
}
