/*
 * Hosts one smart album state at a time inside a full-size transparent FrameLayout: a loading
 * progress dialog, a failure view with a reload button, or an album view supplied by the caller.
 * The owner attaches the container from getView and then calls showView. Each call is posted to
 * the container; it clears the old content and dismisses the dialog before it shows the new state.
 * The failure view is inflated once and reused. Its reload button hides it and notifies the
 * Callback. The failure view and the album view both get a bottom margin equal to the bottom tab
 * bar height.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class SmartAlbumViewController {
    private final String TAG = "SmartAlbumViewController";
    /**
     * Loading is shown as a dialog, not as a child of the container, so that state leaves the
     * container empty.
     */
    enum ViewType {
        Album,
        Fail,
        Loading
    }

    /**
     * The owner implements this to reload its data when the failure view's reload button is
     * tapped.
     */
    interface Callback {
        void onRefreshButtonClick();
    }

    private Context context;
    private Callback callback;

    private FrameLayout container;
    private View failView;
    private TextView reloadTv;
    private MCloudProgressDialog loadingDialog;

    /**
     * The container and dialog are built here, so getView returns a usable view right after
     * construction.
     */
    SmartAlbumViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        loadingDialog = new MCloudProgressDialog(context);
    }

    /**
     * Runs before every state change, so each showView starts from an empty container and a closed
     * dialog.
     */
    private void resetView() {
        container.removeAllViews();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showFailView() {
        // The view is inflated on first use only; later calls reuse the same view and its click
        // listener.
        if (failView == null) {
            failView = LayoutInflater.from(context).inflate(R.layout.load_family_album_failed_layout, null);
            reloadTv = failView.findViewById(R.id.reload_btn);
            reloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no callback, a tap does nothing and the failure view stays visible.
                    if (callback != null) {
                        // The view is hidden at once; if the reload fails again, showFailView
                        // makes it visible again.
                        failView.setVisibility(View.GONE);
                        callback.onRefreshButtonClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The view was inflated with a null parent, so its XML root layout params are discarded;
        // they are rebuilt here to fill the container minus the tab bar height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int bottomBarHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.menu_activity_bottom_tab_bar_height);
        params.bottomMargin = bottomBarHeight;
        failView.setLayoutParams(params);
        failView.setVisibility(View.VISIBLE);
        // The cached view can be added again only because resetView has just removed it from this
        // container; addView throws for a view that still has a parent.
        container.addView(failView);
    }


    public View getView() {
        return container;
    }

    public void showView(final ViewType viewType, final View albumView) {
        LogUtil.i(TAG, "showView viewType: " + viewType);
        // The swap runs through container.post rather than inline, so showView may be called off
        // the UI thread and the change is applied later.
        container.post(new Runnable() {
            @Override
            public void run() {
                resetView();
                switch (viewType) {
                    case Loading:
                        loadingDialog.show();
                        break;
                    case Fail:
                        showFailView();
                        break;
                    case Album:
                        // A null album view falls back to the failure view, so the container is
                        // not left empty.
                        if (albumView == null) {
                            LogUtil.e(TAG, "showView logical error, viewType is Album, but albumView is null");
                            showFailView();
                        } else {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            albumView.setLayoutParams(params);
                            // The margin is set on the params object that albumView already holds,
                            // so it still applies when addView lays the view out.
                            int bottomBarHeight = context.getResources()
                                    .getDimensionPixelOffset(R.dimen.menu_activity_bottom_tab_bar_height);
                            params.bottomMargin = bottomBarHeight;
                            // addView throws if albumView still has another parent; resetView
                            // frees it only from this container.
                            container.addView(albumView);
                        }
                        break;
                    default:
                        LogUtil.e(TAG, "showView switch to default");
                        break;
                }
            }
        });
    }
}
