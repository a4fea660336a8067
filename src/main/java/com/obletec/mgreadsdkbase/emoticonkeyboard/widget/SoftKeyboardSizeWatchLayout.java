package com.obletec.mgreadsdkbase.emoticonkeyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the window for the soft keyboard (the part of the screen that the visible frame
 * loses, when more than a quarter) and tells its listeners when it opens and closes.
 */
public class SoftKeyboardSizeWatchLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    private final List<OnResizeListener> mListeners = new ArrayList<OnResizeListener>();
    protected boolean mIsSoftKeyboardPop = false;
    protected int mSoftKeyboardHeight = 0;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - frame.bottom;
            boolean pop = screenHeight > 0 && keyboardHeight > screenHeight / 4;
            if (pop == mIsSoftKeyboardPop) {
                return;
            }
            mIsSoftKeyboardPop = pop;
            if (pop) {
                mSoftKeyboardHeight = keyboardHeight;
            }
            for (OnResizeListener listener : new ArrayList<OnResizeListener>(mListeners)) {
                if (pop) {
                    listener.OnSoftPop(keyboardHeight);
                } else {
                    listener.OnSoftClose();
                }
            }
        }
    };

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnResizeListener() {
        mListeners.clear();
    }
}
