package com.obletec.sdk.web.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;

/**
 * 最近阅读层: the web page with the bar of the book last read over its bottom edge (shown only
 * when there is such a book).
 */
public class RecentReadFrameLayout extends PtrFrameLayout {

    private ReadRecordView mReadRecordView;

    public RecentReadFrameLayout(Context context) {
        super(context);
        mReadRecordView = new ReadRecordView(context);
        mReadRecordView.setVisibility(View.GONE);
        addView(mReadRecordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public ReadRecordView getRecordReadView() {
        return mReadRecordView;
    }

    /** 显示最近阅读; a null bookmark hides the bar */
    public void showLastReadView(SystemBookmark bookmark) {
        if (mReadRecordView == null) {
            return;
        }
        if (bookmark == null) {
            mReadRecordView.setVisibility(View.GONE);
            return;
        }
        mReadRecordView.setBookmark(bookmark);
        mReadRecordView.setVisibility(View.VISIBLE);
        mReadRecordView.bringToFront();
    }

    public void releaseResource() {
        if (mReadRecordView != null) {
            mReadRecordView.setOnClickListener(null);
            removeView(mReadRecordView);
            mReadRecordView = null;
        }
    }
}
