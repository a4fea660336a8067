/*
 * Draws a pinned header for the section that owns the first visible row of a sectioned
 * RecyclerView. On each onDrawOver it builds and binds a fresh header view through the adapter and
 * measures it to the list width. It shifts the header upward when the next section's header
 * scrolls into its band. The header is drawn only while setShowHeader(true) is in effect. The
 * visible area and section index are kept for callers through getStickyHeaderRect and
 * getStickyHeaderPosition.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter.SectionedHeaderViewHolder;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.adapter.SectionedRecyclerViewAdapter;

public class StickySectionedHeaderDecoration extends RecyclerView.ItemDecoration {
    private Rect mStickyHeaderRect = null;
    /**
     * Holds the section index from getSectionForPosition, not an adapter position; it is -1 until
     * the first draw that finds a child.
     */
    private int mStickyHeaderPosition = -1;
    private View sectionedHeaderView;
    private boolean isShowHeader = false;

    /**
     * Measures only when a layout is pending. Width is exactly the list width minus the header
     * margins. Height is exact for a positive fixed height and unbounded otherwise. The view is
     * then laid out at the origin.
     */
    private void measureSectionedHeaderView(View handerView, RecyclerView parent) {
        if (handerView.isLayoutRequested()) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) handerView.getLayoutParams();
            if (params == null) {
                throw new NullPointerException("PinnedHeaderItemDecoration");
            }
            //设置header宽度，比如llm布局，父类的宽度减去左右间距(网格通栏)
            int wSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.getMeasuredWidth() - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY);

            int hSpec = 0;
            if (params.height > 0) {
                hSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
            } else {
                hSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }
            handerView.measure(wSpec, hSpec);
            handerView.layout(0, 0, handerView.getMeasuredWidth(), handerView.getMeasuredHeight());
        }
    }

    public View getHanderView() {
        return sectionedHeaderView;
    }

    public int getStickyHeaderPosition() {
        return mStickyHeaderPosition;
    }

    public Rect getStickyHeaderRect() {
        return mStickyHeaderRect;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        SectionedRecyclerViewAdapter mAdapter = (SectionedRecyclerViewAdapter) parent.getAdapter();
        View first = parent.getChildAt(0);
        if (first != null) {
            //得到第一个childView所在的section
            int firstVisiblePos = parent.getChildAdapterPosition(first);
            int section = mAdapter.getSectionForPosition(firstVisiblePos);
            // Position and rect are updated even when isShowHeader is false and nothing is drawn.
            mStickyHeaderPosition = section;
            //创建并绑定该section的header
            SectionedHeaderViewHolder sectionedHeaderViewHolder = (SectionedHeaderViewHolder) mAdapter.onCreateViewHolder(parent, mAdapter.getSectionHeaderViewType());
            mAdapter.onBindSectionHeaderViewHolder(sectionedHeaderViewHolder, section);
            sectionedHeaderView = sectionedHeaderViewHolder.itemView;
            measureSectionedHeaderView(sectionedHeaderView, parent);
            int top = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                //判断此view是不是section header，如果是且它顶部进入了header的高度范围，则使header向上偏移
                View child = parent.getChildAt(i);
                int childPos = parent.getChildAdapterPosition(child);
                if (mAdapter.isSectionHeaderPosition(childPos)) {
                    int childTop = parent.getChildAt(i).getTop();
                    int mHeaderHeight = sectionedHeaderView.getHeight();
                    // Example: with a 60px header and the next section header's top at 40, top
                    // becomes -20, so the pinned header spans -20 to 40 and appears pushed up. At
                    // a top of 0 or at least 60 it stays at 0. If several headers qualify, the
                    // last one checked wins.
                    if (childTop < mHeaderHeight && childTop > 0) {
                        top = childTop - mHeaderHeight;
                    }
                }
            }
            int saveCount = c.save();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) sectionedHeaderView.getLayoutParams();
            if (params == null)
                throw new NullPointerException("PinnedHeaderItemDecoration");
            c.translate(params.leftMargin, top);
            c.clipRect(0, 0, parent.getWidth(), sectionedHeaderView.getMeasuredHeight());
            if (isShowHeader)
                sectionedHeaderView.draw(c);
            c.restoreToCount(saveCount);
            if (mStickyHeaderRect == null) {
                mStickyHeaderRect = new Rect();
            }
            // Bottom is the measured height plus the offset, e.g. 60 + (-20) = 40, matching the
            // part still on screen.
            mStickyHeaderRect.set(0, 0, parent.getWidth(), sectionedHeaderView.getMeasuredHeight() + top);
        }
    }

    public void setShowHeader(boolean showHeader) {
        isShowHeader = showHeader;
    }
}
