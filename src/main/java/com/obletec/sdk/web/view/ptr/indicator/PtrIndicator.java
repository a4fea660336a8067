package com.obletec.sdk.web.view.ptr.indicator;

/**
 * Where a pull of PtrFrameLayout stands: the content's offset and the offset that starts a
 * refresh.
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mOffsetToRefresh;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void setOffsetToRefresh(int offsetToRefresh) {
        mOffsetToRefresh = offsetToRefresh;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }
}
