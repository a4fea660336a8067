package com.chinamobile.mcloud.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录右侧的字母索引条：各索引项自上而下均分高度，按下或滑到某项时回调该项
 */
public class SideBar extends View {

    /**
     * 选中了某个索引项
     */
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final List<String> mIndexItems = new ArrayList<String>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnSelectIndexItemListener mListener;

    private int mSelected = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setIndexItems(List<String> items) {
        mIndexItems.clear();
        if (items != null) {
            mIndexItems.addAll(items);
        }
        mSelected = -1;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mIndexItems.size();
        if (count == 0) {
            return;
        }
        float itemHeight = getHeight() / (float) count;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#0065F2") : Color.parseColor("#8A000000"));
            canvas.drawText(mIndexItems.get(i), getWidth() / 2F, itemHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mIndexItems.size();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getHeight() * count);
                index = Math.max(0, Math.min(count - 1, index));
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
