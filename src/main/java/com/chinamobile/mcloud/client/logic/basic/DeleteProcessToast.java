package com.chinamobile.mcloud.client.logic.basic;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * Keeps one toast on screen longer than the system allows by re-showing it every 2000 ms until the
 * duration runs out. Toast, text, view, context and duration are static, so every instance shares
 * them.
 */
public class DeleteProcessToast
{
    private static final String TAG = "GenericToast";

    private static final int TOAST_TEXTSIZE = 20;

    private static final int LENGTH_SHORT_TIME = 2000;

    private static Toast mToast;

    private static int mDuration;

    private static Context mContext;

    private static TextView mTextView;

    private static CharSequence mText;

    private Handler mHandler = new Handler();

    private boolean mShowPending;

    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTextView != null) {
                mTextView.setText(mText);
            }
        }
    };
    
    private DeleteProcessToast(Context context) {
        mContext = context;
    }

    /**
     * make a custom text toast
     * 
     * @param context The context to use. Usually your Application or Activity
     *            object.
     * @param text The text to show. Can be formatted text.
     * @param duration How long to display the message, in milliseconds
     * @return the new toast
     */
    public static DeleteProcessToast makeText(Context context, CharSequence text, int duration) {
        // A second call replaces the shared text and duration, so an earlier instance then shows
        // the newer values.
        DeleteProcessToast mdownloadToast = new DeleteProcessToast(context);
        mContext = context;
        mDuration = duration;
        mText = text;
        return mdownloadToast;
    }

    /** get the remaining duration in milliseconds */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Show the custom toast; it is shown again every two seconds until the
     * duration has run out
     */
    public void show() {
        LogUtil.d(TAG, "Show custom layout_toast");
        mShowPending = true;
        mHandler.post(showRunnable);
    }
    
    /**
     * Updates the shared text; a visible toast picks up the new text at once, otherwise show is
     * posted.
     */
    public void setText(String text) {
    	mText = text;
    	if (mShowPending) {
    	    mHandler.post(textRunnable);
    	} else {
    	    show();
    	}
    }

    /** Hide custom toast */
    public void hide() {
        LogUtil.d(TAG, "Hide custom layout_toast");
        // Zeroing the duration makes the next scheduled run hide the toast instead of showing it
        // again.
        mDuration = 0;
        if (null != mToast) {
            mToast.cancel();
        }
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // The toast and its TextView are built once and then reused. Later runs only swap the
            // text.
            if (mToast != null) {
            	mTextView.setText(mText);
            } else {
                getToast(mContext, mText);
            }
            // With a duration of 5000, shows happen at 0, 2000 and 4000 ms. The run at 5000 ms
            // finds 0 left and hides the toast.
            if (mDuration != 0) {
                mToast.show();
                if (mDuration > LENGTH_SHORT_TIME) {
                    mHandler.postDelayed(showRunnable, LENGTH_SHORT_TIME);
                    mDuration = mDuration - LENGTH_SHORT_TIME;
                } else {
                    mHandler.postDelayed(showRunnable, mDuration);
                    mDuration = 0;
                }
            } else {
                LogUtil.d(TAG, "Hide custom layout_toast in runnable");
                mShowPending = false;
                hide();
            }
        }
    };

    private static void getToast(Context context, CharSequence text) {
        // Starts from the system toast, then appends its own TextView. The cast below assumes that
        // view is a LinearLayout.
        mToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.BOTTOM, 0, 60);
        /** layout of the system toast */
        LinearLayout toastLayout_toast = (LinearLayout)mToast.getView();
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        /** add the text view to the toast layout */
        mTextView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, 0);
        mTextView.setLayoutParams(textParams);
        mTextView.setTextSize(TOAST_TEXTSIZE);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.BOTTOM);
        toastLayout_toast.addView(mTextView);
    }
}
