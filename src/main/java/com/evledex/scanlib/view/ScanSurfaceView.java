package com.evledex.scanlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** The camera preview; a two-finger pinch zooms in or out. */
public class ScanSurfaceView extends SurfaceView {

    public interface OnZoomChangeListener {
        void onZoomIn();

        void onZoomOut();
    }

    private OnZoomChangeListener listener;
    private float lastSpan;

    public ScanSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnZoomChangeListener(OnZoomChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2 || listener == null) {
            lastSpan = 0;
            return true;
        }
        float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
            if (span - lastSpan > 20) {
                listener.onZoomIn();
                lastSpan = span;
            } else if (lastSpan - span > 20) {
                listener.onZoomOut();
                lastSpan = span;
            }
        } else {
            lastSpan = span;
        }
        return true;
    }
}
