package com.chinamobile.fakit.thirdparty.okgo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 传输列表的时间显示
 */
public class DateUtils {

    /** yyyy-MM-dd HH:mm */
    public static String formatDate2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
