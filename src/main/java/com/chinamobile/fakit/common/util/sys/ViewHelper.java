package com.chinamobile.fakit.common.util.sys;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 视图辅助方法
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * 把 view 的点击区域向四周各扩大 dp 个 dp（交给父视图的 TouchDelegate；父视图只保留最后设置的一个）
     */
    public static void expendTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
