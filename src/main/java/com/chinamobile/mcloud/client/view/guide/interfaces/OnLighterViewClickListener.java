package com.chinamobile.mcloud.client.view.guide.interfaces;

import android.view.View;

/**
 * 点击引导蒙层
 */
public interface OnLighterViewClickListener {
    void onClick(View view);
}
