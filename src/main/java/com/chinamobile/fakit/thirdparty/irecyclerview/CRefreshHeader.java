/*
 * Drives a RefreshAndLoadingView from RefreshTrigger callbacks by turning each one into a
 * setStatus call. Start resets to None, movement passes the drag offset, refresh shows Ing, and
 * completion or error shows Success or Fail and hands back the value that setStatus returns.
 * Release and reset change nothing.
 */
package com.chinamobile.fakit.thirdparty.irecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CRefreshHeader extends RefreshAndLoadingView implements RefreshTrigger {

    public CRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public CRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onStart(boolean isToReleasePosition, int currentPos, int trigPos) {
        setStatus(Status.None);
    }

    @Override
    public void onMove(boolean isDragging, boolean isUnderTouch, int currentDocumentPos) {
        // Passes the negated drag flag, so the third argument is true only for movement that is
        // not driven by a drag.
        setStatus(Status.Move, (float) currentDocumentPos, !isDragging);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onRefresh() {
        setStatus(Status.Ing);
    }

    @Override
    public void onReset() {

    }

    @Override
    public long onComplete() {
        return setStatus(Status.Success);
    }

    @Override
    public long onError() {
        return setStatus(Status.Fail);
    }
}
