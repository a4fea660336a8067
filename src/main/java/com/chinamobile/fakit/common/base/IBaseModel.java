package com.chinamobile.fakit.common.base;

import android.content.Context;

/**
 * model 基类,定义一些基本能力
  */
public interface IBaseModel {
    /**
     * 检测网络
     * @param context
     */
    public boolean isNetWorkConnected(Context context);
}
