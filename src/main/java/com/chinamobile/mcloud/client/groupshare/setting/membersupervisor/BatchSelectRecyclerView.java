/*
 * Extends RecyclerView so that, while a finger drags across the list, the Integer tags of the rows
 * it passes over are gathered into selectPics. Each gesture starts and ends with an empty list,
 * and every event is still passed on to the normal RecyclerView handling.
 */
package com.chinamobile.mcloud.client.groupshare.setting.membersupervisor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 重写recyclerView 支持批量选择
 */
public class BatchSelectRecyclerView extends RecyclerView {

    /**
     * Tags of the rows touched during the current drag, each added once; the list is cleared at
     * ACTION_DOWN and again at ACTION_UP.
     */
    private List<Integer> selectPics = new ArrayList<>();

    public BatchSelectRecyclerView(Context context) {
        this(context, null);
    }

    public BatchSelectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatchSelectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                View currentView = findChildViewUnder(event.getX(), event.getY());
                LogUtil.d("PhotoSelectActivity", " currentPosition= " + getChildAdapterPosition(currentView));

                // contains() stops a row from being added again while the finger stays on it; a
                // non-null tag must be an Integer, or the cast below throws ClassCastException.
                if (currentView != null && !selectPics.contains(currentView.getTag())) {
                    LogUtil.d("PhotoSelectActivity", " getId=" + currentView.getTag());
                    Integer id = (Integer) currentView.getTag();
                    selectPics.add(id);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                selectPics.clear();
                break;
            case MotionEvent.ACTION_UP:
                selectPics.clear();
                break;
            default:
                break;
        }


        // The tracking never consumes the event, so scrolling and clicks behave as they do in a
        // plain RecyclerView.
        return super.dispatchTouchEvent(event);
    }
}
