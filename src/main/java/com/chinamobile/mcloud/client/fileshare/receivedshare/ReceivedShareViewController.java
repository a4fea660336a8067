/*
 * Controls the received-share file list screen. It wires a pull-to-refresh list, its adapter, a
 * bottom action bar and a status layer (loading, empty, error, content) over the list container,
 * and forwards user actions to a ViewCallback owner. Taps go straight to the owner until the
 * adapter is in show state 2. From then on, taps toggle checked rows, and the models for those
 * rows are read from mListData and pushed to the bottom bar and the owner. Stopping at the last
 * row asks the owner for more data, and a pull-down asks it for a refresh.
 */
package com.chinamobile.mcloud.client.fileshare.receivedshare;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.client.view.statusview.core.Transport;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

//收到的分享文件列表ui控制器
@NBSInstrumented
class ReceivedShareViewController implements AdapterView.OnItemClickListener, ReceivedShareListAdapter.FileShareListAdapterCallback, PullRefreshListView.OnRefreshListener, PullRefreshListView.NewScrollerListener {
    private final String TAG = "ReceivedShareViewController";
    private Context context;
    private PullRefreshListView listView;
    private LinearLayout bottomLL;
    private BottomBar bottomSecondBar;
    private ViewCallback viewCallback;
    private ReceivedShareListAdapter receivedShareListAdapter;
    private View rootView;

    /**
     * Events handed to the owner: plain taps, refresh and load-more requests, and the current
     * selection whenever it is non-empty.
     */
    public interface ViewCallback {
        void onItemClick(AdapterView<?> parent, View view,
                         int position, long id);


        void onRefreshData();

        void onLoadMoreData();

        void setSelectedBeans(List<CloudFileInfoModel> infoModels);
    }

    /**
     * Holds the data last passed to updateView and stays null until then. ListView positions run
     * one ahead of these indexes, as the -1 in onItemClick and the +1 in onChoiceOperation show.
     */
    private List<CloudFileInfoModel> mListData;
    /**
     * Written by newScroll on every scroll callback and read by newScrollChanged once scrolling
     * stops.
     */
    private boolean isScrollAtEnd = false;//滚动条是否到达底部
    /**
     * Applied only when selection starts in onChoiceOperation, so a value set through
     * setListViewChoicMode takes effect at the next selection start.
     */
    private int CHOICE_MODE = AbsListView.CHOICE_MODE_SINGLE;
    /**
     * Replaced by the ListView's own checked-positions array on each selection tap, so it mirrors
     * the list rather than keeping separate state.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();


    /**
     * Defaults used by the no-argument show methods; the no-network pair is passed to
     * showErrorView and so reuses the error layout.
     */
    @DrawableRes
    private int defalutEmptyImgResId = R.drawable.ic_empty_file_img;
    @StringRes
    private int defalutEmptyTextResId = R.string.empty_tips_file;
    @DrawableRes
    private int defalutErrorImgResId = R.drawable.ic_empty_file_img;
    @StringRes
    private int defalutErrorTextResId = R.string.catalog_empty_tips;
    @DrawableRes
    private int defalutNoNetImgResId = R.drawable.home_page_no_network_background;
    @StringRes
    private int defalutNoNetTextResId = R.string.cloud_home_page_net_error;

    /**
     * Status layer registered on containerFL; it swaps that container between the loading, empty,
     * error and content states.
     */
    private StatusServer statusServer;
    private FrameLayout containerFL;
    /**
     * Assigned by the Transport callbacks in initView; initStatusView then finds the image and
     * text views inside them.
     */
    private View errorView;
    private View emptyView;
    private ImageView emptyIV;
    private TextView emptyTV;
    private ImageView errorIV;
    private TextView errorTV;

    /**
     * initView must run before addListener, because the listeners are set on the list and adapter
     * that initView creates.
     */
    public ReceivedShareViewController(View rootView, @NonNull ViewCallback viewCallback) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.viewCallback = viewCallback;
        initView();
        addListener();
    }

    private void addListener() {
        receivedShareListAdapter.setFileShareListAdapterCallback(this);
        listView.setOnRefreshListener(this);
        listView.setNewScrollerListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Needs errorView and emptyView to be already stored by the Transport callbacks; if either is
     * still null, these lookups throw NullPointerException.
     */
    private void initStatusView() {
        emptyIV = emptyView.findViewById(R.id.empty_iv);
        emptyTV = emptyView.findViewById(R.id.empty_tv);

        errorIV = errorView.findViewById(R.id.iv_error);
        errorTV = errorView.findViewById(R.id.tv_error);


    }


    private void initView() {
        listView = rootView.findViewById(R.id.lv_container);
        bottomLL = rootView.findViewById(R.id.ll_bottom);
        bottomSecondBar = rootView.findViewById(R.id.bottom_bar);
        receivedShareListAdapter = new ReceivedShareListAdapter(context);
        listView.setAdapter(receivedShareListAdapter);
        listView.setIsRefreshable(true);
        listView.setDivider(null);
        // A transparent selector (color 0) removes the default pressed highlight on rows.
        listView.setSelector( new ColorDrawable(0));

        containerFL = rootView.findViewById(R.id.fl_container);
        // The two Transport callbacks capture the inflated error and empty layouts so that their
        // image and text can be changed later. The reload listener only logs.
        statusServer = StatusSir.getDefault().register(containerFL, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //重新加载
                LogUtil.e(TAG, "onReload...............");
            }
        }).setCallBack(ErrorCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                errorView = view;

            }
        }).setCallBack(EmptyCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                emptyView = view;

            }
        });
        // Must come after the registration above, because that is what assigns errorView and
        // emptyView.
        initStatusView();
    }

    /**
     * Clears the remembered tap and the checked rows, but unlike resetShowState it leaves the show
     * state and the bottom bar unchanged.
     */
    public void clearChoices() {
        receivedShareListAdapter.resetTempPosition();
        listView.clearChoices();
    }

    public BottomBar getBottomSecondBar() {
        return bottomSecondBar;
    }

    public int getListViewHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }

    public int getShowState() {
        return receivedShareListAdapter.getShowState();
    }


    public void hideBottomBar() {
        bottomLL.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_down);
        bottomLL.startAnimation(animation);
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last row. For example, first 10, visible 5, total
        // 15 gives 10+5=15, so true; with a total of 16 it stays false.
        isScrollAtEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Load-more fires only when scrolling stops and the header is neither in
        // release-to-refresh nor refreshing, so a pull-down never also counts as a load-more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!listView.isInReleaseToRefreshState() && !listView.isInRefreshingState()) {

                if (isScrollAtEnd) {
                    if (null != viewCallback) {
                        viewCallback.onLoadMoreData();
                    }
                }

            }
        }
    }


    /**
     * Enters selection: show state 2, then CHOICE_MODE, then a synthetic click at position+1 and
     * id+1 so that onItemClick checks the row. For example, adapter row 0 arrives as list position
     * 1.
     */
    @Override
    public void onChoiceOperation(View view, int position, long id) {
        receivedShareListAdapter.setShowState(2);
        listView.setChoiceMode(CHOICE_MODE);
        listView.performItemClick(view, position + 1, id + 1);
    }


    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Selection handling runs only in single or multiple choice mode with show state 2. Every
        // other tap, including any in CHOICE_MODE_NONE, goes to the owner.
        if ((listView.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE
                || listView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) &&
                receivedShareListAdapter.getShowState() == 2) {
            // In single choice, tapping the remembered position again unchecks it. A tap elsewhere
            // becomes the remembered position, and the ListView moves the check there itself.
            if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
                if (receivedShareListAdapter.getTempClickPosition() == position) {
                    listView.setItemChecked(position, false);
                } else {
                    receivedShareListAdapter.setTempClickPosition(position);
                }
            }


            selectedPositions = listView.getCheckedItemPositions();

            List<CloudFileInfoModel> infoModels = new ArrayList<>();
            if (selectedPositions != null) {
                for (int index = 0; index < selectedPositions.size(); index++) {
                    if (selectedPositions.valueAt(index)) {
                        int selectedPosition = selectedPositions.keyAt(index);
                        // The -1 turns a list position into a data index, so list position 3 reads
                        // mListData index 2.
                        infoModels.add(mListData.get(selectedPosition - 1));
                    }
                }
            }
            // When nothing is left checked, selection mode ends: show state 1, remembered tap
            // cleared, choice mode off and bar hidden. setSelectedBeans is not called for the
            // empty set.
            if (infoModels.size() == 0) {
                receivedShareListAdapter.setShowState(1);
                receivedShareListAdapter.resetTempPosition();
                listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                hideBottomBar();
            } else {
                // Each non-empty change re-shows the bar, rebuilds its items from the selected
                // models, and then passes those models to the owner.
                showBottomBar(infoModels);
                if (null != viewCallback) {
                    viewCallback.setSelectedBeans(infoModels);
                }
            }
        } else {
            if (null != viewCallback) {
                viewCallback.onItemClick(parent, view, position, id);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onRefresh() {
        if (null != viewCallback) {
            viewCallback.onRefreshData();
        }


    }

    /**
     * Makes the same list call as onRefreshSuccess, plus a log line.
     */
    public void onRefreshComplete() {
        LogUtil.i(TAG, "onRefreshComplete");
        listView.onRefreshSuccess();
    }

    public void onRefreshSuccess() {
        listView.onRefreshSuccess();
    }


    /**
     * Unlike the empty-selection branch in onItemClick, this keeps the list's current choice mode.
     */
    public void resetShowState() {
        listView.clearChoices();
        receivedShareListAdapter.resetTempPosition();
        receivedShareListAdapter.setShowState(1);
        hideBottomBar();
    }

    public void setIsLoadable(boolean isLoadable) {
        listView.setIsLoadable(isLoadable);
    }

    public void setListViewChoicMode(int choiceMode) {
        CHOICE_MODE = choiceMode;
    }

    public void showBottomBar(List<CloudFileInfoModel> items) {
        bottomLL.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_up);
        bottomLL.startAnimation(animation);

        bottomSecondBar.update(BottomBarItemPre.getShowItems(items, 0));
    }

    public void showEmptyView() {
        showEmptyView(defalutEmptyImgResId, defalutEmptyTextResId);
    }

    public void showErrorView() {
        showErrorView(defalutErrorImgResId, defalutErrorTextResId);
    }


    public void showLoadFinish() {
        listView.showLoadFinish();
    }

    public void showLoading() {
        listView.showLoading();
    }

    /**
     * Shows the status layer's loading state over the whole container, whereas showLoading only
     * calls the list's own showLoading.
     */
    public void showLoadingView() {
        statusServer.showCallback(LoadingCallback.class);
    }

    public void showNetWorkView() {
        showErrorView(defalutNoNetImgResId, defalutNoNetTextResId);
    }


    /**
     * Switches the status layer back to the wrapped content, which is the list.
     */
    public void showSuccessView() {
        statusServer.showSuccess();
    }

    /**
     * The adapter and onItemClick share this one list, so the rows and the selected models stay in
     * step.
     */
    public void updateView(FileManagerPageModel<CloudFileInfoModel> fileManagerPageModel) {
        mListData = fileManagerPageModel.getList();
        receivedShareListAdapter.setListData(mListData);
    }

    /**
     * The image and text are set before the empty state is shown, so it never appears with content
     * left over from an earlier call.
     */
    public void showEmptyView(@DrawableRes int imgResId, @StringRes int textResId) {
        emptyIV.setImageDrawable(ContextCompat.getDrawable(context,imgResId));
        emptyTV.setText(context.getString(textResId));
        statusServer.showCallback(EmptyCallback.class);
    }
    public void showErrorView(@DrawableRes int imgResId, @StringRes int textResId) {
        errorIV.setImageDrawable(ContextCompat.getDrawable(context,imgResId));
        errorTV.setText(context.getString(textResId));
        statusServer.showCallback(ErrorCallback.class);
    }

}
