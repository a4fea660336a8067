package com.zendarel.uem.statistics.event;

import android.content.Context;

import java.util.HashMap;

/**
 * 通过反射把自定义事件转发给 EventAction_Performer，该类不存在或调用失败时不做任何处理。
 */
public class EventAction {

    public static void onEvent(String eventId, HashMap<String, String> params, Context context) {
        try {
            Class.forName("com.zendarel.uem.statistics.event.EventAction_Performer")
                    .getMethod("onEvent", String.class, HashMap.class, Context.class)
                    .invoke(null, eventId, params, context);
        } catch (Exception e) {
        }
    }
}
