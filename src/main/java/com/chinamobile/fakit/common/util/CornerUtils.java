package com.chinamobile.fakit.common.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 圆角背景
 */
public class CornerUtils {

    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bgColor);
        return drawable;
    }

    /** radii：左上、右上、右下、左下各两个值 */
    public static Drawable cornerDrawable(int bgColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(bgColor);
        return drawable;
    }

    /**
     * 按钮背景：按下时换颜色。postion 0 左下圆角，1 右下圆角，2 下边两个圆角，其他四角都是圆角
     */
    public static StateListDrawable btnSelector(int radius, int normalColor, int pressColor, int postion) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, shape(radius, pressColor, postion));
        bg.addState(new int[]{}, shape(radius, normalColor, postion));
        return bg;
    }

    private static Drawable shape(float radius, int color, int postion) {
        float[] radii;
        switch (postion) {
            case 0:
                radii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                break;
            case 1:
                radii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                break;
            case 2:
                radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                break;
            default:
                radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                break;
        }
        return cornerDrawable(color, radii);
    }
}
