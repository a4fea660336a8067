/*
 * Header for the pull-down-to-refresh gesture, feeding the refresh layout's states, drags and
 * finish results into the Status machine of RefreshAndLoadingView. Unlike the footer, it leaves
 * isFooter false and sets no texts. The idle text therefore falls back to the built-in default,
 * and a success or failure stays on screen until the next drag.
 */
package com.chinamobile.mcloud.client.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

public class CRefreshHeader extends RefreshAndLoadingView implements RefreshHeader {

    public CRefreshHeader(@NonNull Context context) {
        this(context,null);
    }

    public CRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success, boolean isWait, boolean isCallback) {
        if (success) {
            // After Success or Fail, setStatus ignores everything except Move, so the result stays
            // visible until the content moves back. A Move with offset 0 while not dragging
            // returns the view to None.
            setStatus(Status.Success,isWait,isCallback);
        } else {
            setStatus(Status.Fail);
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // There is no no-more-data check here, unlike in the footer. Refreshing starts the
        // spinner, and the other listed states show the idle look.
        switch (newState){
            case RefreshFinish:
            case PullDownToRefresh:
            case ReleaseToRefresh:
                setStatus(Status.None);
                break;
            case Refreshing:
                setStatus(Status.Ing);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Boxed as Float and Boolean to match the casts in the Move case.
        setStatus(Status.Move,(float) offset,isDragging);
    }
}
