/*
 * Stores the Context given to its constructor and does nothing else with it.
 */
package com.chinamobile.mcloud.client.ui.menu;

import android.content.Context;

/**
 * 主页滑动管理类
 *
 */

public class MenuViewPagerController {
    Context mContext;

    public MenuViewPagerController(Context mContext) {
        this.mContext = mContext;

    }
}
