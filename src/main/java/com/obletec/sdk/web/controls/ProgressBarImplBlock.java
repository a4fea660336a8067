/*
 * Drives a progress bar for a WebView, mixing the WebView's real load progress with a timer-driven
 * simulated value so the bar keeps moving during slow loads. The constructor inflates the bar
 * layout, exposed through getProgressBar, and installs a WebChromeClient on the WebView. When real
 * progress is below 90 and no simulation is running, a Timer raises virtualProcess by 1 every 20
 * ms from DEFAULT_PROGRESS, never lagging the real value, until 90. From 90 to 99 the real value
 * is shown directly, and at 100 a handler message hides and resets the bar and stops the timer.
 * mTimer and virtualProcess are written only under the instance lock, since the UI thread and the
 * timer thread share them.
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置网页加载时的进度条处理类.
 */
public class ProgressBarImplBlock 
{
    private static final String TAG = "ProgressBarImplBlock";
    
    /**
     * mProgressBar.
     */
    protected ProgressBar mProgressBar;
    
    /**
     * mLinearLayout.
     */
    protected LinearLayout mLinearLayout;
    
    /**
     * 上下文对象.
     */
    protected Context mContext;
    
    /**
     * 布局加载.
     */
    protected LayoutInflater mInflater;
    
    /**
     * mWebView.
     */
    protected WebView mWebView;
    /**
     * Starting value of the simulated progress each time a simulation starts.
     */
    private final int DEFAULT_PROGRESS = 5;
    /**
     * Simulated progress; 0 means no simulation is running, which onProgressChanged uses to decide
     * whether to start one.
     */
    private int virtualProcess = 0;
    /**
     * Latest real progress, written by the chrome client and read by the timer task so the
     * simulation can catch up to it.
     */
    private int actualProgress = 0;

    private Timer mTimer = null;

    /**
     * Created inside initView with the default constructor, so it handles messages on the looper
     * of the thread that built this object.
     */
    private Handler mHandler = null;

    public WebChromeClient mWebChromeClient;

    /**
     * 处理页面加载进度.
     */
    public ProgressBarImplBlock(Context context, WebView webView) 
    {
        mContext = context;
        // Any setup failure is only logged, and fields not yet reached stay null; later code
        // null-checks mProgressBar for this reason.
        try 
        {
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mWebView = webView;
            initView();
        } 
        catch (Exception e) 
        {
            NLog.e(TAG, "ProgressBarImplBlock, " + e.getMessage());
        } 
        catch (Error e) 
        {
            NLog.e(TAG, "ProgressBarImplBlock, " + e.getMessage());
        }
    }

    private void initView()
    {
        try 
        {
            mLinearLayout = (LinearLayout) mInflater.inflate(
                    R.layout.mg_read_sdk_web_webview_progress_bar, null);
        } 
        catch (Exception e) 
        {
        }
        
        // If inflation failed the bar stays null and progress updates still run but draw nothing.
        if (mLinearLayout != null) 
        {
            mProgressBar = (ProgressBar) mLinearLayout
                    .findViewById(R.id.mg_read_sdk_web_webview_progress_bar);
            mProgressBar.setProgressDrawable(mContext.getResources()
                    .getDrawable(R.drawable.mg_read_sdk_web_browser_progress));
        }

        mWebChromeClient = new WebChromeClient() 
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) 
            {
                actualProgress = newProgress;
                // Three cases: below 90, start a simulation only if none is running; exactly 100,
                // finish; 90 to 99, show the real value. E.g. real 30 with virtual 0 starts the
                // timer, and real 95 sets the bar to 95.
                if (newProgress < 90) 
                {
                    if (virtualProcess == 0) 
                    {
                        try 
                        {
                            setProgress();
                        } 
                        catch (Throwable e) 
                        {
                            e.printStackTrace();
                        }
                    }
                } 
                else if (newProgress == 100) 
                {
                    // Completion is sent through the handler, so hiding the bar and stopping the
                    // timer run on the handler's thread.
                    Message msg = new Message();
                    msg.what = 0;
                    if (mHandler != null) 
                    {
                        mHandler.sendMessage(msg);
                    }
                } 
                else if(null != mProgressBar)
                {
                    mProgressBar.setProgress(newProgress);
                }
            }
        };
        // Replaces any chrome client the WebView already had.
        mWebView.setWebChromeClient(mWebChromeClient);

        mHandler = new Handler() 
        {
            @Override
            public void handleMessage(Message msg) 
            {
                super.handleMessage(msg);
                if (msg.what == 0) 
                {
                    if (mProgressBar != null) 
                    {
                        mProgressBar.setVisibility(View.GONE);
                        mProgressBar.setProgress(0);
                    }
                    // Takes the same lock as the timer task, so no tick can run between cancelling
                    // the timer and resetting virtualProcess.
                    synchronized (ProgressBarImplBlock.this)
                    {
                        if (mTimer != null)
                        {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        virtualProcess = 0;
                    }
                }
            }
        };
    }

    /**
     * Restarts the simulation: cancels any running timer, shows the bar, resets virtualProcess to
     * 5 and schedules ticks after 100 ms, then every 20 ms. From 5, the 85 ticks to reach 90 take
     * about 1.7 s.
     */
    private synchronized void setProgress() 
    {
        try 
        {
            if (mTimer != null) 
            {
                virtualProcess = 0;
                mTimer.cancel();
            }
            if (mProgressBar != null) 
            {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            virtualProcess = DEFAULT_PROGRESS;
            mTimer = new Timer();
            // The task keeps its own timer so that a tick still running after cancel() sees it no
            // longer matches mTimer and does nothing.
            final Timer timer = mTimer;
            mTimer.schedule(new TimerTask() 
            {
                @Override
                public void run() 
                {
                    synchronized (ProgressBarImplBlock.this)
                    {
                        if (timer != mTimer)
                        {
                            return;
                        }
                        // Real progress overrides a lower simulated value: real 60 with virtual 20
                        // jumps the bar to 60.
                        if (actualProgress > virtualProcess) 
                        {
                            virtualProcess = actualProgress;
                        }
                        if (virtualProcess < 90) 
                        {
                            if(null != mProgressBar)
                            {
                                mProgressBar.setProgress(virtualProcess);
                            }
                            virtualProcess++;
                        } 
                        else 
                        {
                            // At 90 the simulation stops, and the rest of the bar is left to real
                            // progress.
                            if (mTimer != null) 
                            {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        } 
                    }
                }
            }, 100, 20);
        } 
        catch (OutOfMemoryError e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * clear.
     */
    public void clear() 
    {
        mContext = null;
        mInflater = null;
        if (mLinearLayout != null) 
        {
            mLinearLayout.removeAllViews();
            mLinearLayout.setBackgroundDrawable(null);
            mLinearLayout = null;
        }
        if (mProgressBar != null) 
        {
            mProgressBar.setBackgroundDrawable(null);
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }
        if (mWebView != null) 
        {
            // Detaching the client stops the WebView from calling back into this object after it
            // is cleared.
            mWebView.setWebChromeClient(null);
            mWebView = null;
        }
        mWebChromeClient = null;
        if (mTimer != null) 
        {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler = null;
    }

    /**
     * 获取
     * 
     * @return LinearLayout
     */
    public View getProgressBar() 
    {
        // Null if inflation failed or after clear().
        return mLinearLayout;
    }

    /**
     * 获取WebChromeClient.
     * 
     * @return WebChromeClient.
     */
    public WebChromeClient getWebChromeClient() 
    {
        return mWebChromeClient;
    }

    /**
     * 启动加载.
     */
    public void startLoad()
    {
        // Starts the simulated progress without waiting for the WebView's first progress callback.
        try
        {
            setProgress();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
