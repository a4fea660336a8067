/*
 * Static hooks called around activity pause and resume and on click, calendar and reminder usage
 * events; the Context and ids passed in are never read.
 */
package cn.evledex.calendar.util;

import android.content.Context;

// Usage statistics reporting is disabled; all methods are no-ops.
public class MobclickAgentUtil {
    private static final String TAG = "MobclickAgentUtil";

    public static void onMobclickAgentPause(Context context) {
    }

    public static void onMobclickAgentResume(Context context) {
    }

    public static void onClickEvent(Context context, final int classIndex) {
    }

    public static void onCalendarUsageEvent(Context context, final String eventId) {
    }

    public static void onCalendarUsageEvent(Context context, final int eventId) {
    }

    public static void onRemindUsageEvent(Context context, final int userId) {
    }
}
