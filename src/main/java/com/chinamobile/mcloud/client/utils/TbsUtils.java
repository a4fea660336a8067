package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;

/**
 * 腾讯 TBS 文档预览的开关：是否可用 TBS 打开文档以相册套件的 MiGuAndTbsPreviewActivity.canUseTbs 为准
 * （文档阅读控件也读这个开关）。本构建里 TBS 只有阅读控件的替身，没有 X5 内核，initTbs 只做记录
 */
public class TbsUtils {

    private static final String TAG = "TbsUtils";

    private static volatile TbsUtils sInstance;

    private TbsUtils() {
    }

    public static TbsUtils getInstance() {
        if (sInstance == null) {
            synchronized (TbsUtils.class) {
                if (sInstance == null) {
                    sInstance = new TbsUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动时调用一次
     */
    public void initTbs(Context context) {
        LogUtil.i(TAG, "initTbs, canUseTbs = " + MiGuAndTbsPreviewActivity.canUseTbs);
    }

    /**
     * 当前能否用 TBS 打开文档
     */
    public boolean canUseTbs() {
        return MiGuAndTbsPreviewActivity.canUseTbs;
    }
}
