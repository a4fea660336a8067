/*
 * Drives the address album screen. initData shows the loading state and asks the data manager for
 * the first page, and refresh or load-more gestures from the view controller start further
 * queries. Results come back through onSuccess or onFail and are posted to the root view before
 * any view is touched, so bindUI must have run first or getRoot is null. The isRefreshing flag is
 * set before each gesture's query and tells the result handlers whether to close the pull header
 * or the load-more footer.
 */
package com.chinamobile.mcloud.client.albumpage.component.address.album;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.address.detail.AddressDetailActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;

import java.util.List;

public class AddressAlbumPresenter extends BasePresenter<AddressAlbumActivity> implements AddressAlbumViewController.Callback, AddressAlbumDataManager.DataCallback {
    private static final String TAG = "AddressAlbumPresenter";

    private Context context;
    private AddressAlbumViewController viewController;
    private AddressAlbumDataManager dataManager;

    /**
     * Records which gesture started the current query: true after onRefresh, false after
     * onLoadMore. initData leaves it unchanged, so the first load counts as load-more.
     */
    private boolean isRefreshing = false;

    public AddressAlbumPresenter(Context context) {
        this.context = context;
        viewController = new AddressAlbumViewController(context, this);
        dataManager = new AddressAlbumDataManager(context, this);
    }

    public void initData() {
        viewController.showLoadingView();
        // This passes false as onRefresh does; only onLoadMore passes true.
        dataManager.queryDatum(false);
    }

    public void bindUI(View view) {
        viewController.bindUI(view);
    }

    @Override
    public void onBack() {
        // The screen finishes only when the context is a BaseActivity; with any other context the
        // back action does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).finish();
        }
    }

    @Override
    public void onFail() {
        // Posting to the root view queues the view updates on its UI thread, whatever thread
        // delivered the failure.
        viewController.getRoot().post(() -> {
            viewController.dismissMultiView();
            // When no items are shown yet, the full no-network state replaces the list. Otherwise
            // the existing items stay, and only the open header or footer is closed as failed.
            if (viewController.isDatumEmpty()) {
                viewController.showView(TabMode.NO_NETWORK);
            }
            else {
                viewController.finishRequest(isRefreshing);
            }
        });
    }

    @Override
    public void onItemClick(AddressInfo address) {
        // The click is recorded even when address is null; only the navigation is skipped.
        RecordPackageUtils.getInstance()
                .get("Android.Album.Click.SmartAlbums.FaceAlbums")
                .finishSimple(context, true);
        if (address != null) {
            AddressDetailActivity.start(context, address);
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        dataManager.queryDatum(true);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        dataManager.queryDatum(false);
    }

    @Override
    public void onSuccess(List<AddressInfo> list, boolean hasMore) {
        viewController.getRoot().post(() -> {
            viewController.dismissMultiView();
            // A null or empty page shows the DISCERN_FAIL state on refresh and load-more alike,
            // which hides the list.
            if (list == null || list.isEmpty()) {
                viewController.showView(TabMode.DISCERN_FAIL);
            }
            else {
                viewController.showNormalView(list, hasMore, isRefreshing);
            }
        });
    }

    /**
     * showView acts only on NO_NETWORK and DISCERN_FAIL. Normal content is shown through
     * showNormalView instead.
     */
    public enum TabMode {
        NORMAL,
        NO_NETWORK,
        DISCERN_FAIL
    }
}
