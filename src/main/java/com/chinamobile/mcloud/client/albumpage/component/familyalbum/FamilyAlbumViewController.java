/*
 * Swaps what a single transparent full-size FrameLayout shows between an album view and a progress
 * dialog for loading. The host embeds the container from getView and then calls showView with a
 * state. Each switch runs posted on the container, clears the previous children and dialog, and
 * then applies the new state.
 */
package com.chinamobile.mcloud.client.albumpage.component.familyalbum;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class FamilyAlbumViewController {

    public enum ViewType {
        Album,
        Fail,
        Loading,
    }


    public interface Callback {
        void onRefreshButtonClick();
    }

    private final String TAG = "FamilyAlbumViewController";
    private Context context;
    private FrameLayout container;

    private View noNetView;
    private TextView family_network_error_reload;

    private MCloudProgressDialog loadingDialog;

    private Callback callback;

    public FamilyAlbumViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        // Created once and reused; getView always returns this same instance, so the host can
        // attach it before any state is shown.
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        loadingDialog = new MCloudProgressDialog(context);
    }

    /**
     * Runs before every state change so that only one album view is ever attached and a stale
     * dialog does not linger.
     */
    private void resetView() {
        container.removeAllViews();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public View getView() {
        return container;
    }

    public void showView(ViewType viewType, View albumView) {
        LogUtil.i(TAG, "showView viewType: " + viewType + " albumView  " + albumView);
        // Posting defers the work to the container's message queue, so calls take effect in order,
        // and only once the container has a handler.
        container.post( () -> {
            resetView();
            switch (viewType) {
                case Loading:
                    // Loading leaves the container empty and shows only the dialog.
                    loadingDialog.show();
                    break;
                // Fail and Album go through the same path, and both attach the view they are
                // given.
                case Fail:
                case Album:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (albumView != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        albumView.setLayoutParams(layoutParams);
                        // The margin is set after setLayoutParams, which still applies because the
                        // view holds the same params object; it leaves room for the bottom tab
                        // bar.
                        layoutParams.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.menu_activity_bottom_tab_bar_height2);
                        container.addView(albumView);
                    } else {
                        LogUtil.e(TAG, "showView logical error, viewType is Album, but albumView is null");
                        // A null album view is logged and passed on to showNoNetView in place of
                        // attaching anything.
                        showNoNetView();
                    }
                    break;
                default:
                    LogUtil.e(TAG, "showView switch to default");
            }
        });
    }

    private void showNoNetView() {
    }

}
