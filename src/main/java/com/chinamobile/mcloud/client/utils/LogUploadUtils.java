/*
 * Looks up a RecordPackage by key from the RecordPackageUtils singleton and finishes it. It does
 * so either directly or after filling default context fields and an extra attribute.
 */
package com.chinamobile.mcloud.client.utils;

import android.content.Context;

import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;

/**
 * Log 上报工具类
 */
public class LogUploadUtils {

    /**
     * 上报埋点log
     * @param context
     * @param recordPackageKey 关键字
     */
    public static void sendPoint(Context context, String recordPackageKey) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(recordPackageKey);
        // finishSimple takes the context itself, whereas sendPointWithOther passes it through the
        // builder.
        rp.finishSimple(context, true);
    }

    /**
     * 上报埋点log
     * @param context
     * @param recordPackageKey 关键字
     * @param o 其他属性
     */
    public static void sendPointWithOther(Context context, String recordPackageKey, String o) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(recordPackageKey);
        // The builder fills the context defaults and the other value on rp, and then finish(true)
        // is called on that same package.
        rp.builder().setDefault(context).setOther(o);
        rp.finish(true);
    }
}
