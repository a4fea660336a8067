/*
 * Drives a container view through loading, empty, error and success states using the StatusSir and
 * StatusServer classes. The constructor registers the container and captures the error and empty
 * layouts as they are created. It then looks up their image, text and refresh widgets once. The
 * show methods fill those widgets from resource ids and ask statusServer to display the matching
 * callback layout. Tapping refresh forwards to the StatusViewCallBack set by the owner, if there
 * is one.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.view.statusview.callback.Callback;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.RingLoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.client.view.statusview.core.Transport;

public class StatusViewController implements ShowStatusView{
    private final String TAG = StatusViewController.class.getSimpleName();

    private StatusServer statusServer;
    private View containerView;
    private View errorView;
    private TextView refreshBtn;
    private View emptyView;
    private Context context;
    private ImageView emptyIV;
    private TextView emptyTV;
    private ImageView errorIV;
    private TextView errorTV;
    private StatusViewCallBack statusViewCallBack;
    /**
     * Callback class shown as the loading state; it is RingLoadingCallback unless the
     * three-argument constructor supplies another.
     */
    private Class<? extends Callback> loadCallback;
    @DrawableRes
    private int defaultErrorImgResId = R.drawable.home_page_no_network_background;
    @StringRes
    private int defaultErrorTextResId = R.string.old_man_common_network_error;
    @DrawableRes
    private int defaultEmptyImgResId = R.drawable.ic_empty_file_img;
    @StringRes
    private int defaultEmptyTextResId = R.string.empty_tips_file;


    public StatusViewController(Context context, View containerView) {
        this(context, containerView, RingLoadingCallback.class);
    }

    public StatusViewController(Context context, View containerView, Class<? extends Callback> loadCallback) {
        this.context = context;
        this.containerView = containerView;
        this.loadCallback = loadCallback;
        register();
    }

    /**
     * Sets the empty text size to 12 on every call, overriding any size left by another method;
     * the image is replaced but its visibility is not changed.
     */
    public void showEmptyView(@DrawableRes int imgResId, @StringRes int textResId) {
        emptyIV.setImageDrawable(ContextCompat.getDrawable(context, imgResId));
        emptyTV.setText(context.getString(textResId));
        emptyTV.setTextSize(12);
        statusServer.showCallback(EmptyCallback.class);
    }
    @Override
    public void showEmptyView() {
        showEmptyView(defaultEmptyImgResId, defaultEmptyTextResId);
    }

    /**
     * Same as the two-argument showEmptyView, but keeps whatever text size the empty TextView
     * currently has.
     */
    public void showEmptyViewNoSetTextSize(@DrawableRes int imgResId, @StringRes int textResId) {
        emptyIV.setImageDrawable(ContextCompat.getDrawable(context, imgResId));
        emptyTV.setText(context.getString(textResId));
        statusServer.showCallback(EmptyCallback.class);
    }

    /**
     * Error text is sized 24, unlike the 12 used for the empty state.
     */
    public void showErrorView(@DrawableRes int imgResId, @StringRes int textResId) {
        errorIV.setImageDrawable(ContextCompat.getDrawable(context, imgResId));
        errorTV.setText(context.getString(textResId));
        errorTV.setTextSize(24);
        statusServer.showCallback(ErrorCallback.class);
    }

    @Override
    public void showErrorView() {
        showErrorView(defaultErrorImgResId, defaultErrorTextResId);
    }

    /**
     * Hides the empty image; no method here makes it visible again, so later empty views keep it
     * hidden.
     */
    public void showEmptyView(@StringRes int textResId) {
        emptyIV.setVisibility(View.GONE);
        emptyTV.setText(context.getString(textResId));
        statusServer.showCallback(EmptyCallback.class);
    }

    /**
     * Toggles the btn_share view inside the empty layout, which must contain that id.
     */
    public void setEmptyViewBtnVisible(boolean visible) {
        (emptyView.findViewById(R.id.btn_share)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadingView() {
        statusServer.showCallback(loadCallback);
    }

    @Override
    public void showSuccessView() {
        statusServer.showSuccess();
    }

    public void setStatusViewCallBack(StatusViewCallBack statusViewCallBack) {
        this.statusViewCallBack = statusViewCallBack;
    }

    /**
     * Registers containerView with StatusSir and maps each state callback to a Transport; the
     * loading Transport does nothing.
     */
    private void register() {
        statusServer = StatusSir.getDefault()
                .register(containerView)
                .setCallBack(ErrorCallback.class, new Transport() {
                    @Override
                    public void order(Context context, View view) {
                        errorView = view;
                    }
                })
                .setCallBack(loadCallback, new Transport() {
                    @Override
                    public void order(Context context, View view) {
                    }
                })
                .setCallBack(EmptyCallback.class, new Transport() {
                    @Override
                    public void order(Context context, View view) {
                        emptyView = view;
                    }
                });
        // These lookups use errorView and emptyView, which are assigned only inside the Transport
        // callbacks above, so they depend on those callbacks having run before this point.
        errorIV = (ImageView) errorView.findViewById(R.id.iv_error);
        errorTV = (TextView) errorView.findViewById(R.id.tv_error);

        emptyIV = (ImageView) emptyView.findViewById(R.id.empty_iv);
        emptyTV = (TextView) emptyView.findViewById(R.id.empty_tv);

        refreshBtn = (TextView) errorView.findViewById(R.id.btn_refresh);
        // The refresh button is forced visible; a tap does nothing until setStatusViewCallBack
        // supplies a listener.
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusViewCallBack != null) {
                    statusViewCallBack.reLoad();
                }
            }
        });
    }

    /**
     * Implemented by the owner to reload data when the error state's refresh button is tapped.
     */
    public interface StatusViewCallBack {
        public void reLoad();
    }

    /**
     * Exposes the layout that statusServer wraps around the container.
     */
    public FrameLayout getLoadLayout() {
        return statusServer.getLoadLayout();
    }

    public View getEmptyView() {
        return emptyView;
    }

}
