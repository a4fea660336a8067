/*
 * Drives the recycle-bin screen inside a host Activity. It sets up the title bar, the
 * pull-to-refresh list and its adapter, the loading view, the empty and no-network layouts, and
 * the bottom action bar. User actions (refresh, load more, empty all, restore, delete) are passed
 * out through ViewCallback, and the host answers by calling updateView, refreshView,
 * setHasNextPage and the dismiss/complete methods. The adapter's show state (1 for browsing, 2 for
 * selecting) decides both the bottom bar and the title-bar buttons. Actions are only passed out
 * after setViewCallback has been called, because each forward checks the callback for null and
 * does nothing without it.
 */
package com.chinamobile.mcloud.client.ui.setting.recyclebin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.recyclebin.VirDirInfoItemModel;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.dialog.BenefitDialog;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.widget.CommonLoadingView;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RecycleBinViewController implements PullRefreshListView.OnRefreshListener,
        PullRefreshListView.NewScrollerListener, AdapterView.OnItemClickListener, View.OnClickListener,
        RecycleBinAdapter.OnItemClickListener {

    /**
     * Sentinel passed to showBottomBar to hide the whole bar; it is kept apart from the adapter
     * show states 1 and 2.
     */
    private static final int BOTTOM_BAR_HIDE = -1;
    private TitleDelegate titleDelegate;
    private PullRefreshListView listView;
    private RecycleBinAdapter adapter;
    private TextView oneKeyEmptyView;
    private LinearLayout recoveryView;
    private LinearLayout absoluteDeleteView;
    private LinearLayout llBottomBar;
    private RelativeLayout emptyLayout;
    private MCloudProgressDialog progressDialog;

    private ConfirmDialog confirmDialog;
    private ConfirmDialog oneKeyEmptyDialog;

    /**
     * Recomputed on every scroll event by newScroll and read in newScrollChanged: true when the
     * last row is visible.
     */
    private boolean isScrollAtEnd = false;
    /**
     * Set by the host through setHasNextPage after each page loads; it decides whether reaching
     * the end asks for more data or shows the no-more footer.
     */
    private boolean hasNextPage = false;
    /**
     * True only when the list has more rows than fit on screen, so a short list never shows a
     * load-more footer.
     */
    private boolean isMoreThanOnePage = false;

    private Activity activity;
    private TextView mTvVipTips;
    private TextView mTvOpenVip;
    private TextView family_network_error_reload;
    private View recycle_bin_no_net_layout;
    private CommonLoadingView gifLoadingView;

    public RecycleBinViewController (Activity activity){
        this.activity = activity;
        initView();
    }

    /**
     * Non-VIP accounts get the longer tip, formatted with 7 and 30, plus a visible open-VIP link;
     * VIP accounts get the member tip, formatted with 30, and the link is hidden.
     */
    private void bindView(TextView tip, TextView openVip) {
        if (RightsProvideCenter.getInstance().accountIsVip()) {
            openVip.setVisibility(View.GONE);
            tip.setText(activity.getString(R.string.recycle_bin_tips_with_member, 30));
        } else {
            openVip.setVisibility(View.VISIBLE);
            tip.setText(activity.getString(R.string.recycle_bin_tips, 7, 30));
            // Records the click, opens the membership screen with no initial tab and finishes this
            // Activity, so back from membership does not return here.
            openVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordPackage("Andriod.FilesRecycle.OrderVip");
                    MembershipActivity.launch(activity, null);
                    activity.finish();
                }
            });
        }
    }

    /**
     * Looks up the three action views; showBottomBar dereferences them, so this must run before
     * any call that shows or hides the bar.
     */
    private void iniBottomBar() {
        llBottomBar = (LinearLayout) activity.findViewById(R.id.ll_bottom);
        oneKeyEmptyView = (TextView) activity.findViewById(R.id.one_key_empty);
        recoveryView = (LinearLayout) activity.findViewById(R.id.recovery);
        absoluteDeleteView = (LinearLayout) activity.findViewById(R.id.delete);
        oneKeyEmptyView.setOnClickListener(this);
        recoveryView.setOnClickListener(this);
        absoluteDeleteView.setOnClickListener(this);
    }

    private void initContainer() {
        listView = (PullRefreshListView) activity.findViewById(R.id.lv_container);
        adapter = new RecycleBinAdapter(activity);
        listView.setAdapter(adapter);
        listView.setIsRefreshable(true);
        listView.setIsLoadable(true);

        listView.setDivider(null);
        // A transparent selector, so rows show no default highlight when pressed.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnRefreshListener(this);
        listView.setNewScrollerListener(this);
        listView.setOnItemClickListener(this);
        listView.setFootLineVisible(false);
        // Registers this controller with the adapter as well, which is how showOneKeyEmpty and
        // hideOneKeyEmpty are reached.
        adapter.addOnItemClickListener(this);
    }

    private void initEmptyView() {
        emptyLayout = (RelativeLayout) activity.findViewById(R.id.recycle_bin_empty_layout);
        recycle_bin_no_net_layout = activity.findViewById(R.id.recycle_bin_no_net_layout);
        family_network_error_reload = (TextView) activity.findViewById(R.id.family_network_error_reload);
        family_network_error_reload.setOnClickListener(this);
    }

    private void initGifLoading() {
        gifLoadingView = (CommonLoadingView)activity.findViewById(R.id.loading_layout);
        // The loading view is visible from construction until the host calls hideGifLoading.
        showGifLoading();
    }

    private void initTip() {
        mTvVipTips = (TextView) activity.findViewById(R.id.tv_vip_tips);
        mTvOpenVip = (TextView) activity.findViewById(R.id.tv_open_vip);
        bindView(mTvVipTips, mTvOpenVip);
    }

    private void initTitle() {
        titleDelegate = new TitleDelegate(activity);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title), Gravity.CENTER);
        titleDelegate.setBackFlyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleDelegate.setBackBtnImageResource(R.drawable.back_nav_bar_icon);
        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setUploadFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(true);
        titleDelegate.setPlayBtnImageResource(R.drawable.help_navbar_icon);
        titleDelegate.setPlayFlyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDesDialog();
            }
        });
        titleDelegate.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        titleDelegate.setAllSelectedFlyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself records the current state. If it shows the deselect
                // wording, everything is cleared; otherwise the screen enters state 2,
                // pull-refresh is disabled, selectPreItem picks the rows and returns a count, and
                // the title shows it, e.g. 5 selected gives the selected-count string formatted
                // with 5.
                if(activity.getString(R.string.recycle_bin_no_select_all).equals(titleDelegate.getAllSelectedTvText())) {
                    onCancelAll();
                    titleDelegate.setAllSelectedTvText(activity.getString(R.string.recycle_bin_select_all));
                } else {
                    listView.setIsRefreshable(false);
                    adapter.setShowState(2);
                    showBottomBar(2);
                    int count = adapter.selectPreItem();
                    titleDelegate.setTitle(String.format(activity.getString(R.string.revyler_bin_selected_item_num), count));
                    titleDelegate.setAllSelectedTvText(activity.getString(R.string.recycle_bin_no_select_all));
                }
            }
        });
    }

    /**
     * initEmptyView must run before the network check, because isShowNoNet uses the no-network
     * layout that it looks up.
     */
    private void initView() {
        initTitle();
        initContainer();
        initGifLoading();
        initEmptyView();
        iniBottomBar();
        if(NetworkUtil.checkNetwork(activity)){
            isShowNoNet(false);
        }else{
            isShowNoNet(true);
        }
    }

    /**
     * Fetches the record registered under the action key and finishes it for this Activity; every
     * user-facing event below goes through here.
     */
    private void recordPackage(String action){
        RecordPackageUtils.getInstance().get(action).finishSimple(activity, true);
    }

    /**
     * Restores the browsing title bar: default title, back and help visible, cancel and select-all
     * hidden.
     */
    private void setEmptyTitleShow() {
        titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
        titleDelegate.setBackFlyViewVisible(true);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(true);
    }

    /**
     * On confirm, the selected catalog and content ids go to the host, and the title bar is reset
     * only when a callback is set. The adapter's selection is left as it is; refreshView or
     * getOperSuccItemListSize removes the rows.
     */
    private void showAbsoluteDeleteDialog() {
        showConfirmDialog(activity.getResources().getString(R.string.recycle_bin_delete_files_msg), "", activity.getResources().getString(R.string.recycle_bin_delete_files_tips), new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                if(viewCallback != null) {
                    viewCallback.onDelete(adapter.getCatalogIds(), adapter.getContentIds());
                    titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
                    titleDelegate.setBackFlyViewVisible(true);
                    titleDelegate.setCancelViewVisible(false);
                    titleDelegate.setAllSelectedFlyViewVisible(false);
                    titleDelegate.setPlayFlyViewVisible(true);
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    // 1 shows the one-key-empty bar, any other state shows recovery/delete
    private void showBottomBar(int state) {
        if (state == BOTTOM_BAR_HIDE) {
            llBottomBar.setVisibility(View.GONE);
        } else {
            llBottomBar.setVisibility(View.VISIBLE);
            if (state == 1) {
                oneKeyEmptyView.setVisibility(View.VISIBLE);
                recoveryView.setVisibility(View.GONE);
                absoluteDeleteView.setVisibility(View.GONE);
            } else {
                oneKeyEmptyView.setVisibility(View.GONE);
                recoveryView.setVisibility(View.VISIBLE);
                absoluteDeleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    private ViewCallback viewCallback;

    public interface ViewCallback {
        public void onRefreshData();

        public void onLoadMoreData();

        public void onOneKeyEmpty();

        public void onRecovery(List<String> catalogIds, List<String> contentIds);

        public void onDelete(List<String> catalogIds, List<String> contentIds);
    }

    /**
     * The single confirmDialog instance serves both delete and restore. Each call overwrites its
     * title, text, tips and callback, so the most recent caller's callback handles submit. An
     * empty title falls back to the generic info title, and empty tips are cleared.
     */
    private com.chinamobile.mcloud.client.logic.basic.ConfirmDialog showConfirmDialog(String text, String title, String tipString, com.chinamobile.mcloud.client.logic.basic.ConfirmDialog.DialogCallback callback) {
        if (confirmDialog == null) {
            confirmDialog = new com.chinamobile.mcloud.client.logic.basic.ConfirmDialog(activity, R.style.dialog);
        }
        if(StringUtils.isNotEmpty(title)){
            confirmDialog.setTitle(title);
        }else{
            confirmDialog.setTitle(activity.getString(R.string.dialog_title_info));
        }
        confirmDialog.setNoTitleMode(true);
        confirmDialog.setText(text);
        confirmDialog.setLeftBtn(activity.getString(R.string.confirm));
        if (!TextUtils.isEmpty(tipString)) {
            confirmDialog.setTips(tipString);
        } else {
            confirmDialog.setTips("");
            confirmDialog.setTips(8);
        }
        confirmDialog.setCallback(callback);
        // Showing a dialog for a finishing Activity fails on Android, so the show is skipped then;
        // the dialog is still returned either way.
        if(!activity.isFinishing()) {
            confirmDialog.show();
            confirmDialog.setLeftBtnTextColor(R.color.color_0060e6);
            confirmDialog.setRightBtnTextColor(R.color.color_F52626);
        }
        return confirmDialog;
    }

    /**
     * The help button in the title bar opens this benefit dialog with type 6.
     */
    private void showDesDialog() {
        BenefitDialog benefitDialog = new BenefitDialog(activity);
        benefitDialog.setBenefitType(6);
        benefitDialog.show();
    }

    /**
     * The VIP branch formats the member tip with the keep-days value from the rights center. The
     * non-VIP branch adds a button that opens the member-center tab of the membership screen
     * without finishing this Activity.
     */
    private void showDescriptionDialog() {
        String message = "";
        String leftText ;
        String rightText ;
        if (RightsProvideCenter.getInstance().accountIsVip()) {
            message = String.format(activity.getString(R.string.recycle_bin_tips_with_member), RightsProvideCenter.getInstance().getRecycleKeepDays());
            leftText = "好的";
            rightText = null;
            AlertDialogFactory.createFactory(activity).getAlertDialog("", message, null, leftText, null, null).setCanceledOnTouchOutside(false);
        } else {
            message = String.format(activity.getString(R.string.recycle_bin_tips), 7, 30);
            leftText = "好的";
            rightText = "开通会员";
            AlertDialogFactory.createFactory(activity).getAlertDialog("", message, leftText, rightText, null, new AlertDialogFactory.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, View v) {
                    recordPackage("Andriod.FilesRecycle.OrderVip");
                    MembershipActivity.launch(activity, MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                }
            }).setCanceledOnTouchOutside(false);
        }
    }

    private void showGifLoading() {
        if (gifLoadingView != null) {
            gifLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideGifLoading() {
        if (gifLoadingView != null) {
            gifLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Built once on first use, with a fixed callback: confirm records the event and asks the host
     * to empty the bin, cancel only records. Later calls just show it again.
     */
    private void showOneKeyEmptyDialog() {
        if (oneKeyEmptyDialog == null) {
            oneKeyEmptyDialog = new com.chinamobile.mcloud.client.logic.basic.ConfirmDialog(activity, R.style.dialog);
            oneKeyEmptyDialog.setTitle(activity.getResources().getString(R.string.recycle_bin_one_key_empty_title));
            oneKeyEmptyDialog.setText(activity.getResources().getString(R.string.recycle_bin_one_key_empty_msg));
            oneKeyEmptyDialog.setLeftBtn(activity.getString(R.string.recycle_bin_one_key_empty_button));
            oneKeyEmptyDialog.setCallback(new ConfirmDialog.DialogCallback() {
                @Override
                public void submit() {
                    recordPackage("Android.RecycleBin.CleanUpPopup.CleanUp");
                    if(viewCallback != null) {
                        viewCallback.onOneKeyEmpty();
                    }
                }

                @Override
                public void cancel() {
                    recordPackage("Android.RecycleBin.CleanUpPopup.Cancel");
                }
            });
        }
        if(!activity.isFinishing()) {
            oneKeyEmptyDialog.show();
            oneKeyEmptyDialog.setRightBtnTextColor(R.color.color_F52626);
        }
    }

    /**
     * Created on first use, then only its tip text is replaced; any exception from creating or
     * showing it is printed and swallowed.
     */
    private void showProgressDialog(String text) {
        try {
            if(progressDialog == null) {
                progressDialog = new MCloudProgressDialog(activity, text, true);
            } else {
                progressDialog.setProgressTip(text);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRecoveryDialog() {
        String text = activity.getResources().getString(R.string.recycle_bin_recovery_files_msg);
        // Empty title and tips, so the dialog uses the default title and hides the tip line.
        showConfirmDialog(text, "", "", new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                if(viewCallback != null ) {
                    viewCallback.onRecovery(adapter.getCatalogIds(), adapter.getContentIds());
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Mutates the adapter: it drops the selected rows and returns how many remain, e.g. 10 rows
     * with 3 selected returns 7. It should be called once per finished operation.
     */
    public int getOperSuccItemListSize() {
        adapter.removeSelectItems();

        return adapter.getBaseLists().size();
    }

    /**
     * Returns true when back was used to leave selection mode, so the caller must not also close
     * the screen.
     */
    public boolean handleBackPressed() {
        if (adapter.getShowState() == 2) {
            onCancel();
            return true;
        }

        return false;
    }

    @Override
    public void hideOneKeyEmpty() {
        listView.setIsRefreshable(false);
        showBottomBar(2);
    }

    public void isShowNoNet(boolean isShow){
        if(isShow){
            recycle_bin_no_net_layout.setVisibility(View.VISIBLE);
        }else{
            recycle_bin_no_net_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 5, visible 10, total 15 gives 5 + 10 == 15, so the end is reached; with
        // total 8 and visible 8, isMoreThanOnePage becomes false.
        isScrollAtEnd = firstVisibleItem + visibleItemCount == totalItemCount;
        if (totalItemCount > visibleItemCount){
            isMoreThanOnePage = true;
        }else {
            isMoreThanOnePage = false;
        }
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Acts only once scrolling stops with the last row visible, not on every scroll frame.
        if(isScrollAtEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When offline, no request is made; the fail footer appears only if the list is longer
            // than one screen.
            if (!NetworkUtil.checkNetwork(activity)) {
                if (isMoreThanOnePage) {
                    listView.showLoadFail();
                }
                return;
            }
            if (isMoreThanOnePage) {
                listView.showLoading();
                // With no further page, the loading footer stays for 200 ms before changing to the
                // no-more footer.
                if (hasNextPage) {
                    if (viewCallback != null ) {
                        viewCallback.onLoadMoreData();
                    }
                } else {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            listView.showLoadNoMore();
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Leaves selection mode completely. The bottom bar follows whatever state the adapter reports
     * after cancelAllItem, and the title bar returns to the browsing look.
     */
    public void onCancel() {
        adapter.cancelAllItem();
        if(adapter.getBaseLists().size() == 0) {
            // 空列表
            showBottomBar(BOTTOM_BAR_HIDE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
        } else {
            showBottomBar(adapter.getShowState());
            emptyLayout.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
            listView.setVisibility(View.VISIBLE);
        }

        titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
        titleDelegate.setBackFlyViewVisible(true);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(true);
    }

    /**
     * Same list handling as onCancel, but the title bar keeps the selection look (cancel and
     * select-all shown, back and help hidden), so the select-all toggle can deselect without
     * leaving selection mode.
     */
    public void onCancelAll() {
        adapter.cancelAllItem();
        if(adapter.getBaseLists().size() == 0) {
            // 空列表
            showBottomBar(BOTTOM_BAR_HIDE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
        } else {
            showBottomBar(adapter.getShowState());
            emptyLayout.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
            listView.setVisibility(View.VISIBLE);
        }
        titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
        titleDelegate.setBackFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(true);
        titleDelegate.setAllSelectedFlyViewVisible(true);
        titleDelegate.setPlayFlyViewVisible(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one_key_empty:
                recordPackage("Android.RecycleBin.Clear");
                showOneKeyEmptyDialog();
                break;
            case R.id.recovery:
                recordPackage("Android.RecycleBin.Restore");
                showRecoveryDialog();
                break;
            case R.id.delete:
                recordPackage("Android.RecycleBin.Delete");
                showAbsoluteDeleteDialog();
                break;

            // The reload button on the no-network layout asks for the same refresh as a pull
            // gesture.
            case R.id.family_network_error_reload:
                onRefresh();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is what the adapter uses to toggle the item.
        adapter.onItemClick((int) id);
        List<VirDirInfoItemModel> items = adapter.getSelectItem();
        if(items != null && items.size() > 0) {
            titleDelegate.setTitle(String.format(activity.getString(R.string.revyler_bin_selected_item_num), items.size()));
            titleDelegate.setBackFlyViewVisible(false);
            titleDelegate.setCancelViewVisible(true);
            titleDelegate.setAllSelectedFlyViewVisible(true);
            titleDelegate.setPlayFlyViewVisible(false);
            // The label offers select-all while some rows are unselected and deselect once all are
            // selected, e.g. 3 of 5 shows select-all and 5 of 5 shows deselect.
            if(adapter.getSelectItem().size() < Integer.MAX_VALUE && adapter.getSelectItem().size() < adapter.getBaseLists().size()) {
                titleDelegate.setAllSelectedTvText(activity.getString(R.string.recycle_bin_select_all));
            } else  {
                titleDelegate.setAllSelectedTvText(activity.getString(R.string.recycle_bin_no_select_all));
            }
        } else {
            titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
            titleDelegate.setBackFlyViewVisible(true);
            titleDelegate.setCancelViewVisible(false);
            titleDelegate.setAllSelectedFlyViewVisible(false);
            titleDelegate.setPlayFlyViewVisible(true);
        }
    }

    @Override
    public void onRefresh() {
        if (viewCallback != null) {
            viewCallback.onRefreshData();
        }
    }

    /**
     * Ends the pull-refresh header after a successful refresh; showRefreshFail is the failure
     * counterpart.
     */
    public void onRefreshComplete() {
        listView.onRefreshSuccess();
    }

    /**
     * Removes the selected rows after the host finishes an operation, then shows either the empty
     * layout or the list, based on what is left.
     */
    public void refreshView() {
        adapter.removeSelectItems();

        if(adapter.getBaseLists().size() == 0) {
            // 空列表
            showBottomBar(BOTTOM_BAR_HIDE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
        } else {
            showBottomBar(adapter.getShowState());
            emptyLayout.setVisibility(View.GONE);
            listView.setIsRefreshable(true);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void showLoadFinish() {
        listView.showLoadFinish();
    }

    @Override
    public void showOneKeyEmpty() {
        listView.setIsRefreshable(true);
        showBottomBar(1);
    }

    public void showRefreshFail() {
        listView.onRefreshFail();
    }

    /**
     * A null or empty list clears the adapter and shows the empty layout with the default title.
     * Otherwise the list replaces the adapter data, and in selection mode the title is recounted.
     */
    public void updateView(List<VirDirInfoItemModel> datas, boolean isCatalog) {
        if (null != datas && datas.size() != 0 ) {
            showBottomBar(adapter.getShowState());
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setBaseLists(datas);

            if(adapter.getShowState() == 1) {
                titleDelegate.setTitle(activity.getString(R.string.recycle_bin_title));
            } else {
                LogUtil.i("updateView", "isRefresh =" + isCatalog);
                // When every row was selected (the label reads deselect) and isCatalog is false,
                // the selection is reapplied so the newly loaded rows are included in the count.
                if(!isCatalog && activity.getString(R.string.recycle_bin_no_select_all).equals(titleDelegate.getAllSelectedTvText())) {
                    adapter.selectPreItem();
                }

                int count = adapter.getSelectItem().size();
                titleDelegate.setTitle(String.format(activity.getString(R.string.revyler_bin_selected_item_num), count));
            }

        } else {
            showBottomBar(BOTTOM_BAR_HIDE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.setBaseLists(new ArrayList<VirDirInfoItemModel>());
            setEmptyTitleShow();
        }
        // Any data reply, even an empty one, hides the no-network layout.
        isShowNoNet(false);
    }
}
