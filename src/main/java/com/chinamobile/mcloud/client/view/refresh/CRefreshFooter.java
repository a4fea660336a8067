/*
 * Footer for the pull-up-to-load gesture of the refresh layout: it maps the layout's load states,
 * drag offsets and finish results onto the Status machine inherited from RefreshAndLoadingView.
 * init() marks the view as a footer, which makes a success or failure snap back to the idle look
 * at once, and it installs the load texts. After setNoMoreData(true), state changes and drags are
 * ignored, so the view keeps whatever it last showed.
 */
package com.chinamobile.mcloud.client.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshFooter;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

public class CRefreshFooter extends RefreshAndLoadingView implements RefreshFooter {

    public CRefreshFooter(@NonNull Context context) {
        this(context,null);
    }
    public CRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // super.init() must run first, because it inflates the views that setMoveText writes to.
        super.init();
        setFooter(true);
        setMoveText(getResources().getString(R.string.fasdk_pull_to_load));
        // Index 1 holds the no-more-data text, which setNoMoreText replaces.
        setRefreshText(new String[]{"加载成功","没有更多了"});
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
            // The extras go in the order the Success case reads them: isWait first, then
            // isCallback.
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

        if (isNoMoreData) {
            return;
        }

        switch (newState){
            case LoadFinish:
            case LoadReleased:
            case PullUpToLoad:
            case ReleaseToLoad:
                // Every load phase short of Loading shows the idle look. After a finished load,
                // setStatus lets None through only because showSuccess and showFail have already
                // reset the status for a footer.
                setStatus(Status.None);
                break;
            case Loading:
                setStatus(Status.Ing);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isNoMoreData) {
            return;
        }
        // offset is boxed as a Float and isDragging as a Boolean, the types that the Move case
        // casts to.
        setStatus(Status.Move,(float) offset,isDragging);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        isNoMoreData = noMoreData;
        return isNoMoreData;
    }
}
