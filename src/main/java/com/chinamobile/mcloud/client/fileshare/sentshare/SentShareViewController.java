/*
 * Owns the widgets of the sent-share tab: a pull-to-refresh list with its adapter, a bottom action
 * bar, and a status layer over the container that switches between loading, empty, error and
 * content views. User actions go out through ViewCallback (refresh, load-more and ordinary item
 * clicks). The presenter pushes data in through updateView and status changes through the show
 * methods. onChoiceOperation puts the list into single-choice mode. In that mode clicks toggle the
 * selection and show or hide the bottom bar instead of reaching the callback.
 */
package com.chinamobile.mcloud.client.fileshare.sentshare;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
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

/**
 * 文件共享的 发送的共享 板块的 视图控制类
 *
 *
 */
@NBSInstrumented
class SentShareViewController implements AdapterView.OnItemClickListener, SentShareListAdapter.FileShareListAdapterCallback, PullRefreshListView.OnRefreshListener, PullRefreshListView.NewScrollerListener {

    private final String TAG = SentShareViewController.class.getSimpleName();
    
    /**
     * Default image and text resources for each status view, used by the no-argument show methods;
     * showNetWorkView reuses showErrorView with the no-network pair.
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

    private View rootView;
    private Context context;
    private ViewCallback viewCallback;
    private PullRefreshListView listView;
    private LinearLayout bottomLL;
    private FrameLayout containerFL;

    private StatusServer statusServer;
    private View emptyView;
    private View errorView;

    private ImageView emptyIV;
    private TextView emptyTV;
    private ImageView errorIV;
    private TextView errorTV;

    /**
     * Recomputed on every scroll event and read when scrolling stops, to decide whether to ask for
     * more data.
     */
    private boolean isScrollAtEnd = false;
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    private SentShareListAdapter sentShareListAdapter;
    private BottomBar bottomSecondBar;
    private int tempPosition;
    /**
     * The list the adapter is currently showing, set by updateView; checked positions are mapped
     * back to items through it.
     */
    private List<CloudFileInfoModel> mListData;

    public SentShareViewController(View rootView, @NonNull ViewCallback viewCallback) {
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.viewCallback = viewCallback;
        initView();
    }

    /**
     * The panel is hidden and slides down; showBottomBar does the reverse and also refreshes the
     * bar's items for the selected files.
     */
    private void hideBottomBar() {
        bottomLL.setVisibility(View.GONE);
        bottomLL.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_down));
    }

    private void initStatusView() {
        emptyIV = (ImageView) emptyView.findViewById(R.id.empty_iv);
        emptyTV = (TextView) emptyView.findViewById(R.id.empty_tv);

        errorIV = (ImageView) errorView.findViewById(R.id.iv_error);
        errorTV = (TextView) errorView.findViewById(R.id.tv_error);
    }


    /**
     * initStatusView reads emptyView and errorView, which are set by the transports passed to
     * setCallBack, so it runs after the status layer has been registered.
     */
    private void initView() {
        listView = (PullRefreshListView) rootView.findViewById(R.id.lv_container);
        bottomLL = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        bottomSecondBar = (BottomBar) rootView.findViewById(R.id.bottom_bar);

        sentShareListAdapter = new SentShareListAdapter(listView, context);
        sentShareListAdapter.setFileShareListAdapterCallback(this);
        listView.setAdapter(sentShareListAdapter);
        listView.setIsRefreshable(true);
        listView.setDivider(null);
        // A ColorDrawable of colour 0 is fully transparent, so tapped rows get no selector
        // highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnRefreshListener(this);
        listView.setNewScrollerListener(this);
        listView.setOnItemClickListener(this);

        containerFL = (FrameLayout) rootView.findViewById(R.id.fl_container);

        // Reload requests from the status views are only logged.
        statusServer = StatusSir.getDefault().register(containerFL, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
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
        initStatusView();
    }


    private void showBottomBar(List<CloudFileInfoModel> itemCloudFileInfoList) {
        bottomLL.setVisibility(View.VISIBLE);
        bottomLL.startAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_slide_panel_up));
        bottomSecondBar.update(BottomBarItemPre.getShowItems(itemCloudFileInfoList, 0));
    }

    public int getListViewHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }

    @Override
    public void newScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible, e.g. first visible 10, visible count 5 and total 15
        // give 15 == 15.
        isScrollAtEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;
    }

    @Override
    public void newScrollChanged(AbsListView view, int scrollState) {
        // Load-more fires only when scrolling stops at the end and the list is neither in
        // release-to-refresh nor refreshing, so a pull gesture cannot trigger both refresh and
        // load-more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (!listView.isInReleaseToRefreshState() && !listView.isInRefreshingState()) {
                if (isScrollAtEnd) {
                    if (viewCallback != null) {
                        viewCallback.onLoadMoreData();
                    }
                }
            }
        }
    }

    @Override
    public void onChoiceOperation(View view, int position, long id) {
        // Sets the adapter to show state 2 and the list to single-choice mode, then simulates a
        // click on the same row, so onItemClick takes the choice branch and checks that row.
        sentShareListAdapter.setShowState(2);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.performItemClick(view, position, id);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // In single-choice mode with adapter state 2, clicking the remembered row again unchecks
        // it and leaves choice mode: state 1, remembered position -1, choice mode none. Clicking
        // any other row only remembers it.
        if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
            if (sentShareListAdapter.getShowState() == 2) {
                if (sentShareListAdapter.getTempClickPosition() == position) {
                    listView.setItemChecked(position, false);
                    sentShareListAdapter.setShowState(1);
                    sentShareListAdapter.setTempClickPosition(-1);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                } else {
                    sentShareListAdapter.setTempClickPosition(tempPosition = position);
                }
                // Each checked key minus one indexes mListData, and those files feed the bottom
                // bar; when nothing is checked the bar is hidden.
                selectedPositions = listView.getCheckedItemPositions();
                if (selectedPositions != null && selectedPositions.size() != 0) {
                    ArrayList<CloudFileInfoModel> itemCloudFileInfoList = new ArrayList<>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (selectedPositions.valueAt(i)) {
                            int key = selectedPositions.keyAt(i);
                            int co = key - 1;
                            CloudFileInfoModel item = mListData.get(co);
                            itemCloudFileInfoList.add(item);
                        }
                    }
                    showBottomBar(itemCloudFileInfoList);
                } else {
                    hideBottomBar();
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // The early return keeps choice-mode clicks away from viewCallback, so a selection
                // click never opens a folder. Both paths end the instrumentation calls before
                // leaving.
                return;
            }
        }

        // Ordinary clicks are forwarded with the raw list position; the presenter subtracts the
        // header count itself.
        if (viewCallback != null) {
            viewCallback.onItemClick(parent, view, position, id);
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onRefresh() {
        if (viewCallback != null) {
            viewCallback.onRefreshData();
        }
    }

    public void onRefreshComplete() {
        LogUtil.i(TAG, "onRefreshComplete");
        // Ends the pull-to-refresh animation; the presenter calls this only for refresh replies,
        // and uses showLoadFinish for appended pages.
        listView.onRefreshSuccess();
    }

    public void showEmptyView() {
        showEmptyView(defalutEmptyImgResId,defalutEmptyTextResId);
    }

    public void showErrorView() {
        showErrorView(defalutErrorImgResId,defalutErrorTextResId);
    }

    public void showLoadFinish() {
        listView.showLoadFinish();
    }

    public void showLoadingView() {
        statusServer.showCallback(LoadingCallback.class);
    }

    public void showNetWorkView() {
        showErrorView(defalutNoNetImgResId,defalutNoNetTextResId);
    }

    public void showSuccessView() {
        statusServer.showSuccess();
    }

    public void updateView(FileManagerPageModel<CloudFileInfoModel> pageModel) {
        // Stores the page model's list for position lookups in onItemClick and hands the same list
        // to the adapter.
        mListData = pageModel.getList();
        sentShareListAdapter.setListData(mListData);
    }

    /**
     * Fills the empty view captured at registration with the given image and text, then switches
     * the status layer to it.
     */
    public void showEmptyView(@DrawableRes int drawableRes, @StringRes int stringRes) {
        emptyIV.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
        emptyTV.setText(context.getString(stringRes));
        statusServer.showCallback(EmptyCallback.class);
    }

    /**
     * Same pattern as showEmptyView, for the error view.
     */
    public void showErrorView(@DrawableRes int drawableRes, @StringRes int stringRes) {
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
        errorTV.setText(context.getString(stringRes));
        statusServer.showCallback(ErrorCallback.class);
    }

    /**
     * Implemented by SentShareTabPresenter, which receives refresh, load-more and ordinary item
     * clicks from this controller.
     */
    public interface ViewCallback {
        void onRefreshData();

        void onLoadMoreData();

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
