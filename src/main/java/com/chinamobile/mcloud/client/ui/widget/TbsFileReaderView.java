package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 文档预览控件（沿用家庭相册的 TbsFileReaderView），另外报告在文档上的单击，
 * 供预览页切换标题栏和底栏的显示；阅读器第一次报告文档已读完时通知 onTbsFinish
 */
public class TbsFileReaderView extends com.chinamobile.fakit.business.file.widget.TbsFileReaderView {

    public interface OnTbsClickListener {
        void onClick();

        void onTbsFinish();
    }

    private OnTbsClickListener mClickListener;

    private final GestureDetector mDetector;

    private boolean finishReported;

    public TbsFileReaderView(Context context) {
        this(context, null);
    }

    public TbsFileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
                return false;
            }
        });
    }

    public void setOnTbsClickListener(OnTbsClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        super.onCallBackAction(integer, o, o1);
        if (!finishReported && o1 instanceof Bundle && ((Bundle) o1).getBoolean("finish")) {
            finishReported = true;
            if (mClickListener != null) {
                mClickListener.onTbsFinish();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
