package com.chinamobile.fakit.common.custom.picture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chinamobile.fakit.common.cache.AlbumDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住照片列表的容器，支持手指横向划过多张照片来连续勾选。
 * 划过的起止位置按 "列表位置 × 1000 + 组内序号" 编码后回调
 */
public class SlidingCheckLayout extends FrameLayout {

    /** 划选的起止位置 */
    public interface OnSlidingCheckListener {
        void onSlidingCheckPos(int startItem, int endItem);
    }

    private final int touchSlop;
    private final List<AlbumDetailItem> contents = new ArrayList<>();
    private OnSlidingCheckListener listener;
    private float downX;
    private float downY;
    private boolean sliding;
    private int startItem = -1;
    private int lastItem = -1;

    public SlidingCheckLayout(Context context) {
        this(context, null);
    }

    public SlidingCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingCheckListener(OnSlidingCheckListener listener) {
        this.listener = listener;
    }

    /** 当前列表的分组数据 */
    public void addContents(ArrayList<AlbumDetailItem> items) {
        contents.clear();
        if (items != null) {
            contents.addAll(items);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                startItem = itemAt(ev.getX(), ev.getY());
                lastItem = startItem;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy && startItem >= 0) {
                    sliding = true;
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int item = itemAt(ev.getX(), ev.getY());
            if (item >= 0 && item != lastItem) {
                lastItem = item;
                if (listener != null) {
                    listener.onSlidingCheckPos(Math.min(startItem, item), Math.max(startItem, item));
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            sliding = false;
        }
        return true;
    }

    /** 手指下的照片：列表位置 × 1000 + 在该行里的序号；不在照片上时为 -1 */
    private int itemAt(float x, float y) {
        View first = getChildAt(0);
        if (!(first instanceof RecyclerView)) {
            return -1;
        }
        RecyclerView recyclerView = (RecyclerView) first;
        View row = recyclerView.findChildViewUnder(x, y);
        if (row == null) {
            return -1;
        }
        int position = recyclerView.getChildAdapterPosition(row);
        if (position < 0) {
            return -1;
        }
        int index = indexUnder(row, x - row.getLeft(), y - row.getTop());
        return index < 0 ? -1 : position * 1000 + index;
    }

    private static int indexUnder(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return -1;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int inner = indexUnder(child, x - child.getLeft(), y - child.getTop());
                return inner >= 0 && child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1 ? inner : i;
            }
        }
        return -1;
    }
}
