package com.evledex.scanlib.util;

import android.content.Context;
import android.widget.EditText;

public class DensityUtil2 {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** True when the text is longer than the field shows, so it scrolls itself. */
    public static boolean canScrollVertically(EditText editText) {
        return editText.canScrollVertically(1) || editText.canScrollVertically(-1);
    }
}
