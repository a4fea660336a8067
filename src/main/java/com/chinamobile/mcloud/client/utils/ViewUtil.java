package com.chinamobile.mcloud.client.utils;

import android.view.View;

public class ViewUtil {

    /**
     * 与findViewById方法一致，区别在于为null安全的，即当View参数为null时，会返回null，避免了NullPointException的出现。
     * @param view
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View view, int id) {
        // A null parent returns null instead of throwing; the cast is unchecked, so a wrong T
        // fails at the caller.
        return view != null ? (T) view.findViewById(id) : null;
    }
}
