package com.obletec.mgreadsdkbase.utils;

import android.graphics.drawable.Drawable;

public class ResourcesUtil {

    public static int getColor(int resId) {
        return MgReadApplicationUtils.getApplication().getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return MgReadApplicationUtils.getApplication().getResources().getDrawable(resId);
    }
}
