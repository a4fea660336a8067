package com.chinamobile.fakit.business.template.chooseTemplate.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：建视图、绑定数据
 */
public interface MZViewHolder<T> {
    View createView(Context context, int position);

    void onBind(Context context, int position, T data);
}
