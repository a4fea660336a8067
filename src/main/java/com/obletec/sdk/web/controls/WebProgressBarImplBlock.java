/*
 * Shows a thin page-load progress bar for a web view, smoothing the web view's reported progress
 * with a simulated value that moves forward one step every 50 ms. Progress reports from the web
 * chrome client reach onProgressBarChanged, which stores the real value and starts the tick
 * handler on the first value below 95. Each tick raises the simulated value to at least the real
 * one, shows it, and stops once it reaches 95. A value of 100, real or simulated, calls stopLoad,
 * which hides the bar through mProgressUIUpdate. Both handlers bind to the looper of the thread
 * that builds the object, and clear() releases every view and handler.
 */
package com.obletec.sdk.web.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.view.AdvancedWebView;

public class WebProgressBarImplBlock {

    private static final String TAG = "OptimizedProgressBarImplBlock";
    protected AdvancedWebView mWebView;
    protected LinearLayout mLinearLayout;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ProgressBar mProgressBar;
    public WebChromeClient mWebChromeClient;

    /**
     * Value actually drawn on the bar: it is reset to DEFAULT_PROGRESS by start and stop, and each
     * tick raises it by 1, or by 10 while completed.
     */
    private int mVirtualProcess = 0;

    /**
     * Last progress reported by the web view, expected to be 0..100.
     */
    private int mActualProgress = 0;

    /**
     * While true, each tick adds 10 on top of the normal step, so the bar fills quickly. For
     * example, 61 goes to 71 and then to 72 after the step.
     */
    private boolean mIsCompleted = false;

    /**
     * Makes sure only the first report below 95 starts ticking. stopLoad clears it so that the
     * next load can start again.
     */
    private boolean mIsStartedProgress = false;

    private final int DEFAULT_PROGRESS = 10;

    private final int MAX_PROGRESS = 100;

    private final int BREAK_POINT_PROCESS = 95;

    /**
     * Message codes for mProgressUIUpdate: STOP_PROGRESS hides the bar, and any other code shows
     * it.
     */
    private static final int START_PROGRESS = 2222;
    private static final int STOP_PROGRESS = 2223;

    private Handler mProgressUIUpdate = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (STOP_PROGRESS == msg.what) {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                    // Reset only when hiding, so that the next time the bar is shown it does not
                    // flash the old value.
                    mProgressBar.setProgress(0);
                }
            } else {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private Handler mProgressHandler;

    private void initProgressbarHandler() {

        mIsCompleted = false;
        mVirtualProcess = DEFAULT_PROGRESS;
        // Tick loop: message 0 runs one step and re-posts itself after 50 ms until the value
        // reaches 95 or 100.
        mProgressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Never show less than the real progress. Real 30 with simulated 12 jumps straight
                // to 30.
                if (mActualProgress > mVirtualProcess) {
                    mVirtualProcess = mActualProgress;
                }

                if (mIsCompleted) {
                    mVirtualProcess += 10;
                }

                if (mVirtualProcess >= MAX_PROGRESS) {
                    mVirtualProcess = MAX_PROGRESS;
                }

                // The clamp above makes this hit on any overshoot. With completed set, 91 + 10 =
                // 101 is clamped to 100, and the load stops.
                if (mVirtualProcess >= MAX_PROGRESS) {
                    stopLoad();
                    return true;
                }

                if (mVirtualProcess < BREAK_POINT_PROCESS) {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(mVirtualProcess);
                    }

                    mVirtualProcess += 1;

                    if (mProgressHandler != null) {
                        mProgressHandler.sendEmptyMessageDelayed(0, 50);
                    }
                } else {
                    if (mActualProgress >= MAX_PROGRESS) {
                        stopLoad();
                    } else {
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(mVirtualProcess);
                        }

                    }

                    if (mProgressHandler != null) {
                        mProgressHandler.removeMessages(0);
                    }
                }

                return false;
            }
        });

    }

    /**
     * Releases views, the web view's chrome client and both handlers. After this, the null checks
     * turn later calls into no-ops.
     */
    public void clear() {
        mContext = null;
        mInflater = null;

        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
            mLinearLayout.setBackgroundDrawable(null);
            mLinearLayout = null;
        }

        if (mProgressBar != null) {
            mProgressBar.setBackgroundDrawable(null);
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }

        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView = null;

        }

        mWebChromeClient = null;

        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
            mProgressHandler = null;
        }

        if (mProgressUIUpdate != null) {
            mProgressUIUpdate.removeCallbacksAndMessages(null);
            mProgressUIUpdate = null;
        }

    }

    /**
     * Only the view is built here, so no chrome client or web view is attached and mContext stays
     * null. Progress must be fed in through onProgressBarChanged.
     */
    private void initView(Context context) {
        if (null == context) {
            return;
        }
        try {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLinearLayout = (LinearLayout)mInflater.inflate(R.layout.mg_read_sdk_web_webview_progress_bar, null);
        } catch (Exception e) {
            NLog.e(TAG, "ProgressBarImplBlock, " + e.getMessage());
        }

        if (null != mLinearLayout) {
            mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
            // The inflated layout must contain the progress bar id, because the result of
            // findViewById is used without a null check.
            mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
        }

    }

    /**
     * mWebView must be non-null, since setWebChromeClient is called outside the try block. If
     * mInflater is null, the inflate failure is only printed and no bar is created.
     */
    private void initView() {
        try {
            mLinearLayout = (LinearLayout)mInflater.inflate(R.layout.mg_read_sdk_web_webview_progress_bar, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mLinearLayout) {
            mProgressBar = (ProgressBar) mLinearLayout.findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
            mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
        }
        mWebChromeClient = new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                onProgressBarChanged(newProgress);
            }
        };

        mWebView.setWebChromeClient(mWebChromeClient);
        initProgressbarHandler();
    }

    public WebProgressBarImplBlock(Context context) {
        initView(context);
        initProgressbarHandler();
    }

    public WebProgressBarImplBlock(Context context,
                                   AdvancedWebView webView) {
        this.mContext = context;
        try {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            NLog.e(TAG, "ProgressBarImplBlock, " + e.getMessage());
        }
        this.mWebView = webView;
        initView();
    }

    public View getProgressBar() {
        return mLinearLayout;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /**
     * Below 95 the simulated ticks run, from 95 to 99 the real value is shown directly, and 100
     * hides the bar.
     */
    public void onProgressBarChanged(int newProgress) {
        mActualProgress = newProgress;

        if (mActualProgress < BREAK_POINT_PROCESS) {
            if (!mIsStartedProgress) {
                startLoad();
            }

        } else {
            if ((mActualProgress) >= MAX_PROGRESS) {

                stopLoad();
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(mActualProgress);
                }

                if (mProgressHandler != null) {
                    mProgressHandler.removeMessages(0);
                }
            }
        }
    }

    /**
     * Only speeds up ticks that are already running. It does not stop them by itself.
     */
    public void setLoadComplete() {
        mIsCompleted = true;
    }

    public void setProgressCompleted(boolean isCompleted) {
        this.mIsCompleted = isCompleted;
    }

    /**
     * Shows the bar and runs the first tick at once, starting from 10.
     */
    public void startLoad() {
        mIsCompleted = false;
        mIsStartedProgress = true;
        mVirtualProcess = DEFAULT_PROGRESS;
        if (mProgressUIUpdate != null) {
            mProgressUIUpdate.sendEmptyMessage(START_PROGRESS);
        }

        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Hiding is posted as a message rather than done here, so the bar disappears on the next
     * looper pass.
     */
    public void stopLoad() {
        mIsCompleted = false;
        mIsStartedProgress = false;
        mVirtualProcess = DEFAULT_PROGRESS;

        if (mProgressUIUpdate != null) {
            mProgressUIUpdate.sendEmptyMessage(STOP_PROGRESS);
        }

        if (mProgressHandler != null) {
            mProgressHandler.removeMessages(0);
        }
    }
}
