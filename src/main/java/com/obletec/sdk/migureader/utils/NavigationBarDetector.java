package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window and tells when the navigation bar appears, goes or changes
 * height.
 */
public class NavigationBarDetector {

    public interface OnStateChangedListener {
        void onStateChanged(boolean showing, int height);
    }

    private final Activity mActivity;
    private OnStateChangedListener mListener;
    private int mShowingHeight;

    public NavigationBarDetector(Activity activity) {
        mActivity = activity;
        mShowingHeight = NavigationBarUtil.getNavigationBarShowingHeight(activity);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = NavigationBarUtil.getNavigationBarShowingHeight(mActivity);
                        if (height != mShowingHeight) {
                            mShowingHeight = height;
                            if (mListener != null) {
                                mListener.onStateChanged(height > 0, height);
                            }
                        }
                    }
                });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public int getShowingHeight() {
        return mShowingHeight;
    }
}
