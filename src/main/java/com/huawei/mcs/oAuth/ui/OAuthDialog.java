/*
 * Shows a translucent, title-less dialog whose WebView loads an OAuth authorization URL, and
 * reports the result to an OAuthDialogListener. onCreate builds the views in a fixed order: the
 * root container, the loading dialog, the framed WebView, then a close button placed from the
 * WebView frame's margins. The inner web client watches page starts: the first one whose URL
 * begins with the redirect URL is turned into a code by handleRedirectUrl and closes the dialog,
 * while other pages show the loading dialog until they finish. Load errors report onFail with an
 * error bundle, and back or close report onCancel. mIsDetached, set once the window detaches and
 * the WebView is destroyed, stops later dismiss calls and loading-dialog updates.
 */
package com.huawei.mcs.oAuth.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.huawei.mcs.oAuth.api.OAuthAPI;
import com.huawei.mcs.oAuth.util.NetworkUtil;
import com.huawei.mcs.oAuth.util.ResourceUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * OAuthDialog -- OAuth登录dlg对象
 */
@NBSInstrumented
public class OAuthDialog extends Dialog {
    /**
     * Set true in onDetachedFromWindow and false again on attach; dismiss and the web client check
     * it so they do nothing to the dialogs after the window is gone.
     */
    private boolean mIsDetached = false;

    private static final String TAG = "OAuthDialog";
    private static int theme = android.R.style.Theme_Translucent_NoTitleBar;
    private RelativeLayout mRootContainer;
    private RelativeLayout mWebViewContainer;
    private WebView mWebView;
    private ProgressDialog mLoadingDlg;
    private OAuthDialogListener mListener;
    private Context mContext;
    private String mAuthUrl;
    private String mRedirectURL;

    public OAuthDialog(Context context, String appId, String redirectURL, String appKey,
            OAuthDialogListener aListener) {
        super(context, theme);
        mContext = context;
        mRedirectURL = redirectURL;
        // Built once here and loaded later by initWebView, so the URL is fixed for the life of the
        // dialog.
        mAuthUrl = OAuthAPI.oAuthGenUrl(appId, redirectURL, appKey);
        mListener = aListener;
    }

    /**
     * Extracts the authorization code from the redirect URL and reports it to the listener.
     * 
     * @param url
     */
    private void handleRedirectUrl(String url) {
        String code = OAuthAPI.oAuthGetCode(url);
        // A null or empty code gives onFail(null), with no error bundle, unlike a page load error.
        if (!StringUtil.isNullOrEmpty(code)) {
            mListener.onSuccess(code);
        } else {
            mListener.onFail(null);
        }
    }

    private void initCloseButton() {
        ImageView closeImage = new ImageView(mContext);

        // The same image's size sets the frame margin in initWebView, so the button and frame stay
        // aligned.
        Drawable closeDrawable = ResourceUtil.getDrawable(mContext, "oauth_dialog_close.png");

        closeImage.setImageDrawable(closeDrawable);
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                OAuthDialog.this.dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
        RelativeLayout.LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Reads the params that initWebView passed to addView, so this must run after initWebView.
        RelativeLayout.LayoutParams webViewParam = (android.widget.RelativeLayout.LayoutParams) mWebViewContainer
                .getLayoutParams();
        // Centres the button on the frame's top-left corner, nudged 5 px inward; e.g. a 40 px wide
        // image gives a frame margin of 21, so the left margin is 21 - 20 + 5 = 6.
        layoutParam.leftMargin = webViewParam.leftMargin - closeDrawable.getIntrinsicWidth() / 2 + 5;

        layoutParam.topMargin = webViewParam.topMargin - closeDrawable.getIntrinsicHeight() / 2 + 5;
        mRootContainer.addView(closeImage, layoutParam);
    }

    private void initLoadingDlg() {
        // Only created here; the web client shows it on each page start and hides it on page
        // finish.
        mLoadingDlg = new ProgressDialog(getContext());
        mLoadingDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLoadingDlg.setMessage("Loading...");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        mWebViewContainer = new RelativeLayout(getContext());

        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        
        //清除webView密码存储
        mWebView.getSettings().setSavePassword(false);
        NBSWebLoadInstrument.setWebViewClient(mWebView, new OAuthWebViewClient());

        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Kept hidden until the first onPageFinished makes it visible, so no half-loaded page is
        // shown.
        mWebView.setVisibility(View.INVISIBLE);
        NetworkUtil.clearCookies(mContext, mAuthUrl);
        mWebView.loadUrl(mAuthUrl);
        LayoutParams parma = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);

        LayoutParams webViewParma = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // 10 dp in pixels, truncated; e.g. density 1.5 gives 15 px on each side.
        int paddingLeftRight = (int) (1 * 10 * dm.density);
        int paddingTopBottom = (int) (1 * 10 * dm.density);
        webViewParma.setMargins(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        Drawable bg = ResourceUtil.getNinePatchDrawable(mContext, "oauth_dialog_bg.9.png");
        mWebViewContainer.setBackgroundDrawable(bg);
        mWebViewContainer.addView(mWebView, webViewParma);
        mWebViewContainer.setGravity(Gravity.CENTER);
        // Half the close image width plus one, so the button, which overhangs the frame corner,
        // still fits inside the root container.
        int margin = (ResourceUtil.getDrawable(mContext, "oauth_dialog_close.png").getIntrinsicWidth() / 2) + 1;

        // 25 dp; with density 2 this is 50 px, which initCloseButton uses to place the button at
        // 50 - 20 + 5 = 35 for a 40 px tall image.
        int topMargin = (int) (1 * 25 * dm.density);

        parma.setMargins(margin, topMargin, margin, margin);

        // These params become the frame's layout params, which initCloseButton reads back.
        mRootContainer.addView(mWebViewContainer, parma);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Every other view is added to this container, so initWindow must run first.
        mRootContainer = new RelativeLayout(getContext());
        mRootContainer.setBackgroundColor(Color.TRANSPARENT);

        addContentView(mRootContainer, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    @Override
    public void dismiss() {
        // Once detached, the WebView is already destroyed and the window is gone, so a second
        // dismiss from the web client or a listener is ignored.
        if (mIsDetached) {
            return;
        }

        // Closes the loading dialog first so it does not stay on screen after this dialog closes.
        if (null != mLoadingDlg && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }

        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        mIsDetached = false;
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // The listener is told after the base class handles the back press, so onCancel runs after
        // the dismissal.
        super.onBackPressed();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The order matters: the root container must exist before views are added, and the close
        // button needs the frame's layout params.
        initWindow();
        initLoadingDlg();
        initWebView();
        initCloseButton();
    }

    @Override
    public void onDetachedFromWindow() {

        if (mWebView != null) {
            // The WebView is removed and destroyed here and the field set to null, so
            // onPageFinished skips it afterwards.
            mWebViewContainer.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mIsDetached = true;
        super.onDetachedFromWindow();
    }

    @NBSInstrumented
    private class OAuthWebViewClient extends NBSWebViewClient {
        /**
         * Makes sure the redirect is reported only once, even if a page start for it fires again.
         */
        private boolean isCallBacked = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(TAG, "onPageFinished URL: " + url);
            super.onPageFinished(view, url);
            if (!mIsDetached && mLoadingDlg != null) {
                mLoadingDlg.dismiss();
            }
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d(TAG, "onPageStarted URL: " + url);

            // A prefix match, so a redirect URL with a query string such as "?code=..." still
            // counts.
            if (url.startsWith(mRedirectURL) && !isCallBacked) { // handle the redirect only once
                isCallBacked = true;
                handleRedirectUrl(url);
                // The redirect target is only read for its code and never rendered, so loading
                // stops before the dialog closes.
                view.stopLoading();
                OAuthDialog.this.dismiss();
            } else {
                super.onPageStarted(view, url, favicon);
                // Shown for every page start that is not the redirect, then hidden by
                // onPageFinished or by dismiss.
                if (!mIsDetached && mLoadingDlg != null) {
                    if (!mLoadingDlg.isShowing()) {
                        mLoadingDlg.show();
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.d(TAG, "onReceivedError: " + "errorCode = " + errorCode + ", description = " + description
                    + ", failingUrl = " + failingUrl);

            // Errors loading the redirect URL are ignored; that URL is already handled in
            // onPageStarted.
            if (failingUrl.startsWith(mRedirectURL)) {
                return;
            } else {
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    // Values are stored as strings; e.g. an errorCode of -2 is stored as "-2".
                    bundle.putString("error_code", String.valueOf(errorCode));
                    bundle.putString("error_description", String.valueOf(description));
                    mListener.onFail(bundle);
                }
                OAuthDialog.this.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i(TAG, "load URL: " + url);
            // "sms:" links open the messaging app with the rest of the URL as the address, e.g.
            // "sms:12345" gives "12345"; returning true stops the WebView from loading the link.
            if (url.startsWith("sms:")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.putExtra("address", url.replace("sms:", ""));
                sendIntent.setType("vnd.android-dir/mms-sms");
                OAuthDialog.this.getContext().startActivity(sendIntent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

        }
    }

}
