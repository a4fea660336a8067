/*
 * Formats a millisecond count as zero-padded minutes and seconds, optionally followed by a
 * three-digit millisecond part.
 */
package cn.pelrerio.act;

import java.util.Locale;

public class Utils {

    /**
     * @param ms         毫秒数
     * @param mListerner 是否需要显示毫秒位
     * @return 转化的油后的字符串
     */
    public static String durationToStrMs(int ms, boolean mListerner) {
        int ms_ = ms % 1000;
        int s = ms / 1000;
        int min = 0;
        // Minutes never roll over into hours, so 3,725,000 ms becomes 62:05.
        if (s >= 60) {
            min = s / 60;
            s = s % 60;
        }
        if (mListerner) {
            return String.format(Locale.CHINA, "%02d:%02d.%03d", min, s, ms_); // %03d 保留3位作为毫秒
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", min, s);
        }

    }
}
