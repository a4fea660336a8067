/*
 * Owns the address album screen's widgets. bindUI finds the title bar, a multi-status layout and a
 * pull-to-refresh layout, builds the content loader on the recycler view, and wires refresh and
 * load-more gestures to the Callback. The presenter then moves the screen between the loading,
 * empty, no-network and list states, and each show method makes one of the two layouts visible and
 * hides the other. bindUI must run before any show or finish method, because those dereference the
 * fields it sets. Item clicks come up from the loader and pass to the Callback unchanged.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.ClickUtils;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class AddressAlbumViewController implements AddressAlbumContentLoader.LoaderListener, View.OnClickListener {
    private static final String TAG = AddressAlbumViewController.class.getSimpleName();
    private View rootView;
    private Context context;
    /**
     * Receives the back, item-click, refresh and load-more events; it is set once in the
     * constructor.
     */
    private Callback callback;

    private CommonMultiStatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private AddressAlbumContentLoader loader;

    public AddressAlbumViewController(@NonNull Context context, @NonNull Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Refresh is on from the start, but load-more begins disabled and is switched on only by
     * setLoadState once a page reports more data.
     */
    private void initRefresh() {
        refreshLayout.setHeaderMaxDragRate(5);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener((RefreshLayout layout) -> {
            callback.onRefresh();
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            callback.onLoadMore();
        });
    }

    /**
     * Shows the empty state with its image and the no-picture tip, hides the first empty text
     * line, clears the second, and hides the list.
     */
    private void showDiscerningFailView() {
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setEmptyImageResource(R.drawable.empty_intelligent_img);
        statusLayout.setEmptyTextVisible(View.GONE);
        statusLayout.setEmptySecondText(null);
        statusLayout.setEmptyTv1Text(context.getString(R.string.character_no_pic_tip));
        refreshLayout.setVisibility(View.GONE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.EMPTY);
    }

    private void showNoNetworkView() {
        // Closes any open footer as failed before the list is hidden, so it is not left spinning.
        refreshLayout.finishLoadMore(false);
        refreshLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.REFRESH);
        statusLayout.setRefreshBtnClickListener(v -> {
            // The retry button requests a refresh unless ClickUtils reports a rapid repeat click,
            // but the tracking call still runs either way.
            if (!ClickUtils.isFastClick()) {
                callback.onRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Sets rootView, statusLayout, refreshLayout and loader, which every later view method relies
     * on.
     */
    public void bindUI(View parent) {
        rootView = parent;
        TextView tvTitleName = (TextView) parent.findViewById(R.id.tv_title);
        View topBar = parent.findViewById(R.id.top_bar);
        topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_background));

        ImageButton ibBack = ((ImageButton)parent.findViewById(R.id.ib_back));
        ibBack.setImageResource(R.drawable.back_nav_bar_icon);
        ibBack.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        tvTitleName.setText(context.getString(R.string.address));
        tvTitleName.setTextColor(ContextCompat.getColor(context, R.color.black));
        tvTitleName.setTypeface(Typeface.DEFAULT_BOLD);
        // The back icon is styled on ib_back, but the listener is bound to btn_back, which is the
        // id onClick matches.
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        statusLayout = (CommonMultiStatusLayout) parent.findViewById(R.id.common_multi_status_layout);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);

        refreshLayout = (SmartRefreshLayout)parent.findViewById(R.id.refresh_layout);

        RecyclerView recyclerView = (RecyclerView) parent.findViewById(R.id.character_album_recycler_view);
        loader = new AddressAlbumContentLoader(context, recyclerView);
        loader.addListener(this);

        initRefresh();
    }

    public void dismissMultiView() {
        statusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    /**
     * Closes only the indicator that the failed request opened, marking it unsuccessful.
     */
    void finishRequest(boolean isRefreshing) {
        if (isRefreshing) {
            refreshLayout.finishRefresh(false);
        }
        else {
            refreshLayout.finishLoadMore(false);
        }
    }

    public View getRoot() {
        return rootView;
    }

    boolean isDatumEmpty() {
        // Before bindUI there is no loader, so the list counts as empty and a failure then leads
        // to the no-network state.
        return loader != null ? loader.isDatumEmpty() : true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tracing hooks bracket the handler body; the exit call must follow the dispatch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btn_back) {
            callback.onBack();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClick(AddressInfo address) {
        callback.onItemClick(address);
    }

    /**
     * Turns manual and automatic load-more on or off together, then closes any open footer, so a
     * finished page never leaves the spinner showing.
     */
    public void setLoadState(boolean isEnable) {
        if (isEnable) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableAutoLoadMore(true);
        }
        else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
        }
        refreshLayout.finishLoadMore();
    }

    public void showLoadingView() {
        refreshLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(CommonMultiStatusLayout.Status.LOADING);
    }

    /**
     * isEnable is the page's hasMore flag from the presenter. isRefreshing picks which indicator
     * closes as successful before the loader gets the list and load-more is set from hasMore.
     */
    public void showNormalView(List<AddressInfo> list, boolean isEnable, boolean isRefreshing) {
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        }
        else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        loader.setAlbumList(list);
        setLoadState(isEnable);
    }

    public void showView(AddressAlbumPresenter.TabMode mode) {
        // There is no NORMAL case, so that mode leaves the views as they are.
        switch (mode) {
            case DISCERN_FAIL:
                showDiscerningFailView();
                break;

            case NO_NETWORK:
                showNoNetworkView();
                break;

        }
    }

    /**
     * Events this controller raises to its owner, which in this screen is the presenter.
     */
    public interface Callback {
        void onBack();
        void onItemClick(AddressInfo address);
        void onLoadMore();
        void onRefresh();
    }
}
